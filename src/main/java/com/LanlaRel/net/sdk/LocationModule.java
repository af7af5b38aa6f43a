/*
 * Loads state and district lists from the server and caches each raw reply in Storage under a
 * fixed key, replacing the previous list. Callers read the cache afterwards, since there is no
 * callback. On error only a toast is shown and the optional progress indicator is dismissed. The
 * listeners cast the Context to Activity even when showProgress is false, so an Activity is needed
 * in every case.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.net.Client;
import com.LanlaRel.net.HttpRequest;
import com.LanlaRel.persistdb.Storage;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModule {

    public static void getState(final Context context, final boolean showProgress) {

        if (showProgress)
            lanlaRel.getInstance().showProgress((Activity) context);

        // The state list is fetched by GET with no user token in the query, unlike the district
        // request below.
        String url = "http://www.agriportal.example/MobileApi/Getlocationsstateformobilewithouttoken";

        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Storage.getStateData(context).addOrUpdate("state_data", response);
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String errMessage = Client.handleVolleyError(error);
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        });

    }

    /**
     * Districts of every state share the single key district_data, so each call overwrites the
     * districts of the state requested before. If two calls overlap, the reply that arrives last
     * is the one kept.
     */
    public static void getDistrictByState(final Context context, String stateId, final boolean showProgress) {

        try {

            // The body is built before the progress is shown, so a JSONException here returns
            // without leaving an indicator open.
            JSONObject obj = new JSONObject();
            obj.put("stateId", stateId);

            if (showProgress)
                lanlaRel.getInstance().showProgress((Activity) context);

            String url = "http://www.agriportal.example/MobileApi/Getlocationsdistrictformobile?tokenId=" + lanlaRel.getInstance().getUserTokenId();

            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Storage.getDistrictData(context).addOrUpdate("district_data", response);
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            });

        } catch (JSONException e) {
        }
    }
}

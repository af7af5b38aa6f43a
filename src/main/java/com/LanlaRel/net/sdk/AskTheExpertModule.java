/*
 * Uploads a recorded sound file as Base64 text inside a JSON body and hands the server's stored
 * file name back through a Result callback. The shared progress indicator is shown before the
 * request and dismissed in both the success listener and the error listener, so the Context must
 * be an Activity. Three outcomes all reach the callback as an empty string: a reply without an
 * AudioFileName field, a reply that fails to parse, and a network error. Callers therefore test
 * for emptiness rather than wait for a separate error path.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.core.Result;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.net.Client;
import com.LanlaRel.net.HttpRequest;
import com.LanlaRel.utils.UtilsMethods;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AskTheExpertModule {

    private static final String TAG = "AskTheExpertModule";


    public static void saveAudio(final Context context, final File soundFile, final Result<String> result) {

        try {

            lanlaRel.getInstance().showProgress((Activity) context);

            JSONObject obj = new JSONObject();
            obj.put("Module", "Sound");
            // The whole file is read and Base64-encoded in memory on the calling thread before
            // anything is queued, so a large recording costs memory and time at this point.
            obj.put("Audio", UtilsMethods.fileToBase64(soundFile));

            String url = "http://www.agriportal.example/MobileApi/SaveAudio?tokenId=" + lanlaRel.getInstance().getUserTokenId();

            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Activity activity = (Activity) context;
                    lanlaRel.getInstance().dismissProgress(activity);

                    try {
                        // Only a reply beginning with '{' is parsed. Plain text such as a bare
                        // message is treated like a missing name and yields an empty string.
                        if (response.startsWith("{")) {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("AudioFileName")) {
                                result.onResponse(obj.getString("AudioFileName"));
                            } else {
                                result.onResponse("");
                            }
                        } else {
                            result.onResponse("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.onResponse("");
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();

                    Activity activity = (Activity) context;
                    lanlaRel.getInstance().dismissProgress(activity);
                    // Completing the callback with an empty string after dismissing the progress
                    // makes the error outcome look the same as an unusable success reply.
                    result.onResponse("");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}

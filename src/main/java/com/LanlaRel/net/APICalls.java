/*
 * Sends a user's question (title, text, location id, image and sound file names) as a JSON POST
 * and reports the outcome to an APICallback. A network error calls onFailure with null and shows a
 * short toast. A reply is sorted by its first character into object, array or other text, and each
 * of these branches calls onSuccess.
 */
package com.LanlaRel.net;

import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.APICallback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICalls {


    public static void postAskQueryDetails(final Context context, String title, String content,
                                           String locationId, String fileName, String soundFile,
                                           final APICallback apiCallback) throws JSONException {

        JSONObject body = new JSONObject();
        body.put("QueryTitle", title);
        body.put("QueryContent", content);
        body.put("LocationID", locationId);
        body.put("ImageFileName", fileName);
        // ImageGallery is always sent as an empty string; every other key takes the caller's
        // argument as given.
        body.put("ImageGallery", "");
        body.put("QuerySoundFName", soundFile);

        // APIManager builds the endpoint from the current user token, which the application
        // singleton holds.
        APIRequest.makeGenericRequest(Request.Method.POST, APIManager.
                postAskQueryDetails(lanlaRel.getInstance().getUserTokenId()), body, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String errorMessage) {
                apiCallback.onFailure(null);
                lanlaRel.getInstance().showToast(errorMessage, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                JSONObject obj = null;
                try {

                    // For an object reply, onSuccess receives the literal "result" before the
                    // object is parsed; the parsed "result" string is then shown as a toast.
                    if (response.toString().startsWith("{")) {
                        apiCallback.onSuccess("result");
                        obj = new JSONObject(response.toString());
                        Toast.makeText(context, obj.getString("result"), Toast.LENGTH_SHORT).show();
                    } else if (response.toString().startsWith("[")) {
                        // parsed only to validate the array response
                        new JSONArray(response.toString());
                        apiCallback.onSuccess(null);
                    } else {
                        // Any other reply, such as plain text, also counts as success, with a null
                        // payload.
                        apiCallback.onSuccess(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

/*
 * Holds two static helpers that the request classes share. One adds a Volley request to the
 * application-wide queue. The other turns a VolleyError into a message for the user by testing
 * error subclasses in a fixed order, and falls back to a no-connection message when none match.
 */
package com.LanlaRel.net;

import com.LanlaRel.lanlaRel;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class Client {
    public static final String TAG = "Client";

    public static void getRequestQueue(Request request) {

        // The request runs asynchronously; its own listeners receive the result later.
        lanlaRel.getmRequestQueue().add(request);

    }


    public static String handleVolleyError(VolleyError error) {


        // Returned unchanged for any VolleyError that matches none of the branches below.
        String errorMsg = "No Internet connection";


        // Order matters here: in Volley, NoConnectionError is a subclass of NetworkError, so
        // testing NetworkError first would hide it.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            error.printStackTrace();
            errorMsg = "Timeout No connection . App can't connect to server.";
        } else if (error instanceof AuthFailureError) {
            error.printStackTrace();
            errorMsg = "Server authentication failed. App can't connect to server.";
        } else if (error instanceof ServerError) {
            error.printStackTrace();
            errorMsg = "Server Internal Error. App can't connect to server.";

            // An HTTP 418 status replaces the generic server message with a duplicate-record
            // message.
            if (error.networkResponse.statusCode == 418){
                errorMsg = "Record already exist";
            }
        } else if (error instanceof NetworkError) {
            error.printStackTrace();
            errorMsg = "Network Error. App can't connect to server.";
        } else if (error instanceof ParseError) {
            error.printStackTrace();
            errorMsg = "Parsing error: can not process your request.";

        }

        return errorMsg;

    }

}

/*
 * Builds GenericRequest objects for POST and GET calls and hands each one to Client's shared
 * queue. Responses come back as strings through the Volley listeners the caller passes in. The
 * tagged POST overload also sets a retry policy. The URL-only GET overload returns the queued
 * request, so the caller keeps a handle on it.
 */
package com.LanlaRel.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class HttpRequest {

    public static void post(JSONObject json, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {

        GenericRequest request = new GenericRequest(Request.Method.POST,
                url, json, responseListener, errorListener
        );

        Client.getRequestQueue(request);

    }


    public static void post(JSONObject json, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String tag) {

        GenericRequest request = new GenericRequest(Request.Method.POST, url, json, responseListener, errorListener);

        // The tag lets a caller find this request on the queue later, for example to cancel all
        // requests that carry the tag.
        request.setTag(tag);
        // This gives a 10000 ms initial timeout and one retry; with a backoff multiplier of 1.0
        // the retry also waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));

        Client.getRequestQueue(request);
    }


    public static GenericRequest get(String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {

        GenericRequest request = new GenericRequest(url, responseListener, errorListener);
        Client.getRequestQueue(request);
        // This is the same object the queue will run, so changes made to it after this return
        // still affect the live request.
        return request;
    }

    public static void get(JSONObject jsonobject, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {

        // Sends a GET that carries a JSON body, built with the same constructor the POST overloads
        // use.
        GenericRequest request = new GenericRequest(Request.Method.GET,
                url, jsonobject, responseListener, errorListener
        );
        Client.getRequestQueue(request);
    }

    public void delete() {

    }

    public void put() {

    }
}

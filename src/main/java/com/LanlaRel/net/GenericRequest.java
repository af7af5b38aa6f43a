/*
 * Defines a Volley request that sends an optional JSON body and hands back the reply body as an
 * unparsed string. The constructor turns the JSON into text once. Volley then calls getBody for
 * the bytes, parseNetworkResponse to decode the reply and attach its cache headers, and
 * deliverResponse to pass the text to the listener.
 */
package com.LanlaRel.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A request whose reply is delivered as the raw body text (read as UTF-8). When a JSON body is
 * given it is sent as application/json.
 */
public class GenericRequest extends Request<String> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    private final Response.Listener<String> mListener;
    private final String mRequestBody;

    public GenericRequest(int method, String url, JSONObject jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        // Turned into text here, so later changes to the JSONObject are not sent; a null object
        // means no body at all.
        mRequestBody = jsonRequest == null ? null : jsonRequest.toString();
    }

    /**
     * A GET without a body.
     */
    public GenericRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        if (mRequestBody == null) {
            return null;
        }
        try {
            return mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Every reply is decoded as UTF-8, whatever charset its Content-Type header names.
            body = new String(response.data, PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener successful replies are dropped; errors still go to the error
        // listener passed to super.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

package com.LanlaRel.managers;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.net.GenericRequest;
import com.LanlaRel.utils.VolleyErrorHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The app's single entry to Volley. Every request goes through lanlaRel's queue (tagged with
 * lanlaRel.TAG, so lanlaRel.cancel() reaches it). The user token travels in the URL, as built by
 * APIManager, so no extra header is sent. A failure reaches onError as a readable text from
 * VolleyErrorHelper.
 */
public class APIRequest {

    /**
     * GETs may be retried once; writes are sent once, so a slow server does not get the same
     * post twice.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final int GET_RETRIES = 1;
    private static final int POST_RETRIES = 0;

    public interface VolleyResponseListener {
        void onError(String message);

        void onResponse(Object response);
    }

    public interface VolleyResponseMultipartListener {
        void onError(String message);

        void onResponse(NetworkResponse response);
    }

    /**
     * Any method; the raw body String is delivered, the caller decides how to parse it.
     */
    public static void makeGenericRequest(int method, String url, JSONObject body, final VolleyResponseListener listener) {
        GenericRequest request = new GenericRequest(method, url, body, stringListener(listener), errorListener(listener));
        addToQueue(request, method == Request.Method.GET ? GET_RETRIES : POST_RETRIES);
    }

    /**
     * GET; delivers a JSONArray.
     */
    public static void makeGetArrayObjectRequest(String url, final VolleyResponseListener listener) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                listener.onResponse(response);
            }
        }, errorListener(listener));
        addToQueue(request, GET_RETRIES);
    }

    /**
     * GET; delivers a JSONObject.
     */
    public static void makeGetJsonObjectRequest(String url, final VolleyResponseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        }, errorListener(listener));
        addToQueue(request, GET_RETRIES);
    }

    /**
     * GET; delivers the body as a String.
     */
    public static void makeGetStringRequest(String url, final VolleyResponseListener listener) {
        GenericRequest request = new GenericRequest(url, stringListener(listener), errorListener(listener));
        addToQueue(request, GET_RETRIES);
    }

    /**
     * POST of a JSON body; delivers a JSONObject.
     */
    public static void makePostJsonObjectRequest(String url, JSONObject body, final VolleyResponseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        }, errorListener(listener));
        addToQueue(request, POST_RETRIES);
    }

    /**
     * POST of a JSON body; the reply is a JSON array and is delivered as a JSONArray.
     */
    public static void makePostJsonObjRequestArrayResp(String url, JSONObject body, final VolleyResponseListener listener) {
        JsonRequest<JSONArray> request = new JsonRequest<JSONArray>(Request.Method.POST, url,
                body == null ? null : body.toString(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                listener.onResponse(response);
            }
        }, errorListener(listener)) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                    return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        addToQueue(request, POST_RETRIES);
    }

    /**
     * POST of a JSON body; the whole NetworkResponse (status, headers and raw data) is delivered.
     */
    public static void makePostJsonObjectRequestWithHeaderAndBody(String url, JSONObject body, final VolleyResponseMultipartListener listener) {
        JsonRequest<NetworkResponse> request = new JsonRequest<NetworkResponse>(Request.Method.POST, url,
                body == null ? null : body.toString(), new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(VolleyErrorHelper.getMessage(error, lanlaRel.getInstance()));
            }
        }) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        addToQueue(request, POST_RETRIES);
    }

    /**
     * POST of a JSON body; delivers the raw body, which is "true" when the entry was deleted.
     */
    public static void makePostDeleteBuyerSeller(String url, JSONObject body, VolleyResponseListener listener) {
        makePostStringRequest(url, body, listener);
    }

    /**
     * POST of a JSON body; delivers the raw body (the JSON string "true" on success).
     */
    public static void makePostStringRatingRequest(String url, JSONObject body, VolleyResponseListener listener) {
        makePostStringRequest(url, body, listener);
    }

    /**
     * POST of a JSON body; delivers the raw body (the JSON string "true" on success).
     */
    public static void makePostStringExpertRatingRequest(String url, JSONObject body, VolleyResponseListener listener) {
        makePostStringRequest(url, body, listener);
    }

    /**
     * POST of a JSON body; delivers the raw body.
     */
    public static void makePostStringGoldDeleteRequest(String url, JSONObject body, VolleyResponseListener listener) {
        makePostStringRequest(url, body, listener);
    }

    /**
     * POST of a JSON body; delivers the raw body, which is "true" when the language was saved.
     */
    public static void makePostUpdateLang(String url, JSONObject body, VolleyResponseListener listener) {
        makePostStringRequest(url, body, listener);
    }

    private static void makePostStringRequest(String url, JSONObject body, VolleyResponseListener listener) {
        GenericRequest request = new GenericRequest(Request.Method.POST, url, body, stringListener(listener), errorListener(listener));
        addToQueue(request, POST_RETRIES);
    }

    private static Response.Listener<String> stringListener(final VolleyResponseListener listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final VolleyResponseListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(VolleyErrorHelper.getMessage(error, lanlaRel.getInstance()));
            }
        };
    }

    private static <T> void addToQueue(Request<T> request, int retries) {
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        lanlaRel.getInstance().addToRequestQueue(request);
    }
}

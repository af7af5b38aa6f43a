/*
 * Turns a Volley error into text for the user. Timeouts, network failures and unrecognized errors
 * map to string resources. Server and auth failures go to handleServerError, which chooses by HTTP
 * status; for 400, 401, 404 and 422 it parses the body as JSON and returns the value of the first
 * matching message key. Keys are found by a substring test on the raw body in a fixed order, so
 * "ExceptionMessage" and "errorMessage" are tried before "error" and "Message", which they
 * contain.
 */
package com.LanlaRel.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.LanlaRel.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // TimeoutError is tested first and server problems before network problems, so each error
        // falls into the first branch that matches.
        if (error instanceof TimeoutError) {
                return context.getResources().getString(R.string.timeout);
        } else if (isServerProblem(error)) {
                return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
                return context.getResources().getString(R.string.nointernet);
        } else
            return context.getResources().getString(R.string.generic_error);
    }

    private static String handleServerError(Object error, Context context) {
        // The cast holds because getMessage calls this only for ServerError or AuthFailureError,
        // both VolleyError subclasses.
        VolleyError volleyError = (VolleyError) error;

        NetworkResponse response = volleyError.networkResponse;
        String errorMsg = "";

        // A missing network response gives the generic error text.
        if (response != null) {
            switch (response.statusCode) {
                case 422:
                    String json = null;
                    String var;
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    json = new String(response.data);

                    // contains tests the raw text, not JSON keys. A body like {"message":"an
                    // error"} matches "error", trimMessage finds no such key and returns null, and
                    // the result is "Server Error".
                    boolean b = json.contains("ExceptionMessage");
                    if (b) {
                        var = trimMessage(json, "ExceptionMessage");
                    } else {
                        boolean b1 = json.contains("errorMessage");
                        if (b1) {
                            var = trimMessage(json, "errorMessage");

                            if (var != null) {
                                // Values from "errorMessage" and "error" are rendered from HTML to
                                // plain text, so {"errorMessage":"<b>Invalid</b>"} gives
                                // "Invalid". The flagged form is used from API 24 on, and the
                                // one-argument form below it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    var = (Html.fromHtml(var.toString(), Html.FROM_HTML_MODE_LEGACY)).toString();
                                } else {
                                    var = (Html.fromHtml(var.toString())).toString();
                                }
                                // Markup that renders to nothing becomes "Internal Server Error".
                                if (var.equals(""))
                                    var = "Internal Server Error";
                            }
                        } else {
                            boolean b2 = json.contains("error");
                            if (b2) {
                                var = trimMessage(json, "error");

                                if (var != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        var = (Html.fromHtml(var.toString(), Html.FROM_HTML_MODE_LEGACY)).toString();
                                    } else {
                                        var = (Html.fromHtml(var.toString())).toString();
                                    }
                                    if (var.equals(""))
                                        var = "Internal Server Error";
                                }
                            } else {
                                boolean b3 = json.contains("statusMessage");
                                if (b3) {
                                    var = trimMessage(json, "statusMessage");
                                } else {
                                    boolean b4 = json.contains("Message");
                                    if (b4) {
                                        var = trimMessage(json, "Message");
                                    } else {
                                        var = trimMessage(json, "message");
                                    }
                                }
                            }
                        }
                    }
                    // A null from trimMessage (bad JSON or a missing key) or an empty value gives
                    // "Server Error".
                    if (var != null && !var.isEmpty()) {
                        return var;
                    } else {
                        return "Server Error";
                    }

                case 404:
                case 400:
                case 401:
                    // var is the variable declared under case 422, since all cases of a switch
                    // share one scope; it is assigned here before any read. The key order matches
                    // the 422 case.
                    var = new String(response.data);
                    if (var.contains("ExceptionMessage")) {
                        var = trimMessage(var, "ExceptionMessage");
                    } else if (var.contains("errorMessage")) {
                        var = trimMessage(var, "errorMessage");
                        if (var != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                var = (Html.fromHtml(var.toString(), Html.FROM_HTML_MODE_LEGACY)).toString();
                            } else {
                                var = (Html.fromHtml(var.toString())).toString();
                            }
                            if (var.equals(""))
                                var = "Internal Server Error";
                        }
                    } else if (var.contains("error")) {
                        var = trimMessage(var, "error");
                        if (var != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                var = (Html.fromHtml(var.toString(), Html.FROM_HTML_MODE_LEGACY)).toString();
                            } else {
                                var = (Html.fromHtml(var.toString())).toString();
                            }
                            if (var.equals(""))
                                var = "Internal Server Error";
                        }
                    } else if (var.contains("statusMessage")) {
                        var = trimMessage(var, "statusMessage");
                    } else if (var.contains("Message")) {
                        var = trimMessage(var, "Message");
                    } else {
                        var = trimMessage(var, "message");
                    }
                    if (var != null && !var.isEmpty()) {
                        return var;
                    } else {
                        return "Server Error";
                    }
                // Status 418 returns fixed text without reading the body.
                case 418:
                    errorMsg = "Record already exist";
                    break;
                // Every other status, 500 included, returns the timeout text.
                default:
                    errorMsg = context.getResources().getString(R.string.timeout);
                    break;
            }
        } else {
            errorMsg = context.getResources().getString(R.string.generic_error);
        }
        return errorMsg;
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError || error instanceof NoConnectionError);
    }

    /**
     * Parses the whole body as one JSON object and returns the value under key;
     * JSONObject.getString coerces numbers and booleans to text. Invalid JSON, a top-level array
     * or a missing key prints the stack trace and returns null.
     */
    public static String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return trimmedString;
    }
}

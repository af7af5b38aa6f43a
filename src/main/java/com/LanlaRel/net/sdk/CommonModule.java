/*
 * Groups several server calls: a cancellable text search, file downloads into a per-module
 * directory, two form-encoded posts run on AsyncTask, and fetching notifications and marking them
 * read. The Volley-based calls go through HttpRequest or Client and answer on their listeners. The
 * two AsyncTask posts send their request with HttpURLConnection in doInBackground and report in
 * onPostExecute on the UI thread. Methods that show the shared progress indicator cast the Context
 * to Activity, so they need an Activity. The search and download callbacks report failure as an
 * empty list or a null file. The AsyncTask posts instead show a toast and skip the callback.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.LanlaRel.home.model.SearchData;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.net.Client;
import com.LanlaRel.net.HttpRequest;
import com.LanlaRel.notification.model.NotificationModel;
import com.LanlaRel.utils.InputStreamVolleyRequest;
import com.LanlaRel.utils.UtilsMethods;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule {

    private static final String TAG = "CommonModule";

    /**
     * Tag put on every search request, so a new search can cancel all still-pending ones through
     * the request queue.
     */
    public static final String SEARCH_TAG = "commonApiSearchTag";


    public static void search(final Context context, String searchString, final com.LanlaRel.core.Result<ArrayList<SearchData>> result) {

        // Cancelling before posting means that when searches overlap, only the newest one's
        // response is delivered, since Volley does not deliver responses for cancelled requests.
        lanlaRel.getmRequestQueue().cancelAll(SEARCH_TAG);

        try {

            JSONObject obj = new JSONObject();
            obj.put("searchtxt", searchString);

            String url = "http://www.agriportal.example/MobileApi/CommonSearch?tokenId=" + lanlaRel.getInstance().getUserTokenId();

            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        // The reply must be a JSON array. A missing Content, Title, ModuleName or
                        // ImageName field throws, and the whole result falls back to an empty
                        // list, discarding any entries already parsed.
                        JSONArray array = new JSONArray(response);
                        ArrayList<SearchData> data = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ot = array.getJSONObject(i);

                            SearchData searchData = new SearchData();
                            searchData.setContent(ot.getString("Content"));
                            searchData.setTitle(ot.getString("Title"));
                            searchData.setModuleName(ot.getString("ModuleName"));
                            searchData.setImageName(ot.getString("ImageName"));

                            data.add(searchData);
                        }

                        result.onResponse(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        result.onResponse(new ArrayList<SearchData>());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors show a toast and still complete the callback with an empty list, so
                    // the caller is answered on this path too.
                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                    result.onResponse(new ArrayList<SearchData>());

                }
            }, SEARCH_TAG);

        } catch (JSONException e) {
        }


    }


    /**
     * Builds the local name by applying UtilsMethods.getFileName to the parsed URL, then delegates
     * to the overload below. The File made here is used only for its name. A malformed URL throws
     * MalformedURLException here, before any request is made.
     */
    public static void downloadImage(final Context context, final String module, final String UrlToDownload, final com.LanlaRel.core.Result<File> fileResult) throws MalformedURLException {

        final File file = new File(UtilsMethods.getDirByModule(context, module), UtilsMethods.getFileName(new URL(UrlToDownload)));

        downloadImage(context, module, UrlToDownload, file.getName(), fileResult);

    }


    /**
     * Downloads the bytes with a GET request and writes them to downloadName inside the module's
     * directory. The callback receives the File on success, or null on a write failure or a
     * network error.
     */
    public static void downloadImage(final Context context, final String module, final String UrlToDownload, final String downloadName, final com.LanlaRel.core.Result<File> fileResult) throws MalformedURLException {

        final File file = new File(UtilsMethods.getDirByModule(context, module), downloadName);

        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, UrlToDownload,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            // FileOutputStream below opens the file from its start, so an existing
                            // file of the same name is overwritten rather than appended to.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            try {
                                bos.write(response);
                                bos.flush();
                            } finally {
                                bos.close();
                            }
                            fileResult.onResponse(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            fileResult.onResponse(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            fileResult.onResponse(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                fileResult.onResponse(null);

            }
        }, null);

        // A 10 000 ms initial timeout, up to 2 retries, and Volley's default backoff multiplier
        // between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Handing the request to Client.getRequestQueue is the only step here that submits it;
        // nothing above touches the network.
        Client.getRequestQueue(request);


    }

    /**
     * Sends a chat message as a form-encoded POST on a background thread and returns the AsyncTask
     * already started by execute. The callback only ever gets a parsed JSONObject. An empty reply
     * or a non-JSON reply shows an "Unable to Send" toast instead, and the callback is not called.
     */
    public static AsyncTask postChat(final Context context, final String ChatGroupId, final String ChatUserId, final String LocationId, final String message, final com.LanlaRel.core.Result<JSONObject> result) {

        return new AsyncTask<Object, Object, String>() {

            Exception exception = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, where the progress view can be shown;
                // context must be an Activity for the cast.
                lanlaRel.getInstance().showProgress((Activity) context);
            }

            @Override
            protected void onPostExecute(String responseString) {

                super.onPostExecute(responseString);

                if (!TextUtils.isEmpty(responseString)) {

                    try {
                        result.onResponse(new JSONObject(responseString));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lanlaRel.getInstance().showToast("Unable to Send", Toast.LENGTH_SHORT);
                    }
                } else {
                    lanlaRel.getInstance().showToast("Unable to Send", Toast.LENGTH_SHORT);
                }

                // Dismissed after either branch, so the indicator closes whether or not the send
                // produced a usable reply.
                lanlaRel.getInstance().dismissProgress((Activity) context);

            }

            @Override
            protected String doInBackground(Object... params) {

                HttpURLConnection urlConnection = null;
                try {

                    URL url = new URL(APIManager.postChatRequest(lanlaRel.getInstance().getUserTokenId()));
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // Each value is URL-encoded as UTF-8 so that '&' or '=' inside a value cannot
                    // split the form. For example, a message of a&b is sent as message=a%26b.
                    String urlParameter = "ChatGroupId=" + URLEncoder.encode(ChatGroupId, "UTF-8") + "&ChatUserId="
                            + URLEncoder.encode(ChatUserId, "UTF-8") + "&LocationId=" + URLEncoder.encode(LocationId, "UTF-8") + "&message=" + URLEncoder.encode(message, "UTF-8");

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Content-Length is the byte count of the encoded string. After URL encoding
                    // that string is pure ASCII, so getBytes gives one byte per character whatever
                    // the platform charset is.
                    urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameter.getBytes().length));
                    urlConnection.setRequestProperty("Content-Language", "en-US");
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    //Send request
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    // writeBytes keeps only the low byte of each char. This is exact here because
                    // the encoded parameters contain only ASCII.
                    wr.writeBytes(urlParameter);
                    wr.flush();
                    wr.close();

                    //Get Response
                    InputStream is = urlConnection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    // readLine strips line breaks, so a multi-line reply is joined into one string
                    // without them.
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    return response.toString();
                } catch (IOException e) {

                    e.printStackTrace();
                    exception = e;

                } finally {
                    urlConnection.disconnect();
                }

                // Reached only after an IOException. The empty string makes onPostExecute show the
                // failure toast.
                return "";

            }


        }.execute();
    }

    /**
     * Follows the same flow as postChat, with six form fields. The raw reply text goes to the
     * callback without any parsing. An empty reply, which includes the IOException case, triggers
     * the "Unable to Send" toast instead.
     */
    public static AsyncTask postGold(final Context context, final String Name, final String ProductType, final String Remarks, final String DistrictId, final String ContactNo, final String StateId, final com.LanlaRel.core.Result<String> result) {

        return new AsyncTask<Object, Object, String>() {

            Exception exception = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                lanlaRel.getInstance().showProgress((Activity) context);
            }

            @Override
            protected void onPostExecute(String responseString) {

                super.onPostExecute(responseString);

                if (!TextUtils.isEmpty(responseString)) {
                    result.onResponse(responseString);
                } else {
                    lanlaRel.getInstance().showToast("Unable to Send", Toast.LENGTH_SHORT);
                }

                lanlaRel.getInstance().dismissProgress((Activity) context);

            }

            @Override
            protected String doInBackground(Object... params) {

                HttpURLConnection urlConnection = null;
                try {

                    URL url = new URL(APIManager.postGoldRequest(lanlaRel.getInstance().getUserTokenId()));
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // The caller's ContactNo is sent under the form field name MobileNo.
                    String urlParameter = "Name=" + URLEncoder.encode(Name, "UTF-8") + "&ProductType="
                            + URLEncoder.encode(ProductType, "UTF-8") + "&Remarks=" + URLEncoder.encode(Remarks, "UTF-8") + "&DistrictId=" + URLEncoder.encode(DistrictId, "UTF-8")
                            + "&MobileNo=" + URLEncoder.encode(ContactNo, "UTF-8") + "&StateId=" + URLEncoder.encode(StateId, "UTF-8");

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameter.getBytes().length));
                    urlConnection.setRequestProperty("Content-Language", "en-US");
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    //Send request
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.writeBytes(urlParameter);
                    wr.flush();
                    wr.close();

                    //Get Response
                    InputStream is = urlConnection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                    return response.toString();
                } catch (IOException e) {

                    e.printStackTrace();
                    exception = e;

                } finally {
                    urlConnection.disconnect();
                }

                return "";

            }


        }.execute();
    }

    /**
     * Fetches the notification list by GET and maps each entry to a NotificationModel. A reply
     * that does not start with '[' yields an empty list. If an entry lacks a field, mapping stops
     * at that entry, but the entries mapped before it are still delivered, because the list is
     * created outside the try.
     */
    public static void getNotification(final Context context, final com.LanlaRel.core.Result<ArrayList<NotificationModel>> result) {

        lanlaRel.getInstance().showProgress((Activity) context);

        String url = "http://www.agriportal.example/MobileApi/GetNotification?tokenId=" + lanlaRel.getInstance().getUserTokenId();

        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ArrayList<NotificationModel> modelList = new ArrayList<>();

                JSONArray jsonArray = null;
                try {
                    if (response.startsWith("[")) {
                        jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            NotificationModel notificationModel = new NotificationModel();

                            notificationModel.setId(jsonObject.getString("Id"));
                            notificationModel.setText(jsonObject.getString("Text"));
                            notificationModel.setIsread(jsonObject.getString("IsRead"));
                            notificationModel.setQueryId(jsonObject.getString("QueryID"));
                            notificationModel.setNotificationtype(jsonObject.getString("NotificationType"));
                            notificationModel.setNavigateurl(jsonObject.getString("NavigateUrl"));
                            notificationModel.setTitle(jsonObject.getString("Title"));

                            modelList.add(notificationModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                result.onResponse(modelList);
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }


        }, new Response.ErrorListener() {
            // On a network error the callback is not invoked; only the toast is shown and the
            // progress dismissed.
            @Override
            public void onErrorResponse(VolleyError error) {

                String errMessage = Client.handleVolleyError(error);
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        });

    }

    /**
     * Posts one notification id to be marked read and ignores the reply; only an error surfaces,
     * as a toast. No progress indicator is used, so any Context works here.
     */
    public static void setReadNotification(final Context context, final String notificationId) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("NotificationId", notificationId);


            String url = "http://www.agriportal.example/MobileApi/UpdateNotificationStatus?tokenId=" + lanlaRel.getInstance().getUserTokenId();


            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

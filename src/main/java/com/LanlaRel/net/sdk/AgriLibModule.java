/*
 * Fetches, saves, deletes and searches a second set of user-preference data through the same
 * remote mobile API, with calls shaped like those in AdvisoryModule. GET responses are stored raw
 * in Storage, and the category fetch also stores them in the database. The search and detail calls
 * parse an "ibdData" array into lists of AgriLibDetailObj and pass them to a Result callback. Each
 * call shows, or can show, the shared progress indicator and dismisses it in both listeners, which
 * requires the context to be an Activity. getAgriLibDetails differs from the other calls: it
 * delivers an empty list on parse failures, on replies that are not objects, and on network
 * errors.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.core.Result;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.net.Client;
import com.LanlaRel.net.HttpRequest;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.UtilsMethods;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgriLibModule {

    /**
     * isProgressShow is false when deletePreference calls this, so that refresh shows no second
     * indicator.
     */
    public static void getUserPreferences(final Context context, boolean isProgressShow) {
        if (isProgressShow) {
            lanlaRel.getInstance().showProgress((Activity) context);
        }

        String url = "http://www.farm-portal.example/MobileApi/GetUserSavedIBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response replaces any earlier value stored under "agri_lib_user_pref";
                // code that reads it must parse the text itself.
                Storage.getAgriLibData(context).addOrUpdate("agri_lib_user_pref", response);
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMessage = Client.handleVolleyError(error);
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                // Dismiss runs even when this call showed no indicator.
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        });

    }

    public static void saveUserPreference(final Context context, String locationId, String categoryId, final onDialogCallback onDialogCallback) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject jsonObject = new JSONObject();
            // Same keys and capitalisation as the advisory save, but sent to this module's own
            // save endpoint.
            jsonObject.put("CatId", categoryId);
            jsonObject.put("LocId", locationId);
            String baseUrl = "http://www.farm-portal.example/MobileApi/SaveUserIBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(jsonObject, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject object = new JSONObject(response);
                        // Success means the first "result" element has alert equal to "save".
                        // Unlike the advisory save, no data refresh follows, only the optional
                        // dialog.
                        if (object.has("result") && object.getJSONArray("result").length() > 0) {
                            if (object.getJSONArray("result").getJSONObject(0).getString("alert").equals("save")) {
                                // Callers may pass null to skip the dialog.
                                if (onDialogCallback != null) {
                                    UtilsMethods.showSuccessDialog(context, onDialogCallback);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This sits after the try block, so progress is dismissed whether parsing
                    // succeeds or throws.
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, UtilsMethods.getTranslate(errMessage), Toast.LENGTH_SHORT).show();
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            });
        } catch (JSONException e) {

        }
    }

    public static void deletePreference(final Context context, int id) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject jsonObject = new JSONObject();
            // The id is sent as a number under lowercase "id", unlike AdvisoryModule, which sends
            // it as a string under "Id".
            jsonObject.put("id", id);
            String baseUrl = "http://www.farm-portal.example/MobileApi/DeleteUserSavedIBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(jsonObject, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply is a JSON array. Only the first element's status is compared,
                        // without regard to case, against "delete" and "failed".
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("delete")) {
                            // Only the saved-preference list is fetched again after a delete, and
                            // no progress indicator is shown for it.
                            AgriLibModule.getUserPreferences(context, false);
                        } else if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("failed")) {
                            // Any status other than "delete" or "failed" is passed over without a
                            // message.
                            Toast.makeText(context, UtilsMethods.getTranslate("failed"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    public static void getAgriLibCategory(final Context context) {
        lanlaRel.getInstance().showProgress((Activity) context);
        // moduletype=IBD selects this module's categories from the same category endpoint that
        // AdvisoryModule calls with OBD.
        String url = "http://www.farm-portal.example/MobileApi/SelectCategoryNEW?moduletype=IBD&tokenId=" + lanlaRel.getInstance().getUserTokenId();
        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same response is kept in Storage under "data" and inserted into this
                // module's database category table.
                Storage.getAgriLibCategoryData(context).addOrUpdate("data", response);
                DatabaseHelper.getInstance(context).insertIntoAgriLibCategory(response);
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

    public static void searchAgriLibrary(final Context context, String locId, String catId, final Result<ArrayList<AgriLibDetailObj>> result) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject object = new JSONObject();
            // The keys are lowercase locid and camel-case catId, unlike the CatId and LocId used
            // when saving a preference.
            object.put("locid", locId);
            object.put("catId", catId);
            String baseUrl = "http://www.farm-portal.example/MobileApi/GetSearchIBDData?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(object, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The list is created before parsing, so the callback always receives a list,
                    // which is empty if "ibdData" is missing.
                    ArrayList<AgriLibDetailObj> models = new ArrayList<>();
                    try {
                        // A missing key in any element stops the loop, and the entries already
                        // parsed are still delivered. For example, if the second of four elements
                        // lacks "Doc", the callback gets one entry.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("ibdData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AgriLibDetailObj model = new AgriLibDetailObj();
                            model.setFSID(jsonObject.getInt("FSID"));
                            model.setTitle(jsonObject.getString("Title"));
                            model.setCatPath(jsonObject.getString("CatPath"));
                            model.setLocationPath(jsonObject.getString("LocationPath"));
                            model.setImagename(jsonObject.getString("Imagename"));
                            model.setSoundfile(jsonObject.getString("Soundfile"));
                            model.setDoc(jsonObject.getString("Doc"));
                            model.setCatid(jsonObject.getInt("catid"));
                            model.setDescriptions(jsonObject.getString("descriptions"));
                            model.setShoworder(jsonObject.getString("showorder"));
                            models.add(model);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the success listener calls result; a network error produces a toast and
                    // no callback.
                    result.onResponse(models);
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, UtilsMethods.getTranslate(errMessage), Toast.LENGTH_SHORT).show();
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            });
        } catch (JSONException e) {

        }
    }

    public static void getAgriLibDetails(final Context context, String categoryId, final Result<ArrayList<AgriLibDetailObj>> result) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject json = new JSONObject();
            // Only the category id is sent; this request carries no location.
            json.put("CatId", categoryId);
            String baseUrl = "http://www.farm-portal.example/MobileApi/GetUserPreferenceIBDData_New?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(json, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // A reply that does not start with "{", such as an array or plain text, is
                        // treated as having no results and gives an empty list without any
                        // parsing.
                        if (response.startsWith("{")) {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("ibdData");
                            ArrayList<AgriLibDetailObj> models = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AgriLibDetailObj model = new AgriLibDetailObj();
                                model.setFSID(jsonObject.getInt("FSID"));
                                model.setTitle(jsonObject.getString("Title"));
                                model.setCatPath(jsonObject.getString("CatPath"));
                                model.setLocationPath(jsonObject.getString("LocationPath"));
                                model.setImagename(jsonObject.getString("Imagename"));
                                model.setSoundfile(jsonObject.getString("Soundfile"));
                                model.setDoc(jsonObject.getString("Doc"));
                                model.setCatid(jsonObject.getInt("catid"));
                                model.setDescriptions(jsonObject.getString("descriptions"));
                                model.setShoworder(jsonObject.getString("showorder"));
                                models.add(model);
                            }
                            // The list is delivered only after every element parses. Unlike
                            // searchAgriLibrary, one bad element discards all entries, and the
                            // catch below sends an empty list instead.
                            result.onResponse(models);
                        } else {
                            result.onResponse(new ArrayList<AgriLibDetailObj>());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This keeps the callback to exactly one call per response, even when
                        // parsing fails.
                        result.onResponse(new ArrayList<AgriLibDetailObj>());
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errMessage = Client.handleVolleyError(error);
                    Toast.makeText(context, UtilsMethods.getTranslate(errMessage), Toast.LENGTH_SHORT).show();
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                    // Unlike the other calls in this file, a network error still reaches the
                    // callback with an empty list, after progress is dismissed, so the caller can
                    // clear its display.
                    result.onResponse(new ArrayList<AgriLibDetailObj>());
                }
            });
        } catch (JSONException e) {

        }
    }
}

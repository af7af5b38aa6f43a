/*
 * Reads and updates advisory data for the signed-in user from a remote mobile API, passing the
 * user token from the application singleton in each URL. The GET calls store raw response text in
 * Storage, and the category fetch also stores it in the database. The POST calls save or delete a
 * preference, or run a search, then either refresh the stored data or hand parsed models to a
 * callback. Each call can show the shared progress indicator and dismisses it in both listeners;
 * the context is cast to Activity for this, so callers must pass an Activity. Network errors
 * become toasts through Client.handleVolleyError.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.core.Result;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.serverobjects.SearchAdvisoryModel;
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

public class AdvisoryModule {

    /**
     * isProgressShow is false when a save or delete triggers this call, so the follow-up refresh
     * does not show the indicator again.
     */
    public static void getAdvisoryByPreference(final Context context, boolean isProgressShow) {

        if (isProgressShow) {
            lanlaRel.getInstance().showProgress((Activity) context);
        }

        String url = "http://www.farm-portal.example/MobileApi/GetUserPreferenceOBDData_New?tokenId=" + lanlaRel.getInstance().getUserTokenId();
        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response string is stored unparsed under "advisory_pref_data" and
                // replaces any earlier value; code that reads this key must parse it itself.
                Storage.getAdvisoryData(context).addOrUpdate("advisory_pref_data", response);
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMessage = Client.handleVolleyError(error);
                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                // Dismiss runs even when isProgressShow was false and no indicator was shown by
                // this call.
                lanlaRel.getInstance().dismissProgress((Activity) context);
            }
        });
    }

    public static void getUserPreferences(final Context context, boolean isProgressShow) {
        if (isProgressShow) {
            lanlaRel.getInstance().showProgress((Activity) context);
        }

        String url = "http://www.farm-portal.example/MobileApi/GetUserSavedOBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The saved-preference list is stored under its own key, apart from the advisory
                // data, so the two can be refreshed separately, as deletePreference does.
                Storage.getAdvisoryData(context).addOrUpdate("advisory_user_pref_data", response);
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

    public static void getAdvisoryCategory(final Context context) {
        // Unlike the two preference fetches, this call always shows the progress indicator.
        lanlaRel.getInstance().showProgress((Activity) context);
        String url = "http://www.farm-portal.example/MobileApi/SelectCategoryNEW?moduletype=OBD&tokenId=" + lanlaRel.getInstance().getUserTokenId();
        HttpRequest.get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same category response is kept both in Storage under "data" and in the
                // database category table.
                Storage.getAdvisoryCategoryData(context).addOrUpdate("data", response);
                DatabaseHelper.getInstance(context).insertIntoAdvisoryCategory(response);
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

    public static void saveUserPreference(final Context context, String locationId, String categoryId, final onDialogCallback onDialogCallback) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject jsonObject = new JSONObject();
            // The keys here are CatId and LocId, while searchAdvisory sends locid and catId; each
            // endpoint receives its own spelling.
            jsonObject.put("CatId", categoryId);
            jsonObject.put("LocId", locationId);
            String baseUrl = "http://www.farm-portal.example/MobileApi/SaveUserOBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(jsonObject, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject object = new JSONObject(response);
                        // Success means the first element of the "result" array has alert equal to
                        // "save". Any other value, or a missing or empty array, changes nothing
                        // except dismissing progress.
                        if (object.has("result") && object.getJSONArray("result").length() > 0) {
                            if (object.getJSONArray("result").getJSONObject(0).getString("alert").equals("save")) {
                                // After a save, the advisory data matched to preferences is
                                // fetched again without a second progress indicator.
                                AdvisoryModule.getAdvisoryByPreference(context, false);
                                // Callers may pass null to skip the success dialog.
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
                    // Here the error text goes through UtilsMethods.getTranslate before display,
                    // unlike the GET error handlers in this class.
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
            // The id is sent as a string under "Id"; the matching AgriLibModule call sends a
            // number under lowercase "id".
            jsonObject.put("Id", String.valueOf(id));
            String baseUrl = "http://www.farm-portal.example/MobileApi/DeleteUserSavedOBDPreference?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(jsonObject, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The delete endpoint replies with a JSON array, not an object. Only the
                        // first element's status is checked, without regard to case.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("delete")) {
                            // A successful delete refreshes both stored values: the advisories
                            // matched to preferences and the saved-preference list itself.
                            AdvisoryModule.getAdvisoryByPreference(context, false);
                            AdvisoryModule.getUserPreferences(context, false);
                        } else if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("failed")) {
                            // A "failed" status shows a translated toast; any other status is
                            // passed over without a message.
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

    public static void searchAdvisory(final Context context, String locId, String catId, final Result<ArrayList<SearchAdvisoryModel>> result) {
        try {
            lanlaRel.getInstance().showProgress((Activity) context);
            JSONObject object = new JSONObject();
            object.put("locid", locId);
            object.put("catId", catId);
            String baseUrl = "http://www.farm-portal.example/MobileApi/BindSeletedCategoryOBDData?tokenId=" + lanlaRel.getInstance().getUserTokenId();
            HttpRequest.post(object, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The list is created before parsing, so the callback always receives a list,
                    // which is empty if "OBDdt1" is missing or the reply is not an object.
                    ArrayList<SearchAdvisoryModel> models = new ArrayList<>();
                    try {
                        // Every element must have each key read below, with cId, OBDID and catId
                        // as ints. A missing key stops the loop, and the models already added are
                        // still delivered. For example, if the third of five elements lacks
                        // "Image", the callback gets the first two models.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("OBDdt1");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SearchAdvisoryModel model = new SearchAdvisoryModel();
                            model.setCId(jsonObject.getInt("cId"));
                            model.setOBDID(jsonObject.getInt("OBDID"));
                            model.setTitle(jsonObject.getString("Title"));
                            model.setOBDTitle(jsonObject.getString("OBDTitle"));
                            model.setSoundfilename(jsonObject.getString("soundfilename"));
                            model.setModifiedDate(jsonObject.getString("ModifiedDate"));
                            model.setCreatedDate(jsonObject.getString("CreatedDate"));
                            model.setCatPath(jsonObject.getString("CatPath"));
                            model.setLocationPath(jsonObject.getString("LocationPath"));
                            model.setImage(jsonObject.getString("Image"));
                            model.setMsgLocal(jsonObject.getString("MsgLocal"));
                            model.setObdimage(jsonObject.getString("obdimage"));
                            model.setAdpath(jsonObject.getString("adpath"));
                            model.setCatId(jsonObject.getInt("catId"));
                            models.add(model);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the success listener reaches the callback; the error listener shows a
                    // toast and does not call result.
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
}

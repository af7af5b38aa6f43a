/*
 * Tracks how complete the user's profile is across five sections, each worth 20 percent. Four
 * fetch methods request the user's animal, crop, family and land records with the stored token.
 * When the first record returned has a non-zero Id, they mark that section done through
 * updateSharedPref. updateSharedPref keeps the flags in the shared ProfileComplObj held by
 * lanlaRel, recomputes the percentage from all five flags, saves the object and posts the result
 * as a sticky ProfilePerceEvent. updateSharedFirstRun resets the object so that only the personal
 * section counts.
 */
package com.LanlaRel.home;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.myprofilemodule.ProfilePerceEvent;
import com.LanlaRel.managers.serverobjects.ProfileComplObj;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ProfileCompletionMethods {

    /**
     * Requests the user's animal records and, inside the listener, marks the ANIMAL section
     * complete when the array is non-empty and its first object has an Id other than 0. A missing
     * or non-numeric Id reads as 0 through optInt and is ignored. respLength is not written
     * anywhere in this method, so the returned value is 0 whatever the server sends.
     */
    public static int getAnimalDetailFromServer(final Context mContext) {
        final int[] respLength = {0};
        // Of the four fetches, only this one shows the progress dialog. The listener dismisses it
        // after a parsed response, on error, or when parsing throws.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(
                APIManager.getAnimalDetails(lanlaRel.getInstance().getUserTokenId(), 0),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {

                            // The cast expects the response to be a JSONArray; anything else
                            // throws ClassCastException, which the catch below turns into a
                            // dismissed dialog and a printed stack trace.
                            JSONArray AnimalDetailArray = (JSONArray) response;
                            if (AnimalDetailArray.length() > 0) {
                                if (AnimalDetailArray.length() > 0) {
                                    if (AnimalDetailArray.getJSONObject(0).optInt("Id") != 0) {
                                        // Only true is ever passed from here; an empty array or an
                                        // Id of 0 leaves the stored flag as it was rather than
                                        // clearing it.
                                        updateSharedPref("ANIMAL", true);
                                        Log.d("ProfilePerc ", "Animal Detail");
                                    }
                                }
                            }
                            // The dialog is dismissed on every parsed response, whether the array
                            // is empty or not, so the dialog opened above closes once the data is
                            // in.
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);

                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors close the dialog and show the message as a short toast; the
                        // ANIMAL flag is left unchanged.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        Log.d("API FAIL", "Animal Detail");
                    }
                }

        );

        return respLength[0];
    }


    /**
     * Applies the same first-record Id check to crop records and marks CROP. No progress dialog is
     * opened here, but the catch and onError still call dismissProgress on the activity. The
     * returned value is 0, as respLength is not written.
     */
    public static int getCropDetailFromServer(final Context mContext) {
        final int[] respLength = {0};

        APIRequest.makeGetArrayObjectRequest(
                APIManager.getCropDetails(lanlaRel.getInstance().getUserTokenId(), 0),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {

                            JSONArray CropDetailArray = (JSONArray) response;
                            if (CropDetailArray.length() > 0) {
                                if (CropDetailArray.getJSONObject(0).optInt("Id") != 0) {
                                    updateSharedPref("CROP", true);
                                    Log.d("ProfilePerc ", "Crop Detail");
                                }
                            }

                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        Log.d("API FAIL", "Crop Detail");
                    }
                }

        );
        return respLength[0];
    }


    /**
     * Applies the same first-record Id check to family records and marks FAMILY. No dialog is
     * opened here, and the returned value is 0.
     */
    public static int getFamilyDetailFromServer(final Context mContext) {
        final int[] respLength = {0};

        APIRequest.makeGetArrayObjectRequest(
                APIManager.getFamilyDetails(lanlaRel.getInstance().getUserTokenId(), 0),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {

                            JSONArray FamilyDetailArray = (JSONArray) response;
                            if (FamilyDetailArray.length() > 0) {
                                if (FamilyDetailArray.getJSONObject(0).optInt("Id") != 0) {
                                    updateSharedPref("FAMILY", true);
                                    Log.d("ProfilePerc ", "Family Detail");
                                }
                            }

                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        Log.d("API FAIL", "Family Detail");
                    }
                }

        );
        return respLength[0];
    }


    /**
     * Applies the same first-record Id check to land records and marks LAND. No dialog is opened
     * here, and the returned value is 0.
     */
    public static int getLandDetailFromServer(final Context mContext) {
        final int[] respLength = {0};
        APIRequest.makeGetArrayObjectRequest(
                APIManager.getLandDetails(lanlaRel.getInstance().getUserTokenId(), 0),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        try {

                            JSONArray LandDetailArray = (JSONArray) response;
                            if (LandDetailArray.length() > 0) {
                                if (LandDetailArray.getJSONObject(0).optInt("Id") != 0) {
                                    updateSharedPref("LAND", true);
                                    Log.d("ProfilePerc ", "Land Detail");
                                }
                            }

                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        Log.d("API FAIL", "Land Detail");
                    }
                }

        );
        return respLength[0];
    }


    /**
     * Sets the flag named by moduleName to isAdded, then rebuilds the percentage from all five
     * flags, adding 20 for each flag that is true. The flags are Boolean objects, so a null flag
     * counts as not done. An unknown moduleName changes no flag but still recomputes, saves and
     * posts. A null moduleName makes the String switch throw NullPointerException. When lanlaRel
     * has no ProfileComplObj, nothing is saved or posted.
     */
    public static void updateSharedPref(String moduleName, Boolean isAdded) {
        int percCount = 0;
        ProfileComplObj mProfileObj = lanlaRel.getProfileComplObj();
        if (mProfileObj != null) {
            switch (moduleName) {
                case "PERSONAL":
                    mProfileObj.isPersonalDetail = isAdded;
                    break;
                case "LAND":
                    mProfileObj.isLandDetail = isAdded;
                    break;
                case "FAMILY":
                    mProfileObj.isFamilyDetail = isAdded;
                    break;
                case "CROP":
                    mProfileObj.isCropDetail = isAdded;
                    break;
                case "ANIMAL":
                    mProfileObj.isAnimalDetail = isAdded;
                    break;
            }

            // Example: personal and land true, animal false, crop and family null gives 20 + 20 =
            // 40, stored as the string "40"; all five true gives 100.
            if (mProfileObj.isPersonalDetail != null && mProfileObj.isPersonalDetail) {
                percCount += 20;
            }
            if (mProfileObj.isAnimalDetail != null && mProfileObj.isAnimalDetail) {
                percCount += 20;
            }
            if (mProfileObj.isLandDetail != null && mProfileObj.isLandDetail) {
                percCount += 20;
            }
            if (mProfileObj.isCropDetail != null && mProfileObj.isCropDetail) {
                percCount += 20;
            }
            if (mProfileObj.isFamilyDetail != null && mProfileObj.isFamilyDetail) {
                percCount += 20;
            }

            // The percentage is kept as a string, so subscribers receive text rather than a
            // number.
            mProfileObj.profilePerc = Integer.toString(percCount);
            lanlaRel.updateProfileCompl(mProfileObj);
            Log.d("ProfilePerc ", Integer.toString(percCount));
            // postSticky keeps the latest event in EventBus, so a screen that registers later
            // still receives the current percentage.
            EventBus.getDefault().postSticky(new ProfilePerceEvent(mProfileObj.profilePerc));
        }
    }

    /**
     * Replaces the stored object with a fresh one in which only the personal section is done, then
     * posts it in the same sticky way. The fixed "20" equals what updateSharedPref would compute
     * for these flags. Any previously stored flags are discarded, and no fetch is made.
     */
    public static void updateSharedFirstRun(){
        ProfileComplObj mProfileObj = new ProfileComplObj();
            mProfileObj.isPersonalDetail = true;
            mProfileObj.isAnimalDetail = false;
            mProfileObj.isFamilyDetail = false;
            mProfileObj.isLandDetail = false;
            mProfileObj.isCropDetail = false;
            mProfileObj.profilePerc = "20";
            lanlaRel.updateProfileCompl(mProfileObj);
            EventBus.getDefault().postSticky(new ProfilePerceEvent(mProfileObj.profilePerc));
    }

}

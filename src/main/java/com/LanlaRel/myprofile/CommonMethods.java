/*
 * Static profile helpers that call the server and report back through callbacks. An image upload
 * sends the module name and a base64 image as JSON and passes the returned photo URL to
 * apiSuccessCallback. On failure it shows a delayed retry dialog, which either uploads again or
 * restores the previous image. The personal-details fetch saves the raw response to the local
 * database. The storage permission helpers share RequestPermissionCode. Every method that casts
 * its Context needs an Activity.
 */
package com.LanlaRel.myprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MyProfileDbData;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethods {

    public static final String PROFILE_PHOTO_URL = "photoUrl";
    /**
     * The request code that the activity receives back in onRequestPermissionsResult after
     * requestPermission.
     */
    public static final int RequestPermissionCode = 900;

    /**
     * Passing null for showProgress throws NullPointerException when it is unboxed.
     */
    public static void uploadImageToServer(Boolean showProgress, String moduleName, final String profileImageBase64String,
                                    final Context mContext, final String savedImageUriStr, final ImageView imgView,
                                           final apiSuccessCallback callback) {


        JSONObject imageJSON = new JSONObject();
        try {
            imageJSON.put("ImageModule", moduleName);
            imageJSON.put("Image", profileImageBase64String);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(showProgress) lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makePostJsonObjRequestArrayResp(APIManager.uploadProfileImageToServer(lanlaRel.getInstance().getUserTokenId()), imageJSON, new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                showErrorUploadDialog(mContext,profileImageBase64String,savedImageUriStr,imgView,callback);
            }

            @Override
            public void onResponse(Object response) {
                // Only the first element of the array is read. An empty array counts as a failure
                // and opens the retry dialog.
                JSONArray respArray = (JSONArray) response;

                if (respArray.length() > 0) {

                    try {
                        JSONObject profileObj = respArray.getJSONObject(0);
                        // The callback gets an empty string when checkJSONObject returns true,
                        // otherwise the photoUrl value. If the key is missing, getString throws,
                        // the callback is skipped, and the toast below still shows.
                        String photoUrlValue = UtilsMethods.checkJSONObject(profileObj, profileObj.getString(PROFILE_PHOTO_URL))
                                ? "" : profileObj.getString(PROFILE_PHOTO_URL);

                        callback.onSuccess(photoUrlValue);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Image Uploaded")), Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    showErrorUploadDialog(mContext,profileImageBase64String,savedImageUriStr,imgView,callback);
                }
            }

        });
    }

    public static void showErrorUploadDialog(final Context mContext, final String profileImageBase64String,
                                             final String savedImageUriStr, final ImageView imgView,
                                             final apiSuccessCallback callback){
        // DialogPlus shows nothing while another one is still attached, so a quick failure waits
        // until the upload dialog has faded out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UtilsMethods.showErrorDialog(mContext, new onDialogCallback() {
                    @Override
                    public void onCancel() {
                        // The previous image is restored only when both the saved URI and the view
                        // were supplied.
                        if (savedImageUriStr != null && imgView != null) {
                            setProfileImageFromString(savedImageUriStr, mContext, imgView);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // A retry always shows progress and uses the module name "Profile". Each
                        // further failure opens this dialog again, so the loop runs until an
                        // upload succeeds or the user cancels.
                        uploadImageToServer(true,"Profile",profileImageBase64String,mContext,savedImageUriStr,imgView,callback);

                    }
                },"Image Upload Failed");
            }
        }, 500);
    }

    public static void setProfileImageFromString(String photoUri, Context mContext, ImageView imgUserProfile) {
        Point point = new Point();
        point.x = -1;
        point.y = -1;
        try {
            // The URI is encoded before loading. If the URL is malformed the exception is caught
            // and the view is left unchanged.
            UtilsMethods.loadProfileImage(mContext, "PROFILE",
                    imgUserProfile, UrlEncoder.encode(photoUri), point);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's personal details and stores the whole response as one string in the
     * profile table. Both outcomes dismiss any progress shown on the Activity.
     */
    public static void updateProfileDataFromServer(final Context mContext){

        APIRequest.makeGetArrayObjectRequest(APIManager.getPersonalDetails(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    MyProfileDbData mDbData = new MyProfileDbData();
                    mDbData.myProfileData = response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateMyprofileTable(mDbData);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean checkStoragePermission(Context mContext) {
        // Returns true only when write access to external storage is already granted.
        int result= ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result== PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context mContext) {
       // Shows the system permission prompt; the result arrives asynchronously with request code
       // 900.
       ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},RequestPermissionCode);
    }
}

/*
 * Fetches one page of news for a record id and turns the first entry of the reply into a
 * NewsListObj, which is passed to a callback. getNewsListFromServer shows a progress indicator and
 * sends the request. On a successful array reply it calls saveNewsListArray. That method parses
 * the entry, prunes the cached image files in the NEWS store down to that entry's image name, and
 * invokes the callback.
 */
package com.LanlaRel.news;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethods {

    /**
     * JSON keys read from each news entry; NewsActivity declares the same names, so a key change
     * must be made in both classes.
     */
    private static final String NEWS_TITLE = "Title";
    private static final String NEWS_DATE = "Date";
    private static final String NEWS_DESCP = "descriptions";
    private static final String NEWS_IMAGE_URL = "Imagename";
    private static final String NEWS_SOUND_FILE = "Soundfile";
    private static final String NEWS_DOC = "Doc";
    private static final String NEWS_CAT_PATH = "CatPath";
    private static final String NEWS_FSID = "FSID";

    /**
     * mContext is cast to Activity, so a non-Activity context throws ClassCastException. recordId
     * must be a decimal integer string: "12" becomes 12, while anything non-numeric makes
     * Integer.parseInt throw before a request is sent. On error only a toast appears, and
     * mCallback is not called.
     */
    public static void getNewsListFromServer(int pageNo,
                                             Context mContext,
                                             String recordId,
                                             apiSuccessCallback mCallback) {

        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getNewsList(lanlaRel.getInstance().getUserTokenId(), Integer.parseInt(recordId), pageNo), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // The reply is assumed to be a JSONArray; any exception here or inside the
                    // callback is caught below and only logged.
                    JSONArray newListArray = (JSONArray) response;
                    saveNewsListArray(newListArray, mContext, mCallback);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void saveNewsListArray(JSONArray respArray, Context mContext, apiSuccessCallback callback) {
        NewsListObj mNewsObj = new NewsListObj();
        // Only index 0 is read. An empty array shows a toast and never reaches the callback.
        if (respArray.length() > 0) {
            ArrayList<String> files = new ArrayList<String>();
            try {
                JSONObject mJsonObj = respArray.getJSONObject(0);
                // A field becomes a single space when UtilsMethods.checkJSONObject returns true
                // for the object and that field's string. A missing key makes getString throw
                // JSONException, which skips the remaining fields but still calls back with a
                // partly filled object.
                mNewsObj.newsTitle = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_TITLE)) ? " " : mJsonObj.getString(NEWS_TITLE);
                mNewsObj.newsDate = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DATE)) ? " " : UtilsMethods.getDateInFormat(mJsonObj.getString(NEWS_DATE));
                mNewsObj.newsDescp = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DESCP)) ? " " : mJsonObj.getString(NEWS_DESCP);
                mNewsObj.newsImgUrl = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_IMAGE_URL)) ? " " : mJsonObj.getString(NEWS_IMAGE_URL);
                mNewsObj.newsAudioUrl = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_SOUND_FILE)) ? " " : mJsonObj.getString(NEWS_SOUND_FILE);
                mNewsObj.doc = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DOC)) ? " " : mJsonObj.getString(NEWS_DOC);
                mNewsObj.catPath = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_CAT_PATH)) ? " " : mJsonObj.getString(NEWS_CAT_PATH);
                mNewsObj.fsID = mJsonObj.getInt(NEWS_FSID);
                String fileName = "";
                // Names starting with "http:" are reduced to the URL's file part; other names are
                // used as they are. A malformed URL leaves fileName empty.
                if(mNewsObj.newsImgUrl.startsWith("http:")){
                    try {
                        fileName = UtilsMethods.getFileName(new URL(mNewsObj.newsImgUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }else{
                    fileName = mNewsObj.newsImgUrl;
                }
                files.add(UrlEncoder.encode(fileName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removes files in the NEWS store except the encoded name gathered above, so images of
            // older entries are dropped.
            UtilsMethods.deleteFileExcept(mContext, "NEWS", files);

            callback.onSuccess(mNewsObj);
        } else {
            lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
        }
    }
}

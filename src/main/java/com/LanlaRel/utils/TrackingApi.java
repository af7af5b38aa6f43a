/*
 * Sends page-visit and content-view tracking requests as fire-and-forget GET calls. Each method
 * appends its query parameters to a tracking URL built from the token and hands it to APIRequest.
 * Any response body is discarded, and an error message is shown as a short toast. One shared
 * instance is created lazily by the synchronized getInstance.
 */
package com.LanlaRel.utils;

import android.widget.Toast;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;

public class TrackingApi {

    private static TrackingApi mInstance = null;

    TrackingApi() {

    }

    public static synchronized TrackingApi getInstance() {
        if (null == mInstance) {
            mInstance = new TrackingApi();
        }
        return mInstance;
    }

    public void insertPageLog(String url, String tokenId) {

        // Only the page URL goes through UrlEncoder; it is appended with a leading "&" after the
        // base URL.
        String urlString = APIManager.getTrackLogUrl(tokenId).concat("&url=" + UrlEncoder.encode(url));

        APIRequest.makeGetStringRequest(urlString, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

            }

        });

    }

    public void insertPageContentLog(String typeId, String dataId, String tokenId) {

        // typeId and dataId are appended as given, without encoding.
        String urlString = APIManager.getTrackContentLogUrl(tokenId).concat("&TypeId=" + typeId).concat("&DataId=" + dataId);

        APIRequest.makeGetStringRequest(urlString, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

            }

        });

    }
}

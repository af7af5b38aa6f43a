/*
 * Background worker that uploads locally queued chat rows to the server and deletes each row once
 * the server confirms it. An intent carrying DELETE_CHAT_SYNC under EXTRA_INTENT makes
 * onHandleIntent read all queued rows from ProviderHelper and pass each one to postChatRequest.
 * postChatRequest posts the row's JSON with the user's token and removes the row in the response
 * callback.
 */
package com.LanlaRel.core;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.provider.ProviderHelper;
import com.android.volley.NetworkResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanerService extends IntentService {
    public static final String TAG = "CleanerService";
    public static final int DELETE_CHAT_SYNC = 1;
    public static final String EXTRA_INTENT = "CleanerService.EXTRA_INTENT";

    public CleanerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing EXTRA_INTENT reads as -1, and any value other than DELETE_CHAT_SYNC matches no
        // case, so nothing is done.
        switch (intent.getIntExtra(EXTRA_INTENT, -1)) {
            case DELETE_CHAT_SYNC:
                ArrayList<HashMap<String, String>> map = ProviderHelper.getChatSyncData(getApplicationContext());
                for (HashMap<String, String> h : map) {
                    // A row whose "data" text is not valid JSON is logged and skipped, and the
                    // loop goes on with the next row.
                    try {
                        postChatRequest(h);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    private void postChatRequest(HashMap<String, String> map) throws JSONException {

        final JSONObject postBody = new JSONObject(map.get("data"));
        // Captured before the asynchronous request so the callback deletes exactly the row that
        // was sent.
        final String rowId = map.get("rowid");

        APIRequest.makePostJsonObjectRequestWithHeaderAndBody(APIManager.postChatRequest(lanlaRel.getInstance().getUserTokenId()), postBody, new APIRequest.VolleyResponseMultipartListener() {

            // Errors leave the row in the store, so the next DELETE_CHAT_SYNC run sends it again.
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);

                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    if (jsonObject.has("inserted value")) {
                        // Synced on the server, so drop the local row
                        ProviderHelper.deleteChatSyncByID(getApplicationContext(), rowId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}

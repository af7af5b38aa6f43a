/*
 * Fetches one page of the user's expert-solution list and hands it to the rest of the app.
 * getSolutionListFromServer shows a progress indicator, issues a GET for the requested page, and
 * dismisses the indicator on either outcome. On success it stores page 1 in the local Ask Expert
 * table and posts the array as a sticky EventBus event, so a subscriber registering later still
 * receives the latest page.
 */
package com.LanlaRel.asktheexpert;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.AskExpertData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CommonMethods {

    /**
     * mContext must be an Activity, because each progress call casts it; page numbering starts at
     * 1, the only page that gets cached.
     */
    public static void getSolutionListFromServer(int pageNo, final Context mContext) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getAskSolutionList(lanlaRel.getInstance().getUserTokenId(), pageNo), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // A response that is not a JSONArray fails this cast and falls through to the
                    // catch block below.
                    JSONArray solListArray = (JSONArray) response;
                    AskExpertData mExpertSolListData = new AskExpertData();
                    mExpertSolListData.expertCheckSolution = solListArray.toString();
                    // Only the first page replaces the cached list, so an offline view shows page
                    // 1 even after later pages are loaded.
                    if (pageNo == 1) {
                        DatabaseHelper.getInstance(mContext).addOrUpdateAskExpertTable(mExpertSolListData);
                    }
                    EventBus.getDefault().postSticky(new ExpertSolListEvent(solListArray));
                } catch (Exception e) {
                    // Parse or database failures are only logged, and no event is posted, so
                    // subscribers get nothing for this page.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

            }
        });

    }
}

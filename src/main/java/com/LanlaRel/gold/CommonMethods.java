/*
 * Fetches the current user's gold listing from the server and caches the raw JSON text in the
 * local database, clearing the cached table when the server returns an empty array. The response
 * is then parsed into GoldListDataObj entries and posted as a sticky EventBus event, so
 * subscribers that register later still receive the last list. On a request error, the progress
 * indicator is dismissed and the message is shown as a toast.
 */
package com.LanlaRel.gold;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.GoldDetailsData;
import com.LanlaRel.managers.events.gold_module.GoldListDataEvent;
import com.LanlaRel.managers.serverobjects.GoldListDataObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonMethods {

    /**
     * These are the JSON key names read from each gold entry in the response array.
     */
    public static String GOLD_NAME = "Name",
            GOLD_PRODUCT_TYPE = "ProductType",
            GOLD_REMARKS = "Remarks",
            GOLD_CONTACT_NO = "ContactNo",
            GOLD_CREATED_DATE = "CreatedDate",
            GOLD_ID = "GoldId";

    public static void getGoldListingDetailsFromServer(final Context mContext){
        APIRequest.makeGetArrayObjectRequest(APIManager.getGoldListData(lanlaRel.getInstance().getUserTokenId(),"0"), new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                // mContext must be an Activity, because both failure paths cast it to one.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    GoldDetailsData goldListData = new GoldDetailsData();
                    goldListData.goldDetailsData = response.toString();
                    // A response that is not a JSONArray throws here; the catch below then
                    // dismisses progress, and neither the cache nor the event is updated.
                    JSONArray respArray = (JSONArray) response;
                    // An empty list clears the cached gold data instead of storing it
                    if (!response.toString().equals("[]")) {
                        DatabaseHelper.getInstance(mContext).addOrUpdateGoldTable(goldListData);
                    } else {
                        DatabaseHelper.getInstance(mContext).deleteGoldTableData();
                    }

                    // On the success path this method does not dismiss the progress indicator
                    // itself.
                    saveGoldListResponse(respArray);

                }catch (Exception e){
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts each array element into a GoldListDataObj and posts the list. An empty array still
     * posts an event carrying an empty list, which replaces any earlier sticky list.
     */
    public static void saveGoldListResponse(JSONArray respArray){
        ArrayList<GoldListDataObj> mGoldListDetails = new ArrayList<>();
        if(respArray.length() > 0){
            for(int i=0 ; i<respArray.length() ; i++){
                try {
                    JSONObject mGoldJSON = respArray.getJSONObject(i);
                    GoldListDataObj mGoldObj = new GoldListDataObj();
                    // getString throws if a key is missing, and the per-item catch then skips only
                    // that entry. When checkJSONObject returns true, the field is stored as an
                    // empty string instead of the value.
                    mGoldObj.name = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_NAME)).booleanValue() ? "" : mGoldJSON.getString(GOLD_NAME);
                    mGoldObj.productType = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_PRODUCT_TYPE)).booleanValue() ? "" : mGoldJSON.getString(GOLD_PRODUCT_TYPE);
                    mGoldObj.remarks = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_REMARKS)).booleanValue() ? "" : mGoldJSON.getString(GOLD_REMARKS);
                    mGoldObj.contactNo = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_CONTACT_NO)).booleanValue() ? "" : mGoldJSON.getString(GOLD_CONTACT_NO);
                    mGoldObj.createdDate = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_CREATED_DATE)).booleanValue() ? "" : mGoldJSON.getString(GOLD_CREATED_DATE);
                    mGoldObj.goldId = UtilsMethods.checkJSONObject(mGoldJSON,mGoldJSON.getString(GOLD_ID)).booleanValue() ? "" : mGoldJSON.getString(GOLD_ID);
                    mGoldListDetails.add(mGoldObj);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        GoldListDataEvent mEventModel = new GoldListDataEvent(mGoldListDetails);
        // postSticky keeps only the latest GoldListDataEvent, so each fetch overwrites the
        // previous one for late subscribers.
        EventBus.getDefault().postSticky(mEventModel);
    }
}

/*
 * Fetches the signed-in user's buyer or seller list from the server, keeps a copy in the local
 * database, and broadcasts the array to screens through EventBus. Each method sends one GET
 * request through APIRequest and does all its work in the listener callbacks. The raw array text
 * is stored under a fixed row id, "1" for buy and "2" for sell, and an empty array deletes that
 * row instead. A sticky event then carries the parsed array, unless the caller's tag says to skip
 * it. The Context passed in is cast to Activity for the progress dialog, so callers must pass an
 * Activity.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.BusinessFacilityData;
import com.LanlaRel.managers.events.buysellmodule.MyBuyerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.MySellerJSONEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CommonMethods {



    /**
     * Unlike getSellerFromServer, this method does not open the progress dialog itself. parent
     * must be non-null, because it is compared with equalsIgnoreCase.
     */
    public static void getBuyerFromServer(final Context mContext, final String parent){


        APIRequest.makeGetArrayObjectRequest(APIManager.getBuyer(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Object response) {
                try {
                    // The cast comes before the database write, so a response that is not a
                    // JSONArray lands in the catch and nothing is stored.
                    JSONArray respArray = (JSONArray) response;
                    BusinessFacilityData businFacilData = new BusinessFacilityData();
                    businFacilData.buySellerInfo = response.toString();
                    businFacilData.bId = "1";
                    businFacilData.businessType = "buy";
                    businFacilData.createdDate = "";

                    // The check compares serialized text, so only an empty array "[]" takes the
                    // delete branch. Any non-empty array is written as one row keyed by bId "1".
                    if(!response.toString().equals("[]")) {
                        DatabaseHelper.getInstance(mContext).addOrUpdateBusinessFacilityBuyerTable(businFacilData);
                    }
                    else {
                        DatabaseHelper.getInstance(mContext).deleteParticularData(businFacilData.bId);
                    }

                    // A caller tagged "PostSeller" gets the database update without the
                    // MyBuyerJSONEvent. Every other tag posts it, and as a sticky post EventBus
                    // keeps it, so a subscriber that registers later still receives the latest
                    // array.
                    if(!parent.equalsIgnoreCase("PostSeller")) {
                        EventBus.getDefault().postSticky(new MyBuyerJSONEvent(respArray));
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }


    public static void getSellerFromServer(final Context mContext, final String parent){

        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getSeller(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Object response) {
                // The dialog is dismissed before parsing, so it closes even when the cast or the
                // database write below throws.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray respArray = (JSONArray) response;
                    BusinessFacilityData businFacilData = new BusinessFacilityData();
                    businFacilData.bId = "2";
                    businFacilData.buySellerInfo = response.toString();
                    businFacilData.businessType = "sell";
                    businFacilData.createdDate = "";

                    if(!response.toString().equals("[]")) {
                        DatabaseHelper.getInstance(mContext).addOrUpdateBusinessFacilitySellerTable(businFacilData);
                    }
                    else {
                        DatabaseHelper.getInstance(mContext).deleteParticularData(businFacilData.bId);
                    }
                    // This mirrors the buyer rule: the "PostBuyer" tag suppresses the sticky
                    // MySellerJSONEvent, and the database row "2" is still updated.
                    if(!parent.equalsIgnoreCase("PostBuyer")) {
                        EventBus.getDefault().postSticky(new MySellerJSONEvent(respArray));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



}

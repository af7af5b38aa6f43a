/*
 * Loads loan reference data and the user's loan list into local Storage, and submits a new loan
 * application. The three getters post a small JSON body and store the raw reply text under a fixed
 * key in Storage.getLoanData. Screens then read the cached string instead of receiving a callback,
 * and nothing is stored on error. postLoanDetails sends the application form. When the reply is a
 * plain number, it treats that number as the application number, notifies the listener, and
 * refreshes the cached loan list. Every listener casts the Context to Activity to dismiss
 * progress, even when showProgress is false, so an Activity is always required.
 */
package com.LanlaRel.net.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.loan.LoanPostSuccess;
import com.LanlaRel.net.Client;
import com.LanlaRel.net.HttpRequest;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.UtilsMethods;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanModule {

    /**
     * Requests GetLoanType with QuickMasterTypeId 1 and caches the reply under loan_model_data,
     * replacing whatever was stored before.
     */
    public static void getLoanForModel(final Context context, final boolean showProgress) {

        try {

            if (showProgress)
                lanlaRel.getInstance().showProgress((Activity) context);


            JSONObject obj = new JSONObject();
            obj.put("QuickMasterTypeId", 1);

            String url = "http://www.agriportal.example/MobileApi/GetLoanType";

            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Storage.getLoanData(context).addOrUpdate("loan_model_data", response);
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

    /**
     * Caches the current user's loans under loan_listing_data, sending loanid 0 as the only body
     * field. postLoanDetails calls it with showProgress false after a numbered reply, so the list
     * refreshes without a second indicator.
     */
    public static void getLoanListing(final Context context, final boolean showProgress) {

        try {


            if (showProgress)
                lanlaRel.getInstance().showProgress((Activity) context);


            JSONObject obj = new JSONObject();
            obj.put("loanid", 0);

            String url = "http://www.agriportal.example/MobileApi/GetLoanDetailOfUsers?tokenId=" + lanlaRel.getInstance().getUserTokenId();


            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Storage.getLoanData(context).addOrUpdate("loan_listing_data", response);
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

    /**
     * Makes the same request as getLoanForModel except for QuickMasterTypeId 2 and the cache key
     * loan_for_vehicle, so the two results never overwrite each other.
     */
    public static void getVehicleBrandModel(final Context context, final boolean showProgress) {

        try {

            if (showProgress)
                lanlaRel.getInstance().showProgress((Activity) context);


            JSONObject obj = new JSONObject();
            obj.put("QuickMasterTypeId", 2);

            String url = "http://www.agriportal.example/MobileApi/GetLoanType";

            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Storage.getLoanData(context).addOrUpdate("loan_for_vehicle", response);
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

    /**
     * Values are sent as given, including the two OTP fields; costOfItem travels in the
     * CostOfTractor field. mSuccessCall may be null, and it is called only when the reply parses
     * as an application number.
     */
    public static void postLoanDetails(final Context context, String masterId, String brand, String firstName,
                                       String mobile, String stateId, String districtId, String address, String permaAddress,
                                       String alternateNo, String costOfItem, String reqLoan, String remark, String otpNumHid,
                                       String otpText, final LoanPostSuccess mSuccessCall) {

        try {

            lanlaRel.getInstance().showProgress((Activity) context);

            JSONObject obj = new JSONObject();
            obj.put("MasterTypeId", masterId);
            obj.put("brand", brand);
            obj.put("FirstName", firstName);
            obj.put("MobileNo", mobile);
            obj.put("stateId", stateId);
            obj.put("DistrictId", districtId);
            obj.put("Address", address);
            obj.put("PermanentAddress", permaAddress);
            obj.put("AlterNo", alternateNo);
            obj.put("CostOfTractor", costOfItem);
            obj.put("RequirementOfLoan", reqLoan);
            obj.put("OtherRemarks", remark);
            obj.put("OTPNumHidden", otpNumHid);
            obj.put("OTPText", otpText);

            String url = "http://www.agriportal.example/MobileApi/InsertLoanDetails?tokenId=" + lanlaRel.getInstance().getUserTokenId();


            HttpRequest.post(obj, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Progress is dismissed first, because every branch below only shows a toast
                    // or starts a background refresh.
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                    try {

                        int applicationNo = 0;

                        // JSON replies are validated and shown as is; a plain number is the application number
                        if (response.startsWith("{")) {
                            // Parsed only to check the syntax and then discarded. A malformed body
                            // goes to the JSONException handler, which shows the same raw text.
                            new JSONObject(response);
                            lanlaRel.getInstance().showToast(response, Toast.LENGTH_LONG);
                        } else if (response.startsWith("[")) {
                            new JSONArray(response);
                            lanlaRel.getInstance().showToast(response, Toast.LENGTH_LONG);
                        } else {
                            try {
                                // Quote marks are stripped first, so a reply of "1234" including
                                // its quotes parses to 1234. The toast then reads the translated
                                // label followed by ": 1234".
                                applicationNo = Integer.parseInt(response.replace("\"", ""));
                                lanlaRel.getInstance().showToast(String.format(Locale.getDefault(),
                                        UtilsMethods.getTranslate(context.getString(R.string
                                                .your_applicaition_no)) + ": %s", String.valueOf(applicationNo)),
                                        Toast.LENGTH_LONG);

                                if (mSuccessCall != null)
                                    mSuccessCall.onSuccess();

                                // Refreshing here puts the new application into loan_listing_data
                                // for screens that read the cache.
                                getLoanListing(context, false);

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                lanlaRel.getInstance().showToast(response, Toast.LENGTH_LONG);
                            }
                        }

                    } catch (JSONException e) {
                        e.getMessage();
                        lanlaRel.getInstance().showToast(response, Toast.LENGTH_LONG);
                    }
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
}

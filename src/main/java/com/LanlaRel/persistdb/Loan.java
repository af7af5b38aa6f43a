/*
 * Keeps three loan lookups in the "loan_for_model" preferences file. Loan listings are read with
 * Gson, while the loan-purpose and vehicle-brand lists are parsed by hand from arrays of
 * Masterid/MasterName objects.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.lanlaRel;
import com.LanlaRel.loan.model.LoanDataModel;
import com.LanlaRel.loan.model.LoanForModel;
import com.LanlaRel.loan.model.VehicleBrandModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loan extends Data {
    public static final String LOAN_MODEL_DATA = "loan_model_data";
    public static final String VEHICLE_MODEL_DATA = "loan_for_vehicle";
    public static final String LOAN_LISTING_DATA = "loan_listing_data";
    private static final String LOAN_PREF = "loan_for_model";

    public Loan() {
        super(LOAN_PREF);
    }

    /**
     * The "[]" default gives an empty list, but an empty stored string makes Gson return null.
     * Gson parse errors are not caught, unlike in the two hand-parsed readers.
     */
    public ArrayList<LoanDataModel> getLoanListing() {
        Gson gson = lanlaRel.getGson();
        return gson.fromJson(preferences.getString(LOAN_LISTING_DATA, "[]"),
                new TypeToken<ArrayList<LoanDataModel>>() {
                }.getType());
    }

    /**
     * The JSON has the same Masterid/MasterName shape as in getLoanForVehicle, but it is read from
     * LOAN_MODEL_DATA into LoanForModel, and ids stay strings. A JSONException returns the entries
     * built so far.
     */
    public ArrayList<LoanForModel> getLoanForModel() {
        ArrayList<LoanForModel> loanForModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferences.getString(LOAN_MODEL_DATA, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                LoanForModel loanForModel = new LoanForModel();
                loanForModel.setMasterId(object.getString("Masterid"));
                loanForModel.setMasterName(object.getString("MasterName"));
                loanForModels.add(loanForModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loanForModels;
    }

    /**
     * Brands use the same field names as loan purposes. A missing key gives an empty list, and a
     * bad entry stops parsing but keeps the brands parsed before it.
     */
    public ArrayList<VehicleBrandModel> getLoanForVehicle() {
        ArrayList<VehicleBrandModel> vehicleBrandModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferences.getString(VEHICLE_MODEL_DATA, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                VehicleBrandModel vehicleBrandModel = new VehicleBrandModel();
                vehicleBrandModel.setBrandId(object.getString("Masterid"));
                vehicleBrandModel.setBrandName(object.getString("MasterName"));
                vehicleBrandModels.add(vehicleBrandModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vehicleBrandModels;
    }
}

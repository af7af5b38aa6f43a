/*
 * Parses the cached district list from "district_pref" into DistrictModel objects, reading the
 * "LocationId" and "Location" fields.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.loan.model.DistrictModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class District extends Data {
    private static final String DISTRICT_PREF = "district_pref";
    public static final String DISTRICT_DATA = "district_data";

    public District() {
        super(DISTRICT_PREF);
    }

    /**
     * A missing key yields an empty list. A JSONException returns the districts parsed before it,
     * and both ids and names stay strings.
     */
    public ArrayList<DistrictModel> getDistrictData() {
        ArrayList<DistrictModel> districtModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferences.getString(DISTRICT_DATA, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                DistrictModel districtModel = new DistrictModel();
                districtModel.setLocationId(object.getString("LocationId"));
                districtModel.setLocationName(object.getString("Location"));
                districtModels.add(districtModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return districtModels;
    }
}

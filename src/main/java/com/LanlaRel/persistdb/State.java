/*
 * Parses the cached state list from the "state" preferences file into StateModel objects, reading
 * "LocationID" and "LocationName".
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.loan.model.StateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State extends Data {

    private static final String STATE_PREF = "state";
    public static final String STATE_DATA = "state_data";

    /**
     * Package-private, so code outside this package gets instances only through
     * Storage.getStateData.
     */
    State() {
        super(STATE_PREF);
    }

    /**
     * A missing key yields an empty list. A JSONException returns the states parsed before it.
     */
    public ArrayList<StateModel> getStateModel() {
        ArrayList<StateModel> stateModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferences.getString(STATE_DATA, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                StateModel stateModel = new StateModel();
                stateModel.setStateId(object.getString("LocationID"));
                stateModel.setStateName(object.getString("LocationName"));
                stateModels.add(stateModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stateModels;
    }
}

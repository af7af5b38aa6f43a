/*
 * Wraps one list of StringWithTag entries so it can be passed as one value and read back through
 * getDetails.
 */
package com.LanlaRel.managers.events.gold_module;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class GoldTypeEvent {

    /**
     * This field is static, so constructing another instance changes what every instance returns.
     */
    public static ArrayList<UtilsMethods.StringWithTag> mGoldType = new ArrayList<>();

    public GoldTypeEvent(ArrayList<UtilsMethods.StringWithTag> goldTypeData) {
        mGoldType = goldTypeData;
    }
    public ArrayList<UtilsMethods.StringWithTag> getDetails(){
        return mGoldType;
    }
}

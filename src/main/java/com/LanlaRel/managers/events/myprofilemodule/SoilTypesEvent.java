/*
 * Wraps a list of StringWithTag entries; getDetails returns the list passed to the constructor,
 * not a copy, with its element type kept.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class SoilTypesEvent {
    ArrayList<UtilsMethods.StringWithTag> soilTypesList = new ArrayList<>();

    public SoilTypesEvent(ArrayList<UtilsMethods.StringWithTag> mSoilTypeList) {
        soilTypesList = mSoilTypeList;
    }
    public ArrayList<UtilsMethods.StringWithTag> getDetails(){
        return soilTypesList;
    }
}

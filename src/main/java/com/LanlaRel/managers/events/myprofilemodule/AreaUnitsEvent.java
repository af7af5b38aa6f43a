/*
 * Wraps a list of StringWithTag entries; getDetails returns the same list object the constructor
 * received, typed, with no copy.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class AreaUnitsEvent {
    ArrayList<UtilsMethods.StringWithTag> areaUnitList = new ArrayList<>();

    public AreaUnitsEvent(ArrayList<UtilsMethods.StringWithTag> mAreaUnitList) {
        areaUnitList = mAreaUnitList;
    }

    public ArrayList<UtilsMethods.StringWithTag> getDetails() {
        return areaUnitList;
    }
}

/*
 * Wraps a list of StringWithTag entries; getDetails returns the very list given to the
 * constructor, with its element type kept.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class LandTypesEvent {
    ArrayList<UtilsMethods.StringWithTag> landTypeList = new ArrayList<>();

    public LandTypesEvent(ArrayList<UtilsMethods.StringWithTag> mLandTypeList) {
        landTypeList = mLandTypeList;
    }
    public ArrayList<UtilsMethods.StringWithTag> getDetails(){
        return landTypeList;
    }
}

/*
 * Wraps a list of StringWithTag entries; the constructor keeps the caller's list rather than a
 * copy, and getDetails returns it typed.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class LandTopographyEvent {
    ArrayList<UtilsMethods.StringWithTag> landTopographyList = new ArrayList<>();

    public LandTopographyEvent(ArrayList<UtilsMethods.StringWithTag> mLandTopographyList) {
        landTopographyList = mLandTopographyList;
    }
    public ArrayList<UtilsMethods.StringWithTag> getDetails(){
        return landTopographyList;
    }
}

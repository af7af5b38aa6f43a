/*
 * Wraps a list of StringWithTag entries; getDetails returns the caller's own list, typed, so edits
 * to it after construction are visible.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class FamilyLiteracyEvent {
    ArrayList<UtilsMethods.StringWithTag> literacyList = new ArrayList<>();

    public FamilyLiteracyEvent(ArrayList<UtilsMethods.StringWithTag> mLiteracyList) {
        literacyList = mLiteracyList;
    }
    public ArrayList<UtilsMethods.StringWithTag> getDetails(){
        return literacyList;
    }
}

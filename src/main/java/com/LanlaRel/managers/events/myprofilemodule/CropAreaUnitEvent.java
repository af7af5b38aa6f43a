/*
 * Wraps a list of StringWithTag entries, stored by reference.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class CropAreaUnitEvent {
    ArrayList<UtilsMethods.StringWithTag> cropUnitsList = new ArrayList<>();

    public CropAreaUnitEvent(ArrayList<UtilsMethods.StringWithTag> mCropUnitsList) {
        cropUnitsList = mCropUnitsList;
    }

    /**
     * The raw ArrayList return type means callers must cast each element back to StringWithTag.
     */
    public ArrayList getDetails() {
        return cropUnitsList;
    }
}

/*
 * Wraps a list of StringWithTag entries, stored by reference.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class CropSeasonEvent {
    ArrayList<UtilsMethods.StringWithTag> cropSeasonList = new ArrayList<>();

    public CropSeasonEvent(ArrayList<UtilsMethods.StringWithTag> mCropSeasonList) {
        cropSeasonList = mCropSeasonList;
    }

    /**
     * The raw return type loses the element type, so callers cast each element to StringWithTag.
     */
    public ArrayList getDetails() {
        return cropSeasonList;
    }
}

/*
 * Wraps a list of StringWithTag entries, stored by reference.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class CropPeriodEvent {
    ArrayList<UtilsMethods.StringWithTag> cropPeriodList = new ArrayList<>();

    public CropPeriodEvent(ArrayList<UtilsMethods.StringWithTag> mCropPeriodList) {
        cropPeriodList = mCropPeriodList;
    }

    /**
     * The raw return type loses the element type, so callers cast each element to StringWithTag.
     */
    public ArrayList getDetails() {
        return cropPeriodList;
    }
}

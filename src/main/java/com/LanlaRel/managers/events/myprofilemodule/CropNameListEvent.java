/*
 * Wraps a list of LocaleSpinnerObj; the constructor keeps the caller's list, so getDetails returns
 * that same object, and null stays null.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;

import java.util.ArrayList;

public class CropNameListEvent {
    ArrayList<LocaleSpinnerObj> cropNamesList = new ArrayList<>();

    public CropNameListEvent(ArrayList<LocaleSpinnerObj> mCropNamesList) {
        cropNamesList = mCropNamesList;
    }

    public ArrayList<LocaleSpinnerObj> getDetails() {
        return cropNamesList;
    }
}

/*
 * Event that packs a state spinner list and a saved position into its own UserLocationStateObj.
 */
package com.LanlaRel.managers.events.buysellmodule;

import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class LocationStateListEvent {
    public static ArrayList<LocationSpinnerObj> stateSpinnerList;
    /**
     * Each event gets a fresh holder, so different events do not share this object.
     */
    UserLocationStateObj mStateObj = new UserLocationStateObj();

    /**
     * Stores the list by reference, so later changes to the caller's list also show through
     * getDetails.
     */
    public LocationStateListEvent(ArrayList<LocationSpinnerObj> mStateSpinnerList, int mSavedStatePos) {
        mStateObj.stateSpinnerList = mStateSpinnerList;
        mStateObj.savedStatePos = mSavedStatePos;
    }

    public UserLocationStateObj getDetails() {
        return mStateObj;
    }
}

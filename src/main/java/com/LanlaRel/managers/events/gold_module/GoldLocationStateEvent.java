/*
 * Packs a list of state spinner entries and a saved position into one UserLocationStateObj, which
 * the constructor fills and getDetails returns.
 */
package com.LanlaRel.managers.events.gold_module;

import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class GoldLocationStateEvent {
    /**
     * Each instance gets its own holder, but the list placed in it is the caller's reference, so
     * later changes to that list show through.
     */
    UserLocationStateObj mStateObj = new UserLocationStateObj();
    public GoldLocationStateEvent(ArrayList<LocationSpinnerObj> mStateSpinnerList, int mSavedStatePos) {
        mStateObj.stateSpinnerList = mStateSpinnerList;
        mStateObj.savedStatePos = mSavedStatePos;
    }
    public UserLocationStateObj getDetails(){
        return mStateObj;
    }
}

/*
 * Event wrapping a list of StringWithTag values, kept in a static field shared by every instance
 * of this class.
 */
package com.LanlaRel.managers.events.buysellmodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class BuyerUnitsEvent {
    public static ArrayList<UtilsMethods.StringWithTag> mBuyerUnitsList = new ArrayList<UtilsMethods.StringWithTag>();

    /**
     * Overwrites the static list, so each new event replaces the list that earlier instances
     * return from getDetails.
     */
    public BuyerUnitsEvent(ArrayList<UtilsMethods.StringWithTag> mBuyerUnitsList) {
        BuyerUnitsEvent.mBuyerUnitsList = mBuyerUnitsList;
    }

    public ArrayList<UtilsMethods.StringWithTag> getDetails() {
        return mBuyerUnitsList;
    }
}

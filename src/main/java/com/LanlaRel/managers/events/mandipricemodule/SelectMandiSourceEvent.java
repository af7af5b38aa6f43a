/*
 * Wraps a list of StringWithTag entries, keeping the caller's list itself rather than a copy.
 */
package com.LanlaRel.managers.events.mandipricemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class SelectMandiSourceEvent {

    ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();


    public SelectMandiSourceEvent(ArrayList<UtilsMethods.StringWithTag> mServiceSourceList) {
        serviceSourceList = mServiceSourceList;
    }

    /**
     * The return type is a raw ArrayList, so callers have to cast its elements back to
     * StringWithTag.
     */
    public ArrayList getDetails() {
        return serviceSourceList;
    }
}

/*
 * Wraps a list of StringWithTag items; the constructor replaces the initial empty list, and
 * getDetails returns that same list under a raw ArrayList type.
 */
package com.LanlaRel.managers.events.weathermodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class MyLocServiceSourceEvent
{
    ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();

    public MyLocServiceSourceEvent(ArrayList<UtilsMethods.StringWithTag> mServiceSourceList) {
        this.serviceSourceList = mServiceSourceList;
    }

    public ArrayList getDetails() {
        return serviceSourceList;
    }
}

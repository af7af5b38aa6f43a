/*
 * Event carrying one GpsObj, stored by reference and returned unchanged.
 */
package com.LanlaRel.managers.events.buysellmodule;

import com.LanlaRel.managers.serverobjects.GpsObj;

public class GeoLocationEvent {
    GpsObj mObj;

    public GeoLocationEvent(GpsObj gpsObj) {
        this.mObj = gpsObj;
    }

    public GpsObj getDetails() {
        return mObj;
    }
}

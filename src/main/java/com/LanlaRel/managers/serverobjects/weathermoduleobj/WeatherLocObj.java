package com.LanlaRel.managers.serverobjects.weathermoduleobj;

/**
 * A saved weather location (preference) of the user.
 */
public class WeatherLocObj {

    public int preferId;
    public String locationName;
    public String talukaName;
    public String serviceSourceName;

    public WeatherLocObj() {
    }
}

/*
 * Wraps a list of WeatherLocObj; the argument replaces the starting empty list, and getDetails
 * hands back that same reference, so a null argument yields null.
 */
package com.LanlaRel.managers.events.weathermodule;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherLocObj;

import java.util.ArrayList;

public class MyLocWeatherPrefListEvent
{
    public ArrayList<WeatherLocObj> weatherPrefList = new ArrayList<>();

    public MyLocWeatherPrefListEvent(ArrayList<WeatherLocObj> mPrefList) {
        this.weatherPrefList = mPrefList;
    }

    public ArrayList<WeatherLocObj> getDetails() {
        return weatherPrefList;
    }
}

/*
 * Wraps a list of WeatherSpinnerObj; the constructor's argument replaces the initial empty list,
 * and getDetails returns that same reference, not a copy.
 */
package com.LanlaRel.managers.events.weathermodule;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;

import java.util.ArrayList;

public class MyLocStateListEvent
{
    public ArrayList<WeatherSpinnerObj> stateItemList = new ArrayList<>();

    public MyLocStateListEvent(ArrayList<WeatherSpinnerObj> mStateItemList) {
        this.stateItemList = mStateItemList;
    }

    public ArrayList<WeatherSpinnerObj> getDetails() {
        return stateItemList;
    }
}

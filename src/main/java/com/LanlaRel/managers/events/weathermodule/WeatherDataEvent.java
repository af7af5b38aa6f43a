package com.LanlaRel.managers.events.weathermodule;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;

public class WeatherDataEvent
{
    /**
     * Static field: every WeatherDataEvent shares it. Constructing a new event replaces the shared
     * value; getDetails() returns the data this instance was constructed with.
     */
    public static WeatherEventBusObj weatherDataObj;

    private final WeatherEventBusObj details;

    public WeatherDataEvent(WeatherEventBusObj mWeatherDataObj){
        this.weatherDataObj = mWeatherDataObj;
        this.details = mWeatherDataObj;
    }

    public WeatherEventBusObj getDetails(){
        return details;
    }
}

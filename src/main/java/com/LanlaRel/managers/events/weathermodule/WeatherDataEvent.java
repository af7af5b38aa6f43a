package com.LanlaRel.managers.events.weathermodule;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;

public class WeatherDataEvent
{
    /**
     * Static field: every WeatherDataEvent shares it. Constructing a new event replaces the value
     * that earlier instances return.
     */
    public static WeatherEventBusObj weatherDataObj;

    public WeatherDataEvent(WeatherEventBusObj mWeatherDataObj){
        this.weatherDataObj = mWeatherDataObj;
    }

    public WeatherEventBusObj getDetails(){
        return weatherDataObj;
    }
}

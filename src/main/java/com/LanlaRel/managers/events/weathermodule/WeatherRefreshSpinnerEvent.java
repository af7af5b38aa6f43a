/*
 * An empty class with no fields, so an instance carries only its type.
 */
package com.LanlaRel.managers.events.weathermodule;

public class WeatherRefreshSpinnerEvent
{
}

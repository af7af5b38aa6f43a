/*
 * Plain holder of three public string fields, with no methods or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class WeatherData {
    public String createdDate;
    public String weatherData;
    public String weatherPrefLocations;
}

/*
 * Callback through which a date list asks its host to show a position.
 */
package com.LanlaRel.weather;

public interface WeatherInterface {

    void setUpInitialData(int pos);
}

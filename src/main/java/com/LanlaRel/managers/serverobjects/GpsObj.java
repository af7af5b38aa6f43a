/*
 * Coordinates default to 0.0, not null, until assigned; the address starts null.
 */
package com.LanlaRel.managers.serverobjects;

public class  GpsObj
{
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    public String completeAddress;
}

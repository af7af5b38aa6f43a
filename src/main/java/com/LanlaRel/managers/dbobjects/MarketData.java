/*
 * Plain holder of three public string fields, with no behaviour of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class MarketData {
    public String createdDate;
    public String marketData;
    public String marketPrefLocations;
}

/*
 * Holds a unit id and name, and toString returns the name, or null if unset.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

public class BusinFacilUnitsObj {
    public String UOMID;
    public String UOMName;

    public String toString(){ return UOMName; }
}

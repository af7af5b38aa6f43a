/*
 * Holds state items, an Integer-keyed TreeMap iterated in ascending key order, and a state
 * position and district id that both default to "0".
 */
package com.LanlaRel.managers.serverobjects;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class LocationStatePrefObj
{
    public ArrayList<UtilsMethods.StringWithTag> stateItemList = new ArrayList<>();
    public Map<Integer,String> locationMap = new TreeMap<>();
    public String userStatePos = "0";
    public String districtId = "0";
}

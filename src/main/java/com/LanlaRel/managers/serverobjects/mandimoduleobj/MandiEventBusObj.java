/*
 * Holds nested price records keyed by two strings, with the outer keys sorted by the TreeMap, next
 * to district and commodity choice lists.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MandiEventBusObj {

    public Map<String, Map<String, ArrayList<MktDataPrefObj>>> mktDataHashMap = new TreeMap<>();
    public ArrayList<MandiSpinnerObj> districtList = new ArrayList<>();
    public ArrayList<MandiSpinnerObj> commodityList = new ArrayList<>();
}

/*
 * Wraps one list of GoldListDataObj so it can be passed as a single value and read back through
 * getDetails.
 */
package com.LanlaRel.managers.events.gold_module;

import com.LanlaRel.managers.serverobjects.GoldListDataObj;

import java.util.ArrayList;

public class GoldListDataEvent {

    /**
     * This field is static, so each new instance replaces the list that every existing instance
     * returns.
     */
    public static ArrayList<GoldListDataObj> mGoldDetailList = new ArrayList<>();

    public GoldListDataEvent(ArrayList<GoldListDataObj> goldDetailList) {
        mGoldDetailList = goldDetailList;
    }
    public ArrayList<GoldListDataObj> getDetails(){
        return mGoldDetailList;
    }
}

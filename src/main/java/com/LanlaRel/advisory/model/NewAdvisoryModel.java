/*
 * Gson wrapper for the "OBDdt1" array of OBDdt1Item. The list starts empty, so a new instance
 * returns an empty list rather than null until setOBDdt1 replaces it.
 */
package com.LanlaRel.advisory.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewAdvisoryModel {

    @SerializedName("OBDdt1")
    private ArrayList<OBDdt1Item> oBDdt1 = new ArrayList<>();

    public ArrayList<OBDdt1Item> getOBDdt1() {
        return oBDdt1;
    }

    public void setOBDdt1(ArrayList<OBDdt1Item> oBDdt1) {
        this.oBDdt1 = oBDdt1;
    }

    @Override
    public String toString() {
        return
                "NewAdvisoryModel{" +
                        ",oBDdt1 = '" + oBDdt1 + '\'' +
                        "}";
    }
}

/*
 * Gson-mapped wrapper that holds the CEREALSAdvi list read from a JSON object's "CEREALS" array.
 * The list stays null until Gson or setCEREALS fills it, so callers must check it before
 * iterating.
 */
package com.LanlaRel.advisory.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvisoryCategoryModel {

    @SerializedName("CEREALS")
    private ArrayList<CEREALSAdvi> cEREALS;

    public ArrayList<CEREALSAdvi> getCEREALS() {
        return cEREALS;
    }

    public void setCEREALS(ArrayList<CEREALSAdvi> cEREALS) {
        this.cEREALS = cEREALS;
    }

    @Override
    public String toString() {
        return
                "AdvisoryCategoryModel{" +
                        "cEREALS = '" + cEREALS + '\'' +
                        "}";
    }
}

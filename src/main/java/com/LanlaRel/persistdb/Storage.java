/*
 * Lazily creates one instance of each cache class and rebinds it to the given Context on every
 * call. All callers therefore share the same instances and the listeners registered on them.
 */
package com.LanlaRel.persistdb;

import android.content.Context;

public class Storage {

    /**
     * These static fields keep each instance for the life of the process, along with the last
     * Context passed to it.
     */
    private static Loan loanData;
    private static State stateData;
    private static District district;
    private static AgriLib agriLib;
    private static Advisory advisory;
    private static AdvisoryCategory advisoryCategory;
    private static AgriLibCategory agriLibCategory;

    /**
     * Runs with() even when the instance is reused, so the preferences are reopened through the
     * newly passed Context. Every getter below follows this same pattern.
     */
    public static Loan getLoanData(Context context) {
        if (loanData == null) loanData = new Loan();
        loanData.with(context);
        return loanData;
    }

    public static State getStateData(Context context) {
        if (stateData == null) stateData = new State();
        stateData.with(context);
        return stateData;
    }

    public static District getDistrictData(Context context) {
        if (district == null) district = new District();
        district.with(context);
        return district;
    }

    public static AgriLib getAgriLibData(Context context) {
        if (agriLib == null) agriLib = new AgriLib();
        agriLib.with(context);
        return agriLib;
    }

    public static Advisory getAdvisoryData(Context context) {
        if (advisory == null) advisory = new Advisory();
        advisory.with(context);
        return advisory;
    }

    public static AdvisoryCategory getAdvisoryCategoryData(Context context) {
        if (advisoryCategory == null) advisoryCategory = new AdvisoryCategory();
        advisoryCategory.with(context);
        return advisoryCategory;
    }

    public static AgriLibCategory getAgriLibCategoryData(Context context) {
        if (agriLibCategory == null) agriLibCategory = new AgriLibCategory();
        agriLibCategory.with(context);
        return agriLibCategory;
    }
}

/*
 * Holds two lists of tagged strings; both start empty, so callers can add without null checks.
 */
package com.LanlaRel.managers.serverobjects;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class LoanTypeListObj
{
    public ArrayList<UtilsMethods.StringWithTag> mLoanTypeList = new ArrayList<>();
    public ArrayList<UtilsMethods.StringWithTag> mVehicleBrandList = new ArrayList<>();

}

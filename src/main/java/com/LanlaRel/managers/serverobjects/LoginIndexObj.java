/*
 * Holds fifteen public String fields with user, location, coordinate, device and referral details,
 * all null until set; even the ids and coordinates are strings.
 */
package com.LanlaRel.managers.serverobjects;

public class LoginIndexObj
{
    public String languageCulture ;
    public String userName ;
    public String password ;
    public String firstname ;
    public String OSType;
    public String districtId ;
    public String talukaId ;
    public String stateId;
    public String districtName ;
    public String stateName ;
    public String refCode ;
    public String mobileId ;
    public String latitude ;
    public String longitude;
    public String registrationId ;
}

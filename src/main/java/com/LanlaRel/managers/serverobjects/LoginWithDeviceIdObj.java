/*
 * Holds six public String fields, including a token and user details, all initially null.
 */
package com.LanlaRel.managers.serverobjects;

public class LoginWithDeviceIdObj
{
    public String tokenId ;
    public String userName ;
    public String firstName ;
    public String districtId ;
    public String refferelCode ;
    public String locationID;
}

/*
 * Holds a user's token, identity, district, location, role, category, product and package details;
 * most fields are strings and start null.
 */
package com.LanlaRel.managers.serverobjects;

public class LoginUserObj
{
    public String tokenId ;
    public String userId ;
    public String userPassword ;
    public String userDistrictId ;
    public String userDistrictName ;
    public String userLocationId ;
    public String userLocationText ;
    public String userRolesId ;
    public String userRolesName ;
    public String userCategoryId ;
    public String userCategoryText ;
    public String userEmail ;
    public String userDisplayName ;
    public String userName ;
    public String userCulture ;
    public String productId ;
    public String productName ;
    public String registrationId ;
    public String refCode ;
    public String hasPreferences ;
    public String userType ;
    public String packageId;
    public String packageName;
    /**
     * These two start as empty strings rather than null, so string calls on them do not throw
     * before assignment.
     */
    public String profileImageUrl = "" ;
    public String appPath = "" ;
    public int parentUserId ;
    /**
     * This boxed Boolean starts null; unboxing it before assignment throws NullPointerException.
     */
    public Boolean isPortal;
    public String latitude;
    public String longitude;
    public int farmerType;
}

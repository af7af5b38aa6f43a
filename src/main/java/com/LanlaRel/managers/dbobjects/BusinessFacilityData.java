/*
 * Plain holder of five public string fields, with no methods or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class BusinessFacilityData {
    public String createdDate;
    public String buySellerInfo;
    public String buySellerImages;
    public String businessType;
    public String bId;
}

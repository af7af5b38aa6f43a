/*
 * Plain holder of three public string fields, with no methods or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class LandDetailsData {
    public String createdDate;
    public String landData;
    public String landImages;
}

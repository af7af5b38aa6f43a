/*
 * Plain holder of three public string fields, with no logic attached.
 */
package com.LanlaRel.managers.dbobjects;

public class CommodityData {
    public String createdDate;
    public String commodityImagesData;
    public String commodityImagesName;



}

/*
 * Plain holder of three public string fields, with no behaviour of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class CropDetailsData {
    public String createdDate;
    public String cropData;
    public String cropImages;
}

/*
 * Plain holder of three public string fields, with no behaviour attached.
 */
package com.LanlaRel.managers.dbobjects;

public class NewsData {
    public String createdDate;
    public String newsData;
    public String newsImages;


}

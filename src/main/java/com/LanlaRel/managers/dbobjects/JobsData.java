/*
 * Plain holder of three public string fields, with no behaviour of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class JobsData {
    public String createdDate;
    public String jobsData;
    public String jobsImages;
}

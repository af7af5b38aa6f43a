/*
 * Plain holder of three public string fields, with no logic of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class PersonalDetailsData {
    public String createdDate;
    public String personalData;
    public String personalImages;
}

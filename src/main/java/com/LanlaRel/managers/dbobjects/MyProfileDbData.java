/*
 * Plain holder of three public string fields, with no logic of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class MyProfileDbData {
    public String createdDate;
    public String myProfileData;
    public String myProfileImages;

}

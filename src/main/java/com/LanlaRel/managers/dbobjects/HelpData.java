/*
 * Plain holder of four public string fields, with no logic attached.
 */
package com.LanlaRel.managers.dbobjects;

public class HelpData {
    public String createdDate;
    public String helpData;
    public String helpImages;
    public String helpCurrentLang;
}

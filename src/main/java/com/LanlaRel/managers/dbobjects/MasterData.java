/*
 * Plain holder of three public string fields, with no methods or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class MasterData {
    public String createdDate;
    public String generalNotifications;
    public String getByLanguage;
}

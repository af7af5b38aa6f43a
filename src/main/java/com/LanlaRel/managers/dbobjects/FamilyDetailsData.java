/*
 * Plain holder of three public string fields, with no methods or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class FamilyDetailsData {
   public String createdDate;
   public String familyData;
   public String familyImages;
}

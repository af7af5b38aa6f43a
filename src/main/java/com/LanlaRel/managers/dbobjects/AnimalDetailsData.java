/*
 * Plain holder of three public string fields, with no logic of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class AnimalDetailsData {
    public String createdDate;
    public String animalData;
    public String animalImages;
}

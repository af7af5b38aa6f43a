/*
 * Profile completion percentage kept as a string, plus per-section flags. The Boolean fields can
 * be null as well as true or false.
 */
package com.LanlaRel.managers.serverobjects;

public class ProfileComplObj {
    public String profilePerc;

    public Boolean isPersonalDetail;
    public Boolean isLandDetail;
    public Boolean isCropDetail;
    public Boolean isAnimalDetail;
    public Boolean isFamilyDetail;

}

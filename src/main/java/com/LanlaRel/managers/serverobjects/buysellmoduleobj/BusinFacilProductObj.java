/*
 * Plain holder of five int fields, with no behaviour and no parceling.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

public class BusinFacilProductObj {
    public int category;
    public int catId;
    public int catImageUrl;
    public int parentCatId;
    public int parentCatName;
}

/*
 * Holds five public int fields, all zero until assigned.
 */
package com.LanlaRel.managers.serverobjects;

public class  AgriProdCategoryObj
{
    public int catId;
    public int parentCatId;
    public int category;
    public int parentCatName;
    public int catImageUrl;
}

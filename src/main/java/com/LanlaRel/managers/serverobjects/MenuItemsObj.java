/*
 * Pairs a menu title string with a Drawable icon object.
 */
package com.LanlaRel.managers.serverobjects;

import android.graphics.drawable.Drawable;

public class MenuItemsObj
{
    public String menuTitle;
    public Drawable menuIconUrl;
}

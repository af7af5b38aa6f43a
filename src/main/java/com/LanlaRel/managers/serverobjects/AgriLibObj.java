/*
 * Pairs an int icon id with a text description string.
 */
package com.LanlaRel.managers.serverobjects;

public class AgriLibObj
{
    public int imgIconId;
    public String textDescp;
}

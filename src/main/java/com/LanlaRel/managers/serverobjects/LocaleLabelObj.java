/*
 * Maps label keys to text, matching keys regardless of letter case.
 */
package com.LanlaRel.managers.serverobjects;

import java.util.TreeMap;

public class LocaleLabelObj
{
    public TreeMap<String, String> localHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
}

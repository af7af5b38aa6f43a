/*
 * Plain holder of four public strings with no behavior.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

public class MandiLocObj {
    public String Source;
    public String Location;
    public String Mandi;
    public String Crop;
}

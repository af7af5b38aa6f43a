/*
 * Wraps a list of MandiLocPrefObj so it can be handed over as one value and read back unchanged.
 */
package com.LanlaRel.managers.events.mandipricemodule;

import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiLocPrefObj;

import java.util.ArrayList;

public class MandiPrefLocEvent {
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * field null.
     */
    public ArrayList<MandiLocPrefObj> mandiPrefList = new ArrayList<>();

    public MandiPrefLocEvent(ArrayList<MandiLocPrefObj> mPrefList) {
        mandiPrefList=  mPrefList;
    }

    public ArrayList<MandiLocPrefObj> getDetails() {
        return mandiPrefList;
    }
}

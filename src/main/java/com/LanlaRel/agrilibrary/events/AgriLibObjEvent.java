/*
 * Carries a list of AgriLibUserSharedObj items as an event payload and returns the same list it
 * was given.
 */
package com.LanlaRel.agrilibrary.events;

import com.LanlaRel.managers.serverobjects.AgriLibUserSharedObj;

import java.util.ArrayList;

public class AgriLibObjEvent {
    private final ArrayList<AgriLibUserSharedObj> list;

    public AgriLibObjEvent(ArrayList<AgriLibUserSharedObj> list) {
        this.list = list;
    }

    public ArrayList<AgriLibUserSharedObj> getList() {
        return list;
    }
}

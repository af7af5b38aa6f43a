/*
 * Carries a list of AgriLibDetailObj search results as an event payload and returns the same list
 * it was given.
 */
package com.LanlaRel.agrilibrary.events;

import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;

import java.util.ArrayList;

public class SearchAgriLibObjEvent {
    private final ArrayList<AgriLibDetailObj> list;

    public SearchAgriLibObjEvent(ArrayList<AgriLibDetailObj> list) {
        this.list = list;
    }

    public ArrayList<AgriLibDetailObj> getList() {
        return list;
    }
}

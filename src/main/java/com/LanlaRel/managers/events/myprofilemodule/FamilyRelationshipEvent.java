/*
 * Wraps a list of LocaleSpinnerObj; the constructor keeps the caller's reference rather than a
 * copy, and getDetails returns it with its element type.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;

import java.util.ArrayList;

public class FamilyRelationshipEvent {
    ArrayList<LocaleSpinnerObj> relationNameList = new ArrayList<>();

    public FamilyRelationshipEvent(ArrayList<LocaleSpinnerObj> mRelationNamesList) {
        relationNameList = mRelationNamesList;
    }
    public ArrayList<LocaleSpinnerObj> getDetails(){
        return relationNameList;
    }
}

/*
 * Wraps a list of StringWithTag entries, stored by reference and handed back by getDetails.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class AnimalTypesEvent {
    ArrayList<UtilsMethods.StringWithTag> animalTypesList = new ArrayList<>();

    public AnimalTypesEvent(ArrayList<UtilsMethods.StringWithTag> mAnimalTypesList) {
        animalTypesList = mAnimalTypesList;
    }

    /**
     * The raw return type drops the element type, so callers must cast.
     */
    public ArrayList getDetails() {
        return animalTypesList;
    }
}

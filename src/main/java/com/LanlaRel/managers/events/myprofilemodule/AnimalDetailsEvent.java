/*
 * Wraps a list of AnimalDetailsObj, storing the caller's reference, so later edits to that list
 * show through getDetails.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail.AnimalDetailsObj;

import java.util.ArrayList;

public class AnimalDetailsEvent {
    ArrayList<AnimalDetailsObj> animalDetailsList = new ArrayList<>();

    public AnimalDetailsEvent(ArrayList<AnimalDetailsObj> mAnimalDetailsList) {
        animalDetailsList = mAnimalDetailsList;
    }
    public ArrayList<AnimalDetailsObj> getDetails(){
      return animalDetailsList;
    }
}

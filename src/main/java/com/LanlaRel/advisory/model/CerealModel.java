/*
 * Pairs a list of title strings with a map from string keys to lists of CEREALSAdvi. The code here
 * does not link the two or create either one, so both stay null until their setters run.
 */
package com.LanlaRel.advisory.model;

import java.util.ArrayList;
import java.util.HashMap;

public class CerealModel {

    private ArrayList<String> titles;
    private HashMap<String, ArrayList<CEREALSAdvi>> childMap;

    public void setTitlesList(ArrayList<String> titles){

        this.titles = titles;
    }

    public ArrayList<String> getTitlesList(){

        return this.titles;
    }

    public void setChildMap(HashMap<String,ArrayList<CEREALSAdvi>> childMap){

        this.childMap = childMap;
    }

    public HashMap<String,ArrayList<CEREALSAdvi>> getChildMap(){

        return this.childMap;
    }

}

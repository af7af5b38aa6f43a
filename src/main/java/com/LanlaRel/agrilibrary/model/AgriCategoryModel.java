/*
 * Gson maps a JSON object's "CEREALS" array into the list of CEREALSAgri entries held here;
 * toString renders that list through each entry's own toString.
 */
package com.LanlaRel.agrilibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgriCategoryModel{

	@SerializedName("CEREALS")
	private ArrayList<CEREALSAgri> cEREALS;

	public ArrayList<CEREALSAgri> getCEREALS(){
		return cEREALS;
	}

	public void setCEREALS(ArrayList<CEREALSAgri> cEREALS){
		this.cEREALS = cEREALS;
	}

	@Override
 	public String toString(){
		return 
			"AgriCategoryModel{" + 
			"cEREALS = '" + cEREALS + '\'' + 
			"}";
		}
}

/*
 * Wraps a list of animal records so the whole list can be passed as one Parcelable. writeToParcel
 * writes it as a typed list, and the Parcel constructor rebuilds it with AnimalDetailsObj.CREATOR.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnimalDetailParceable implements Parcelable {
    public ArrayList<AnimalDetailsObj> animalRecordList = new ArrayList<>();

    public AnimalDetailParceable() {
    }

    protected AnimalDetailParceable(Parcel in) {
        // createTypedArrayList replaces the initial empty list with a new ArrayList; a list
        // written as null comes back as null, not empty.
        animalRecordList = in.createTypedArrayList(AnimalDetailsObj.CREATOR);
    }

    public static final Creator<AnimalDetailParceable> CREATOR = new Creator<AnimalDetailParceable>() {
        @Override
        public AnimalDetailParceable createFromParcel(Parcel in) {
            return new AnimalDetailParceable(in);
        }

        @Override
        public AnimalDetailParceable[] newArray(int size) {
            return new AnimalDetailParceable[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(animalRecordList);
    }
}

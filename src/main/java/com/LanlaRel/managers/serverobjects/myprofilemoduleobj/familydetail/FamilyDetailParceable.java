/*
 * Carries a list of family member records as one Parcelable, using the generic writeList and
 * readList instead of the typed-list calls used for the animal and crop lists.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FamilyDetailParceable implements Parcelable {
    public ArrayList<FamilyDetailsObj> familyRecordList = new ArrayList<>();

    public FamilyDetailParceable() {
    }

    protected FamilyDetailParceable(Parcel in) {
        // readList appends into an existing list, so a fresh list is created first. writeList
        // stores each element's class name, and readList uses the FamilyDetailsObj class loader
        // passed here to find that class and its CREATOR when reading.
        familyRecordList = new ArrayList<>();
        in.readList(familyRecordList, FamilyDetailsObj.class.getClassLoader());
    }

    public static final Creator<FamilyDetailParceable> CREATOR = new Creator<FamilyDetailParceable>() {
        @Override
        public FamilyDetailParceable createFromParcel(Parcel in) {
            return new FamilyDetailParceable(in);
        }

        @Override
        public FamilyDetailParceable[] newArray(int size) {
            return new FamilyDetailParceable[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(familyRecordList);
    }


}

/*
 * Wraps a list of land records so the whole list can travel through an Android Parcel, for example
 * inside a Bundle or Intent; each record is flattened by LandDetailsObj's own writeToParcel and
 * rebuilt by its CREATOR.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LandDetailParceable implements Parcelable {
    public ArrayList<LandDetailsObj> landRecordList = new ArrayList<LandDetailsObj>();

    public LandDetailParceable() {
    }


    protected LandDetailParceable(Parcel in) {
        // Replaces the empty default list with the one read back; a list that was written as null
        // comes back as null here.
        landRecordList = in.createTypedArrayList(LandDetailsObj.CREATOR);
    }

    public static final Creator<LandDetailParceable> CREATOR = new Creator<LandDetailParceable>() {
        @Override
        public LandDetailParceable createFromParcel(Parcel in) {
            return new LandDetailParceable(in);
        }

        @Override
        public LandDetailParceable[] newArray(int size) {
            return new LandDetailParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(landRecordList);
    }
}

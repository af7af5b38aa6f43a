/*
 * Carries a list of crop records as one Parcelable. writeToParcel stores the list with
 * writeTypedList, and the Parcel constructor restores it with CropDetailsObj.CREATOR, with no
 * class name written per element.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CropDetailParceable implements Parcelable {
    public ArrayList<CropDetailsObj> cropRecordList = new ArrayList<>();

    public CropDetailParceable() {
    }

    protected CropDetailParceable(Parcel in) {
        // Replaces the field initialiser's empty list; if a null list was written, this yields
        // null, so code reading the list after unparcelling cannot assume it is non-null.
        cropRecordList = in.createTypedArrayList(CropDetailsObj.CREATOR);
    }

    public static final Creator<CropDetailParceable> CREATOR = new Creator<CropDetailParceable>() {
        @Override
        public CropDetailParceable createFromParcel(Parcel in) {
            return new CropDetailParceable(in);
        }

        @Override
        public CropDetailParceable[] newArray(int size) {
            return new CropDetailParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cropRecordList);
    }
}

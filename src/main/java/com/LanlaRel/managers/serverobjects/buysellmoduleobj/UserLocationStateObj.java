/*
 * Carries a list of state spinner entries and a saved selection index through a Parcel. The
 * constructor reads the list first and then the int, the same order writeToParcel writes them.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class UserLocationStateObj implements Parcelable {

    public ArrayList<LocationSpinnerObj> stateSpinnerList;
    /**
     * Index into stateSpinnerList; it defaults to 0, the first position, when nothing was saved.
     */
    public int savedStatePos = 0;

    public UserLocationStateObj() {
    }

    protected UserLocationStateObj(Parcel in) {
        // A null stateSpinnerList is written as a null marker and comes back as null.
        stateSpinnerList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        savedStatePos = in.readInt();
    }

    public static final Creator<UserLocationStateObj> CREATOR = new Creator<UserLocationStateObj>() {
        @Override
        public UserLocationStateObj createFromParcel(Parcel in) {
            return new UserLocationStateObj(in);
        }

        @Override
        public UserLocationStateObj[] newArray(int size) {
            return new UserLocationStateObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(stateSpinnerList);
        parcel.writeInt(savedStatePos);
    }
}

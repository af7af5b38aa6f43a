/*
 * Keeps the state of a location picker so it can be put into a Parcel and restored: the loaded
 * state and district lists, the chosen spinner positions and the last saved state and district
 * entries. Values are written and read as three ints, two typed lists, two nested Parcelables and
 * one string, always in that fixed order.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.personaldetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class AddPersonalParceable implements Parcelable {

    /**
     * Spinner indexes start at 0, the first entry, until the caller sets them.
     */
    public int stateSelectedPos = 0;
    public int distSelectedPos = 0;
    public int talukSelectedPos = 0;
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<LocationSpinnerObj>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<LocationSpinnerObj>();
    public LocationSpinnerObj stateSavedObj = new LocationSpinnerObj();
    public LocationSpinnerObj distSavedObj = new LocationSpinnerObj();
    /**
     * Null by default; writeString and readString carry a null value through unchanged.
     */
    public String selectedStateName;

    public AddPersonalParceable() {
    }


    /**
     * The two nested objects are read with LocationSpinnerObj's class loader so the Parcel can
     * find that class; a null written by writeParcelable reads back as null.
     */
    protected AddPersonalParceable(Parcel in) {
        stateSelectedPos = in.readInt();
        distSelectedPos = in.readInt();
        talukSelectedPos = in.readInt();
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        distList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        stateSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        distSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        selectedStateName = in.readString();
    }

    public static final Creator<AddPersonalParceable> CREATOR = new Creator<AddPersonalParceable>() {
        @Override
        public AddPersonalParceable createFromParcel(Parcel in) {
            return new AddPersonalParceable(in);
        }

        @Override
        public AddPersonalParceable[] newArray(int size) {
            return new AddPersonalParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stateSelectedPos);
        dest.writeInt(distSelectedPos);
        dest.writeInt(talukSelectedPos);
        dest.writeTypedList(stateList);
        dest.writeTypedList(distList);
        dest.writeParcelable(stateSavedObj, flags);
        dest.writeParcelable(distSavedObj, flags);
        dest.writeString(selectedStateName);
    }
}

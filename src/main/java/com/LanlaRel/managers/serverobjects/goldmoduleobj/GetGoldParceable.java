/*
 * Holds selection state for the gold module: chosen positions for state, district and gold type,
 * the state and district option lists with their chosen items, a selected state name and two
 * flags. It round-trips through a Parcel, with writeToParcel and the Parcel constructor sharing
 * one field order. CREATOR links the framework to that constructor. List items are
 * LocationSpinnerObj from the create-profile package.
 */
package com.LanlaRel.managers.serverobjects.goldmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class GetGoldParceable implements Parcelable {

    /**
     * goldTypeSelectedPos has no matching list in this class; only its index is kept.
     */
    public int stateSelectedPos = 0;
    public int distSelectedPos = 0;
    public int goldTypeSelectedPos = 0;
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();
    public LocationSpinnerObj stateSavedObj = new LocationSpinnerObj();
    public LocationSpinnerObj distSavedObj = new LocationSpinnerObj();
    /**
     * Unlike the other fields, selectedStateName has no initializer and starts as null, which
     * writeString and readString carry through.
     */
    public String selectedStateName;
    /**
     * isOrientationChanged starts false and isFirstRun starts true; both are boxed, so null is
     * also possible and is preserved by writeValue/readValue.
     */
    public Boolean isOrientationChanged = false;
    public Boolean isFirstRun = true;

    public GetGoldParceable() {
    }

    /**
     * Reads mirror writeToParcel exactly, ten values in the same order.
     */
    protected GetGoldParceable(Parcel in) {
        stateSelectedPos = in.readInt();
        distSelectedPos = in.readInt();
        goldTypeSelectedPos = in.readInt();
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        distList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        // readParcelable uses LocationSpinnerObj's class loader to find that class's CREATOR
        // during unmarshalling.
        stateSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        distSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        selectedStateName = in.readString();
        isOrientationChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFirstRun = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<GetGoldParceable> CREATOR = new Creator<GetGoldParceable>() {
        @Override
        public GetGoldParceable createFromParcel(Parcel in) {
            return new GetGoldParceable(in);
        }

        @Override
        public GetGoldParceable[] newArray(int size) {
            return new GetGoldParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(stateSelectedPos);
        parcel.writeInt(distSelectedPos);
        parcel.writeInt(goldTypeSelectedPos);
        parcel.writeTypedList(stateList);
        parcel.writeTypedList(distList);
        parcel.writeParcelable(stateSavedObj, i);
        parcel.writeParcelable(distSavedObj, i);
        parcel.writeString(selectedStateName);
        parcel.writeValue(isOrientationChanged);
        parcel.writeValue(isFirstRun);
    }
}

/*
 * Holds the location-picker state for creating a profile, so it can be written to a Parcel and
 * rebuilt from one. It keeps three selected positions, the state, district and taluka option
 * lists, the chosen item of each, two Boolean flags and a source label. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. CREATOR is the entry point
 * Android uses to call that constructor.
 */
package com.LanlaRel.managers.serverobjects.createprofilemoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CreateProfileParceable implements Parcelable {

    /**
     * Positions start at 0, the first entry of each list; they are stored apart from the lists,
     * and nothing here checks that they fall within a list's size.
     */
    public int stateSelectedPos = 0;
    public int distSelectedPos = 0;
    public int talukSelectedPos = 0;
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> talukaList = new ArrayList<>();
    /**
     * Saved items default to a LocationSpinnerObj with id -1 rather than null, so readers get a
     * non-null object until one is assigned.
     */
    public LocationSpinnerObj stateSavedObj = new LocationSpinnerObj();
    public LocationSpinnerObj distSavedObj = new LocationSpinnerObj();
    public LocationSpinnerObj talukaSavedObj = new LocationSpinnerObj();
    /**
     * Boxed Booleans go through writeValue/readValue, which write a type tag and so also
     * round-trip null.
     */
    public Boolean isResponsePresent = false;
    public Boolean isResponseDevice = false;
    public String dateFetchSrc = "DeviceId";

    public CreateProfileParceable() {
    }

    /**
     * Reads follow the order writeToParcel writes; adding or reordering a field in one method but
     * not the other shifts every later read.
     */
    protected CreateProfileParceable(Parcel in) {
        stateSelectedPos = in.readInt();
        distSelectedPos = in.readInt();
        talukSelectedPos = in.readInt();
        // A list written as null by writeTypedList comes back as null here, replacing the empty
        // default list.
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        distList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        talukaList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        stateSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        distSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        talukaSavedObj = in.readParcelable(LocationSpinnerObj.class.getClassLoader());
        isResponsePresent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isResponseDevice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dateFetchSrc = in.readString();
    }

    public static final Creator<CreateProfileParceable> CREATOR = new Creator<CreateProfileParceable>() {
        @Override
        public CreateProfileParceable createFromParcel(Parcel in) {
            return new CreateProfileParceable(in);
        }

        @Override
        public CreateProfileParceable[] newArray(int size) {
            return new CreateProfileParceable[size];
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
        parcel.writeInt(talukSelectedPos);
        parcel.writeTypedList(stateList);
        parcel.writeTypedList(distList);
        parcel.writeTypedList(talukaList);
        parcel.writeParcelable(stateSavedObj, i);
        parcel.writeParcelable(distSavedObj, i);
        parcel.writeParcelable(talukaSavedObj, i);
        parcel.writeValue(isResponsePresent);
        parcel.writeValue(isResponseDevice);
        parcel.writeString(dateFetchSrc);
    }
}

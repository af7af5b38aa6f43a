/*
 * Bundles the state of a weather tab into one Parcelable: four spinner positions, two selected
 * names and two LocaleSpinnerObj lists. The Parcel constructor and writeToParcel use the same
 * order: four ints, then two strings, then two typed lists. Any new field must take the same slot
 * in both, or every later field is misread.
 */
package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;

import java.util.ArrayList;

/**
 * Saved state of the my-location weather tab: spinner positions, the chosen state and district
 * and the district and taluka lists.
 */
public class MyLocWeatherParceable implements Parcelable {

    /**
     * Each position defaults to 0, the first entry of its spinner, in a freshly built object.
     */
    public int serviceSourcePos = 0;
    public int statePos = 0;
    public int districtPos = 0;
    public int talukaPos = 0;
    public String selectedStateName;
    public String selectedDistrictName;
    /**
     * The lists start empty, so callers can add to them without a null check before anything is
     * loaded.
     */
    public ArrayList<LocaleSpinnerObj> distList = new ArrayList<>();
    public ArrayList<LocaleSpinnerObj> talukaList = new ArrayList<>();

    public MyLocWeatherParceable() {
    }

    protected MyLocWeatherParceable(Parcel in) {
        serviceSourcePos = in.readInt();
        statePos = in.readInt();
        districtPos = in.readInt();
        talukaPos = in.readInt();
        selectedStateName = in.readString();
        selectedDistrictName = in.readString();
        // Each list is rebuilt with LocaleSpinnerObj.CREATOR, the counterpart of writeTypedList in
        // writeToParcel.
        distList = in.createTypedArrayList(LocaleSpinnerObj.CREATOR);
        talukaList = in.createTypedArrayList(LocaleSpinnerObj.CREATOR);
    }

    public static final Creator<MyLocWeatherParceable> CREATOR = new Creator<MyLocWeatherParceable>() {
        @Override
        public MyLocWeatherParceable createFromParcel(Parcel in) {
            return new MyLocWeatherParceable(in);
        }

        @Override
        public MyLocWeatherParceable[] newArray(int size) {
            return new MyLocWeatherParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reading these ints in another order would not fail but would hand each position to the
        // wrong spinner, for example statePos to districtPos.
        dest.writeInt(serviceSourcePos);
        dest.writeInt(statePos);
        dest.writeInt(districtPos);
        dest.writeInt(talukaPos);
        dest.writeString(selectedStateName);
        dest.writeString(selectedDistrictName);
        dest.writeTypedList(distList);
        dest.writeTypedList(talukaList);
    }
}

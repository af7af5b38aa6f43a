/*
 * Holds the state of a weather search screen. It keeps five spinner positions, the district and
 * taluka lists, three selected names, a WeatherEventBusObj with the results and the chosen
 * taluka's LocaleSpinnerObj. writeToParcel and the Parcel constructor follow one order: five ints,
 * two typed lists, three strings, then two nested parcelables. Every field must keep its slot in
 * both methods.
 */
package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;

import java.util.ArrayList;

/**
 * Saved state of the search weather screen: spinner positions, the district and taluka lists,
 * the chosen names, the searched taluka and the search results.
 */
public class SearchWeatherParceable implements Parcelable {

    public int serviceSourcePos = 0;
    public int statePos = 0;
    public int districtPos = 0;
    public int talukaPos = 0;
    /**
     * Like the other positions, this one starts at 0, the first date in the list.
     */
    public int dateListPos = 0;
    public ArrayList<LocaleSpinnerObj> distList = new ArrayList<>();
    public ArrayList<LocaleSpinnerObj> talukaList = new ArrayList<>();
    public String selectedStateName;
    public String selectedDistrictName;
    public String selectedTalukaName;
    /**
     * This field starts as a new WeatherEventBusObj, while mTalukaSpinnerObj starts null until a
     * taluka is chosen.
     */
    public WeatherEventBusObj mWeatherEventBus = new WeatherEventBusObj();
    public LocaleSpinnerObj mTalukaSpinnerObj;

    public SearchWeatherParceable() {
    }

    protected SearchWeatherParceable(Parcel in) {
        serviceSourcePos = in.readInt();
        statePos = in.readInt();
        districtPos = in.readInt();
        talukaPos = in.readInt();
        dateListPos = in.readInt();
        distList = in.createTypedArrayList(LocaleSpinnerObj.CREATOR);
        talukaList = in.createTypedArrayList(LocaleSpinnerObj.CREATOR);
        selectedStateName = in.readString();
        selectedDistrictName = in.readString();
        selectedTalukaName = in.readString();
        // Each nested object is read with its own class's loader, because readParcelable needs a
        // loader that can find the app's classes.
        mWeatherEventBus = in.readParcelable(WeatherEventBusObj.class.getClassLoader());
        // A null written by writeParcelable reads back as null here, so an unset taluka stays
        // unset after recreation.
        mTalukaSpinnerObj = in.readParcelable(LocaleSpinnerObj.class.getClassLoader());
    }

    public static final Creator<SearchWeatherParceable> CREATOR = new Creator<SearchWeatherParceable>() {
        @Override
        public SearchWeatherParceable createFromParcel(Parcel in) {
            return new SearchWeatherParceable(in);
        }

        @Override
        public SearchWeatherParceable[] newArray(int size) {
            return new SearchWeatherParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceSourcePos);
        dest.writeInt(statePos);
        dest.writeInt(districtPos);
        dest.writeInt(talukaPos);
        dest.writeInt(dateListPos);
        dest.writeTypedList(distList);
        dest.writeTypedList(talukaList);
        dest.writeString(selectedStateName);
        dest.writeString(selectedDistrictName);
        dest.writeString(selectedTalukaName);
        // writeParcelable writes the class name before the object's own data, which lets
        // readParcelable pick the matching CREATOR on the way back.
        dest.writeParcelable(mWeatherEventBus, flags);
        dest.writeParcelable(mTalukaSpinnerObj, flags);
    }
}

package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Spinner entry of the weather screens (states, insurance and availability choices): an English
 * value with its locale text. Spinners show it through toString, i.e. the locale text.
 */
public class WeatherSpinnerObj implements Parcelable, Comparable {

    public String valueInEnglish;
    public String valueInLocale;

    /**
     * Starts with empty strings rather than null: some callers leave valueInLocale unset when
     * there is no label map.
     */
    public WeatherSpinnerObj() {
        this.valueInEnglish = "";
        this.valueInLocale = "";
    }

    protected WeatherSpinnerObj(Parcel in) {
        valueInEnglish = in.readString();
        valueInLocale = in.readString();
    }

    public static final Creator<WeatherSpinnerObj> CREATOR = new Creator<WeatherSpinnerObj>() {
        @Override
        public WeatherSpinnerObj createFromParcel(Parcel in) {
            return new WeatherSpinnerObj(in);
        }

        @Override
        public WeatherSpinnerObj[] newArray(int size) {
            return new WeatherSpinnerObj[size];
        }
    };

    @Override
    public String toString() {
        return valueInLocale;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject instanceof WeatherSpinnerObj) {
            WeatherSpinnerObj sp = (WeatherSpinnerObj) anotherObject;
            result = this.valueInEnglish.equalsIgnoreCase(sp.valueInEnglish)
                    && this.valueInLocale.equalsIgnoreCase(sp.valueInLocale);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return valueInEnglish == null ? 0 : valueInEnglish.toUpperCase().hashCode();
    }

    public String getValueInEnglish() {
        return valueInEnglish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(valueInEnglish);
        dest.writeString(valueInLocale);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        WeatherSpinnerObj obj = (WeatherSpinnerObj) o;
        return this.valueInLocale.compareTo(obj.valueInLocale);
    }
}

package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.apache.commons.collections4.Predicate;

/**
 * A weather station in the city spinner: the English station name (the key of the weather map)
 * and its locale text. Two stations are the same when their English names match, ignoring case.
 * It also acts as a Predicate that keeps the stations whose English name matches its own.
 */
public class WeatherCitySpinnerObj implements Parcelable, Comparable, Predicate<WeatherCitySpinnerObj> {

    public String valueInEnglish;
    public String valueInLocale;

    public WeatherCitySpinnerObj() {
        this.valueInEnglish = "";
        this.valueInLocale = "";
    }

    public WeatherCitySpinnerObj(String valueInEnglish) {
        this.valueInEnglish = valueInEnglish;
        this.valueInLocale = "";
    }

    protected WeatherCitySpinnerObj(Parcel in) {
        valueInEnglish = in.readString();
        valueInLocale = in.readString();
    }

    public static final Creator<WeatherCitySpinnerObj> CREATOR = new Creator<WeatherCitySpinnerObj>() {
        @Override
        public WeatherCitySpinnerObj createFromParcel(Parcel in) {
            return new WeatherCitySpinnerObj(in);
        }

        @Override
        public WeatherCitySpinnerObj[] newArray(int size) {
            return new WeatherCitySpinnerObj[size];
        }
    };

    public String getValueInEnglish() {
        return valueInEnglish;
    }

    @Override
    public String toString() {
        return valueInLocale;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject instanceof WeatherCitySpinnerObj) {
            WeatherCitySpinnerObj city = (WeatherCitySpinnerObj) anotherObject;
            result = this.valueInEnglish.equalsIgnoreCase(city.valueInEnglish);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return valueInEnglish == null ? 0 : valueInEnglish.toUpperCase().hashCode();
    }

    /**
     * True when the station's English name matches this one's, ignoring case.
     */
    @Override
    public boolean evaluate(WeatherCitySpinnerObj cityObj) {
        return valueInEnglish.equalsIgnoreCase(cityObj.valueInEnglish);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        WeatherCitySpinnerObj obj = (WeatherCitySpinnerObj) o;
        return this.valueInLocale.compareTo(obj.valueInLocale);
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
}

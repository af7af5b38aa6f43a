/*
 * Keeps three strings for one entry of the date strip. Equality, hash and order depend on
 * formattedDate alone, so currentMonth and currentDate never affect them. compareTo parses each
 * formattedDate on every call with a new formatter. The Parcel constructor reads the three strings
 * in the order writeToParcel writes them.
 */
package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date of the weather date strip: month name ("Jan"), day ("05") and the full date
 * "dd/MM/yyyy". Two entries are the same date when formattedDate matches; they sort by date.
 */
public class WeatherDateObj implements Parcelable, Comparable<WeatherDateObj> {

    public String currentMonth;
    public String currentDate;
    public String formattedDate;

    public WeatherDateObj() {
    }

    protected WeatherDateObj(Parcel in) {
        currentMonth = in.readString();
        currentDate = in.readString();
        formattedDate = in.readString();
    }

    public static final Creator<WeatherDateObj> CREATOR = new Creator<WeatherDateObj>() {
        @Override
        public WeatherDateObj createFromParcel(Parcel in) {
            return new WeatherDateObj(in);
        }

        @Override
        public WeatherDateObj[] newArray(int size) {
            return new WeatherDateObj[size];
        }
    };

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject instanceof WeatherDateObj) {
            WeatherDateObj dateObj = (WeatherDateObj) anotherObject;
            // Two entries with null formattedDate are equal, while a null and a non-null
            // formattedDate are not.
            result = formattedDate == null ? dateObj.formattedDate == null
                    : formattedDate.equals(dateObj.formattedDate);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash uses the same field as equals, so equal entries share a hash, as HashSet and
        // HashMap need.
        return formattedDate == null ? 0 : formattedDate.hashCode();
    }

    /**
     * Chronological order of formattedDate (dd/MM/yyyy); a date that does not parse sorts first.
     */
    @Override
    public int compareTo(@NonNull WeatherDateObj o) {
        long thisTime = getTime(formattedDate);
        long otherTime = getTime(o.formattedDate);
        // Explicit comparisons are used instead of subtraction because Long.MIN_VALUE minus a
        // positive time wraps around to a large positive number, which would sort an unparsable
        // date last.
        return thisTime < otherTime ? -1 : (thisTime == otherTime ? 0 : 1);
    }

    private static long getTime(String date) {
        if (date == null) {
            // Null maps to the same Long.MIN_VALUE as an unparsable date, so both sort first and
            // compare as 0 against each other.
            return Long.MIN_VALUE;
        }
        // A new formatter is made on each call, with the default locale and time zone. It is
        // lenient by default, so an out-of-range day such as 32 rolls into the next month instead
        // of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse(date);
            // The result is milliseconds since the epoch at midnight of that day in the default
            // time zone.
            return d.getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentMonth);
        dest.writeString(currentDate);
        dest.writeString(formattedDate);
    }
}

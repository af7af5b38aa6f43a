/*
 * Pairs an English value with a locale value: toString shows the locale value, equality ignores
 * case on both values, and ordering follows the locale value. It passes through a Parcel as two
 * strings.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class MandiSpinnerObj implements Parcelable, Comparable {

    public String valueInEnglish;
    public String valueInLocale;

    /**
     * Both values start as empty strings rather than null, so equals and compareTo on a
     * default-built instance work on real strings.
     */
    public MandiSpinnerObj() {
        this.valueInEnglish = "";
        this.valueInLocale = "";
    }

    public MandiSpinnerObj(String valueInEnglish, String valueInLocale) {
        this.valueInEnglish = valueInEnglish;
        this.valueInLocale = valueInLocale;
    }

    protected MandiSpinnerObj(Parcel in) {
        valueInEnglish = in.readString();
        valueInLocale = in.readString();
    }

    public static final Creator<MandiSpinnerObj> CREATOR = new Creator<MandiSpinnerObj>() {
        @Override
        public MandiSpinnerObj createFromParcel(Parcel in) {
            return new MandiSpinnerObj(in);
        }

        @Override
        public MandiSpinnerObj[] newArray(int size) {
            return new MandiSpinnerObj[size];
        }
    };

    public String toString(){
        return valueInLocale;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if(anotherObject instanceof MandiSpinnerObj) {
            MandiSpinnerObj sp = (MandiSpinnerObj) anotherObject;
            // Two objects match only when both values are equal ignoring case, e.g. ("Rice", "x")
            // equals ("RICE", "X").
            if(this.valueInEnglish.equalsIgnoreCase(sp.valueInEnglish)
                    && this.valueInLocale.equalsIgnoreCase(sp.valueInLocale)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * h(English) + h(locale), so objects that equals accepts
        // as the same get the same hash.
        return 31 * caseFoldedHash(valueInEnglish) + caseFoldedHash(valueInLocale);
    }

    private static int caseFoldedHash(String s) {
        int h = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                // Folding each char through upper and then lower case gives one code to each pair
                // of chars that equalsIgnoreCase accepts, which keeps hashCode in step with
                // equals. A null string hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
            }
        }
        return h;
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
        MandiSpinnerObj obj = (MandiSpinnerObj) o;
        return this.valueInLocale.compareTo(obj.valueInLocale);
    }
}

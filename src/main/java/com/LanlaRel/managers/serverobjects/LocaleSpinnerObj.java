/*
 * Pairs an id with an English value and a locale value, and moves through an Android Parcel.
 * toString yields the locale text, equals compares all three fields, and compareTo orders by the
 * locale text alone.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class LocaleSpinnerObj implements Parcelable,Comparable
{
    public int id;
    public String valueInEnglish;
    public String valueInLocale;

    /**
     * Empty strings and an id of -1 keep equals and compareTo from meeting null on a default
     * object.
     */
    public LocaleSpinnerObj() {
        valueInEnglish = "";
        valueInLocale = "";
        id = -1;
    }

    public LocaleSpinnerObj(int mId, String valEng, String valLocal) {
        this.id = mId;
        this.valueInEnglish = valEng;
        this.valueInLocale = valLocal;
    }

    /**
     * Reads the two strings before the int, matching writeToParcel rather than the order the
     * fields are declared in.
     */
    protected LocaleSpinnerObj(Parcel in) {
        valueInEnglish = in.readString();
        valueInLocale = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(valueInEnglish);
        dest.writeString(valueInLocale);
        dest.writeInt(id);
    }

    public static final Creator<LocaleSpinnerObj> CREATOR = new Creator<LocaleSpinnerObj>() {
        @Override
        public LocaleSpinnerObj createFromParcel(Parcel in) {
            return new LocaleSpinnerObj(in);
        }

        @Override
        public LocaleSpinnerObj[] newArray(int size) {
            return new LocaleSpinnerObj[size];
        }
    };

    @Override
    public String toString() {
        return valueInLocale;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if( anotherObject instanceof LocaleSpinnerObj )
        {
            LocaleSpinnerObj p = (LocaleSpinnerObj) anotherObject;
            if( id == p.id && valueInEnglish.equals(p.valueInEnglish) && valueInLocale.equals(p.valueInLocale) )
                result = true;
        }

        return result;
    }

    public String getValueInEnglish() {
        return valueInEnglish;
    }

    /**
     * Casts without checking, so a non-LocaleSpinnerObj throws ClassCastException.
     * String.compareTo is case-sensitive: "Apple" sorts before "banana" because 'A' (65) is below
     * 'b' (98). Items with equal locale text compare as 0 even when equals is false.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        LocaleSpinnerObj o1 = (LocaleSpinnerObj) o;
    return this.valueInLocale.compareTo(o1.valueInLocale);
    }

}

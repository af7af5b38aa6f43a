/*
 * Models one location option with an int id, an English text and a localized text. toString
 * returns the localized text, equals compares all three fields, and compareTo orders by the
 * localized text. The three fields are parcelled in a fixed order that the Parcel constructor
 * mirrors. The other parcelables here embed this class through its CREATOR and class loader.
 */
package com.LanlaRel.managers.serverobjects.createprofilemoduleobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class LocationSpinnerObj implements Parcelable, Comparable
{
    public String valueInEnglish;
    public String valueInLocale;
    public int id;

    public LocationSpinnerObj(int mId, String valEng, String valLocal)
    {
        id = mId;
        valueInEnglish = valEng;
        valueInLocale = valLocal;
    }

    /**
     * The no-arg form gives id -1 and non-null texts, so equals and compareTo can call String
     * methods on a fresh instance.
     */
    public LocationSpinnerObj()
    {
        valueInEnglish = "";
        valueInLocale = "";
        id = -1;
    }

    protected LocationSpinnerObj(Parcel in)
    {
        valueInEnglish = in.readString();
        valueInLocale = in.readString();
        id = in.readInt();
    }

    public static final Creator<LocationSpinnerObj> CREATOR = new Creator<LocationSpinnerObj>() {
        @Override
        public LocationSpinnerObj createFromParcel(Parcel in) {
            return new LocationSpinnerObj(in);
        }

        @Override
        public LocationSpinnerObj[] newArray(int size) {
            return new LocationSpinnerObj[size];
        }
    };

    /**
     * Anything that renders this object through toString shows valueInLocale, not the English
     * text.
     */
    @Override
    public String toString() {
        return valueInLocale;
    }

    /**
     * Equal only when id and both texts match; for example, id 5 with the same English text but a
     * different localized text is not equal.
     */
    @Override
    public boolean equals(Object anotherObject) {
        if (anotherObject instanceof LocationSpinnerObj) {
            LocationSpinnerObj p = (LocationSpinnerObj) anotherObject;
            return id == p.id && valueInEnglish.equals(p.valueInEnglish) && valueInLocale.equals(p.valueInLocale);
        }
        return false;
    }

    public String getValueInEnglish()
    {
        return valueInEnglish;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order is English, then locale, then id, and it must stay aligned with the
        // Parcel constructor.
        parcel.writeString(valueInEnglish);
        parcel.writeString(valueInLocale);
        parcel.writeInt(id);
    }

    // orders by the localized value
    @Override
    public int compareTo(@NonNull Object o)
    {
        // Throws ClassCastException if o is not a LocationSpinnerObj; String.compareTo orders by
        // UTF-16 code units, not by locale-aware collation.
        LocationSpinnerObj o1 = (LocationSpinnerObj) o;
        return this.valueInLocale.compareTo(o1.valueInLocale);
    }
}

package com.LanlaRel.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 *Model class is used to store and get data items, sortable by locale text
 *Parcelable : used to to pass data items within fragment, Ex: Bundle.putParcelable()
 *
 */
public class DataModel implements Comparable<DataModel>, Parcelable  {
    protected String inLocale;

    public DataModel() {
    }

    public String getInLocale() {
        return inLocale;
    }
    @Override
    public int compareTo(@NonNull DataModel o) {
        return getInLocale().compareTo(o.getInLocale());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inLocale);
    }

    /**
     * Must read fields in the same order writeToParcel writes them.
     */
    protected DataModel(Parcel in) {
        this.inLocale = in.readString();
    }

}

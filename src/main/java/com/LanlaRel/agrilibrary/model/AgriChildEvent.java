/*
 * Immutable pair of a CEREALSAgri category and a from string, able to travel between components as
 * a Parcelable. writeToParcel stores the category as a nested parcelable and then the string. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.LanlaRel.agrilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AgriChildEvent implements Parcelable {

    private final CEREALSAgri data;

    public String getFrom() {
        return from;
    }

    private final String from;

    public AgriChildEvent(CEREALSAgri childCategoryObj, String from) {
        this.data = childCategoryObj;
        this.from = from;
    }

    public CEREALSAgri getData() {
        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.from);
    }

    protected AgriChildEvent(Parcel in) {
        // CEREALSAgri's class loader is needed to rebuild the nested parcelable; a null data that
        // was written reads back as null.
        this.data = in.readParcelable(CEREALSAgri.class.getClassLoader());
        this.from = in.readString();
    }

    public static final Parcelable.Creator<AgriChildEvent> CREATOR = new Parcelable.Creator<AgriChildEvent>() {
        @Override
        public AgriChildEvent createFromParcel(Parcel source) {
            return new AgriChildEvent(source);
        }

        @Override
        public AgriChildEvent[] newArray(int size) {
            return new AgriChildEvent[size];
        }
    };
}

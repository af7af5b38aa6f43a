/*
 * Holds a category id, name and image URL string. The form state classes embed it with
 * writeParcelable, and CREATOR rebuilds it; both sides keep the order id, name, image URL.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryObj implements Parcelable {

    public int catId;
    public String category,catImageUrl;

    public CategoryObj(){}

    /**
     * A string written as null reads back as null, and catId is a plain int that round-trips
     * unchanged.
     */
    protected CategoryObj(Parcel in) {
        catId = in.readInt();
        category = in.readString();
        catImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catId);
        dest.writeString(category);
        dest.writeString(catImageUrl);
    }

    public static final Parcelable.Creator<CategoryObj> CREATOR = new Parcelable.Creator<CategoryObj>() {
        @Override
        public CategoryObj createFromParcel(Parcel source) {
            return new CategoryObj(source);
        }

        @Override
        public CategoryObj[] newArray(int size) {
            return new CategoryObj[size];
        }
    };
}

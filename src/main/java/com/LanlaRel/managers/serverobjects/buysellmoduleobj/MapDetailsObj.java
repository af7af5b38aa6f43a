/*
 * Carries nine public String fields of one user profile, with the coordinates kept as text, so the
 * object can go through a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. A new field must go in the same slot in both methods.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of the poster shown on the map screen (one GetProfile record), kept across recreation
 * under the "Data" key. The fields are parceled in declaration order.
 */
public class MapDetailsObj implements Parcelable {

    /**
     * Longitude and latitude are strings here, so any numeric use needs parsing by the caller. Any
     * field may be null, and writeString and readString carry null through unchanged.
     */
    public String userId, userName, firstName, middleName, lastName, email, displayName, longitude, latitude;

    public MapDetailsObj() {
    }

    protected MapDetailsObj(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        email = in.readString();
        displayName = in.readString();
        longitude = in.readString();
        latitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeString(longitude);
        // Latitude is written last, after longitude. Swapping these two writes without swapping
        // the two reads would silently exchange the coordinates, because both are strings and no
        // read would fail.
        dest.writeString(latitude);
    }

    public static final Parcelable.Creator<MapDetailsObj> CREATOR = new Parcelable.Creator<MapDetailsObj>() {
        @Override
        public MapDetailsObj createFromParcel(Parcel source) {
            return new MapDetailsObj(source);
        }

        @Override
        public MapDetailsObj[] newArray(int size) {
            return new MapDetailsObj[size];
        }
    };
}

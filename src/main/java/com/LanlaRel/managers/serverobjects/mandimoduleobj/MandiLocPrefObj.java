/*
 * Holds one int id and seven strings and moves them into a Parcel and back through CREATOR.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class MandiLocPrefObj implements Parcelable {

    public int preferenceId;
    public String districtName;
    public String locationName;
    public String serviceSourceName;
    public String groupName;
    public String commodityName;
    public String mandiName;
    public String stateName;

    public MandiLocPrefObj() {
    }

    /**
     * Reads in the same order writeToParcel writes: the int first, then the seven strings from
     * district to state. Swapping any two lines on one side only puts values into the wrong fields
     * with no error.
     */
    protected MandiLocPrefObj(Parcel in) {
        preferenceId = in.readInt();
        districtName = in.readString();
        locationName = in.readString();
        serviceSourceName = in.readString();
        groupName = in.readString();
        commodityName = in.readString();
        mandiName = in.readString();
        stateName = in.readString();
    }

    public static final Creator<MandiLocPrefObj> CREATOR = new Creator<MandiLocPrefObj>() {
        @Override
        public MandiLocPrefObj createFromParcel(Parcel in) {
            return new MandiLocPrefObj(in);
        }

        @Override
        public MandiLocPrefObj[] newArray(int size) {
            return new MandiLocPrefObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields stay unset
        // after the round trip.
        dest.writeInt(preferenceId);
        dest.writeString(districtName);
        dest.writeString(locationName);
        dest.writeString(serviceSourceName);
        dest.writeString(groupName);
        dest.writeString(commodityName);
        dest.writeString(mandiName);
        dest.writeString(stateName);

    }
}

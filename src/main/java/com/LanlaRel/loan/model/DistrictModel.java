/*
 * Holds one district: a location id and name that Gson fills from the "LocationId" and "Location"
 * JSON keys, plus the inherited inLocale text. Each constructor that takes a name, and
 * setLocationName, derive inLocale from that name through UtilsMethods.getTranslate. The
 * Parcelable members carry all three strings through an Android Parcel, writing and reading them
 * in the same order.
 */
package com.LanlaRel.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.annotations.SerializedName;

public class DistrictModel extends DataModel implements Parcelable {
    @SerializedName("LocationId")
    private String locationId;

    @SerializedName("Location")
    private String locationName;

    /**
     * Sets the id to "0" rather than leaving it null, so getLocationId does not return null for
     * objects built this way.
     */
    public DistrictModel(String locationName) {
        this.locationId = "0";
        this.locationName = locationName;
        this.inLocale = UtilsMethods.getTranslate(this.locationName);
    }

    /**
     * Leaves every field null. Gson writes fields directly instead of calling setters, so inLocale
     * stays unset after parsing unless setLocationName is called.
     */
    public DistrictModel() {
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.inLocale = UtilsMethods.getTranslate(locationName);
        this.locationName = locationName;
    }

    public DistrictModel(String locationId, String locationName) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.inLocale = UtilsMethods.getTranslate(locationName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.locationName);
        dest.writeString(this.inLocale);

    }

    /**
     * Reads locationId, locationName and inLocale in the order writeToParcel writes them; swapping
     * either side would put the name into the id.
     */
    protected DistrictModel(Parcel in) {
        this.locationId = in.readString();
        this.locationName = in.readString();
        this.inLocale = in.readString();
    }

    public static final Parcelable.Creator<DistrictModel> CREATOR = new Parcelable.Creator<DistrictModel>() {
        @Override
        public DistrictModel createFromParcel(Parcel source) {
            return new DistrictModel(source);
        }

        @Override
        public DistrictModel[] newArray(int size) {
            return new DistrictModel[size];
        }
    };
}

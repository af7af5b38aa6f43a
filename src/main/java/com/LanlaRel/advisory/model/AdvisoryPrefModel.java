/*
 * Holds a location name, an id and a category path, filled by Gson from the "locationName", "Id"
 * and "CatPath" keys. As a Parcelable it can be passed between Android components. writeToParcel
 * and the protected Parcel constructor move the three fields in the same order (string, int,
 * string), and both sides must keep that order for values to land in the right fields.
 */
package com.LanlaRel.advisory.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdvisoryPrefModel implements Parcelable {

    @SerializedName("locationName")
    private String locationName;
    @SerializedName("Id")
    private int id;
    @SerializedName("CatPath")
    private String catPath;

    public AdvisoryPrefModel() {
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatPath() {
        // Returns "--" when catPath is null or empty, for example after JSON with "CatPath": "".
        // toString and writeToParcel use the raw field instead, so a parcel round trip keeps null
        // or empty rather than "--".
        return TextUtils.isEmpty(catPath) ? "--" : catPath;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    @Override
    public String toString() {
        return "AdvisoryPrefModel{" +
                "locationName = '" + locationName + '\'' +
                ",id = '" + id + '\'' +
                ",catPath = '" + catPath + '\'' +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationName);
        dest.writeInt(this.id);
        dest.writeString(this.catPath);
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping either side would put the int read
     * into the wrong slot and shift the strings.
     */
    protected AdvisoryPrefModel(Parcel in) {
        this.locationName = in.readString();
        this.id = in.readInt();
        this.catPath = in.readString();
    }

    /**
     * Static CREATOR field that Android's Parcelable contract looks up to rebuild instances from a
     * Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<AdvisoryPrefModel> CREATOR = new Parcelable.Creator<AdvisoryPrefModel>() {
        @Override
        public AdvisoryPrefModel createFromParcel(Parcel source) {
            return new AdvisoryPrefModel(source);
        }

        @Override
        public AdvisoryPrefModel[] newArray(int size) {
            return new AdvisoryPrefModel[size];
        }
    };
}

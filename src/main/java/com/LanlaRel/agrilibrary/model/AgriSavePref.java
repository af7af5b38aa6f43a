/*
 * Record of a saved choice holding a location name, image name, id, category path and category id.
 * Gson reads it from JSON, and it is passed between screens as a Parcelable. @SerializedName ties
 * each field to a JSON key whose case differs from the Java name for id, catPath and catId, and
 * Gson's matching is case-sensitive, so those keys must match exactly. writeToParcel and the
 * Parcel constructor use one shared order of five fields, two ints among three strings.
 */
package com.LanlaRel.agrilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AgriSavePref implements Parcelable {

    @SerializedName("locationName")
    private String locationName;

    @SerializedName("imagename")
    private String imagename;

    @SerializedName("Id")
    private int id;

    @SerializedName("CatPath")
    private String catPath;

    @SerializedName("CatId")
    private int catId;

    /**
     * Gson and callers use this empty constructor; ints start at 0 and strings at null until set.
     */
    public AgriSavePref() {
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getImagename() {
        return imagename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    public String getCatPath() {
        return catPath;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getCatId() {
        return catId;
    }

    /**
     * Every value, ints included, is wrapped in single quotes, so an unset id prints as '0'.
     */
    @Override
    public String toString() {
        return
                "AgriSavePref{" +
                        "locationName = '" + locationName + '\'' +
                        ",imagename = '" + imagename + '\'' +
                        ",id = '" + id + '\'' +
                        ",catPath = '" + catPath + '\'' +
                        ",catId = '" + catId + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationName);
        dest.writeString(this.imagename);
        dest.writeInt(this.id);
        dest.writeString(this.catPath);
        dest.writeInt(this.catId);
    }

    /**
     * Reads must follow writeToParcel exactly: string, string, int, string, int. Swapping any two
     * shifts every later field.
     */
    protected AgriSavePref(Parcel in) {
        this.locationName = in.readString();
        this.imagename = in.readString();
        this.id = in.readInt();
        this.catPath = in.readString();
        this.catId = in.readInt();
    }

    public static final Parcelable.Creator<AgriSavePref> CREATOR = new Parcelable.Creator<AgriSavePref>() {
        @Override
        public AgriSavePref createFromParcel(Parcel source) {
            return new AgriSavePref(source);
        }

        @Override
        public AgriSavePref[] newArray(int size) {
            return new AgriSavePref[size];
        }
    };
}

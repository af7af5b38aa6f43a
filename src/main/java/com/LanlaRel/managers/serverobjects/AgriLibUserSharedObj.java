/*
 * Carries five string fields (an id, a category id, a location name, a category path and an image
 * name) behind getters and setters, and moves them through an Android Parcel. CREATOR rebuilds an
 * object through the protected Parcel constructor, which reads the fields in the same order
 * writeToParcel writes them.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class AgriLibUserSharedObj implements Parcelable {

    private String Id;
    private String CatId;
    private String locationName;
    private String CatPath;
    private String imagename;


    public AgriLibUserSharedObj() {
    }

    /**
     * Order must match writeToParcel exactly: Id, CatId, locationName, CatPath, imagename. Null
     * strings survive the round trip because writeString and readString carry nulls.
     */
    protected AgriLibUserSharedObj(Parcel in) {
        Id = in.readString();
        CatId = in.readString();
        locationName = in.readString();
        CatPath = in.readString();
        imagename = in.readString();
    }

    public String getId() {
        return Id;
    }

    /**
     * Field and parameter differ only in case, so plain assignment reaches the field without this.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCatPath() {
        return CatPath;
    }

    public void setCatPath(String catPath) {
        CatPath = catPath;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(CatId);
        dest.writeString(locationName);
        dest.writeString(CatPath);
        dest.writeString(imagename);
    }

    public static final Creator<AgriLibUserSharedObj> CREATOR = new Creator<AgriLibUserSharedObj>() {
        @Override
        public AgriLibUserSharedObj createFromParcel(Parcel in) {
            return new AgriLibUserSharedObj(in);
        }

        @Override
        public AgriLibUserSharedObj[] newArray(int size) {
            return new AgriLibUserSharedObj[size];
        }
    };
}

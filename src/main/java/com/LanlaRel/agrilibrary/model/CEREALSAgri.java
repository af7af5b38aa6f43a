/*
 * Category node with its own id, parent id and parent name, a label and an image, populated from
 * JSON by Gson and carried between screens as a Parcelable. Two extra fields hold localized forms
 * of the category and parent names. They have no @SerializedName and are set through their
 * setters, but they are parcelled with the rest, so a copy rebuilt from a Parcel keeps them.
 * AgriCategoryModel holds lists of these, and AgriChildEvent wraps one.
 */
package com.LanlaRel.agrilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CEREALSAgri implements Parcelable {

    @SerializedName("catid")
    private int catid;

    @SerializedName("parentcatid")
    private int parentcatid;

    /**
     * The Java name is camelCase while the JSON key starts with a capital P; Gson matches keys
     * case-sensitively.
     */
    @SerializedName("ParentCatName")
    private String parentCatName;

    @SerializedName("category")
    private String category;

    @SerializedName("Image")
    private String image;


    public CEREALSAgri() {
    }
    /**
     * Builds an entry with only the label set; ids stay 0 and every other string stays null.
     */
    public CEREALSAgri(String cat) {
        this.category = cat;
    }


    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getCatid() {
        return catid;
    }

    public void setParentcatid(int parentcatid) {
        this.parentcatid = parentcatid;
    }

    public int getParentcatid() {
        return parentcatid;
    }

    public void setParentCatName(String parentCatName) {
        this.parentCatName = parentCatName;
    }

    public String getParentCatName() {
        return parentCatName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return
                "CEREALSAgri{" +
                        "catid = '" + catid + '\'' +
                        ",parentcatid = '" + parentcatid + '\'' +
                        ",parentCatName = '" + parentCatName + '\'' +
                        ",category = '" + category + '\'' +
                        ",image = '" + image + '\'' +
                        "}";
    }

    /**
     * These two are left out of toString, so its output omits the localized names.
     */
    private String categoryInLocale;
    private String parentCatInLocale;

    public void setCategoryInLocale(String categoryInLocale) {
        this.categoryInLocale = categoryInLocale;
    }

    public String getCategoryInLocale() {
        return categoryInLocale;
    }

    public String getParentCatInLocale() {
        return parentCatInLocale;
    }

    public void setParentCatInLocale(String parentCatInLocale) {
        this.parentCatInLocale = parentCatInLocale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values go out in the order int, int, then five strings; the Parcel constructor
        // below must read them in that same order.
        dest.writeInt(this.catid);
        dest.writeInt(this.parentcatid);
        dest.writeString(this.parentCatName);
        dest.writeString(this.category);
        dest.writeString(this.image);
        dest.writeString(this.categoryInLocale);
        dest.writeString(this.parentCatInLocale);
    }

    protected CEREALSAgri(Parcel in) {
        this.catid = in.readInt();
        this.parentcatid = in.readInt();
        this.parentCatName = in.readString();
        this.category = in.readString();
        this.image = in.readString();
        this.categoryInLocale = in.readString();
        this.parentCatInLocale = in.readString();
    }

    public static final Parcelable.Creator<CEREALSAgri> CREATOR = new Parcelable.Creator<CEREALSAgri>() {
        @Override
        public CEREALSAgri createFromParcel(Parcel source) {
            return new CEREALSAgri(source);
        }

        @Override
        public CEREALSAgri[] newArray(int size) {
            return new CEREALSAgri[size];
        }
    };
}

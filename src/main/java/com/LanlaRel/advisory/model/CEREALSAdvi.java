/*
 * Holds one category record from JSON: its id, its parent's id and name, its own name and an
 * image. It also carries two locale strings, which in this code are filled through setters. It is
 * a Parcelable, so records can move between Android components. It is also a commons-collections
 * Predicate that matches another record by case-insensitive substring of the category name. Parcel
 * writing and reading share one fixed field order that differs from the declaration order.
 */
package com.LanlaRel.advisory.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.collections4.Predicate;

public class CEREALSAdvi implements Parcelable, Predicate<CEREALSAdvi> {

    @SerializedName("catid")
    private int catid;
    @SerializedName("parentcategoryid")
    private int parentcategoryid;
    @SerializedName("ParentCatName")
    private String parentCatName;
    @SerializedName("category")
    private String category;
    @SerializedName("Image")
    private String image;

    /**
     * Parent and category names set through setters; they are parcelled but left out of toString.
     */
    private String parentCatInLocale;
    private String categoryLocale;

    public void setCategoryLocale(String categoryLocale) {
        this.categoryLocale = categoryLocale;
    }

    public String getCategoryLocale() {
        return categoryLocale;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getParentcategoryid() {
        return parentcategoryid;
    }

    public void setParentcategoryid(int parentcategoryid) {
        this.parentcategoryid = parentcategoryid;
    }

    public String getParentCatName() {
        return parentCatName;
    }

    public void setParentCatName(String parentCatName) {
        this.parentCatName = parentCatName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return
                "CEREALSAdvi{" +
                        "catid = '" + catid + '\'' +
                        ",parentcategoryid = '" + parentcategoryid + '\'' +
                        ",parentCatName = '" + parentCatName + '\'' +
                        ",category = '" + category + '\'' +
                        ",image = '" + image + '\'' +
                        "}";
    }

    public void setParentCatInLocale(String parentCatInLocale) {
        this.parentCatInLocale = parentCatInLocale;
    }

    public String getParentCatInLocale() {
        return parentCatInLocale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is int, int, then five strings with image last, not in declaration order; the Parcel
     * constructor must read in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catid);
        dest.writeInt(this.parentcategoryid);
        dest.writeString(this.parentCatName);
        dest.writeString(this.category);
        dest.writeString(this.parentCatInLocale);
        dest.writeString(this.categoryLocale);
        dest.writeString(this.image);
    }

    public CEREALSAdvi() {
    }

    /**
     * Builds a record with only category set, so it can serve as the argument to evaluate when
     * matching by name; all other fields stay 0 or null.
     */
    public CEREALSAdvi(String category) {
        this.category = category;
    }

    /**
     * Mirrors writeToParcel field for field; adding a field means adding it at the same position
     * on both sides.
     */
    protected CEREALSAdvi(Parcel in) {
        this.catid = in.readInt();
        this.parentcategoryid = in.readInt();
        this.parentCatName = in.readString();
        this.category = in.readString();
        this.parentCatInLocale = in.readString();
        this.categoryLocale = in.readString();
        this.image = in.readString();
    }

    public static final Parcelable.Creator<CEREALSAdvi> CREATOR = new Parcelable.Creator<CEREALSAdvi>() {
        @Override
        public CEREALSAdvi createFromParcel(Parcel source) {
            return new CEREALSAdvi(source);
        }

        @Override
        public CEREALSAdvi[] newArray(int size) {
            return new CEREALSAdvi[size];
        }
    };

    /**
     * True when this record's category contains the argument's category, ignoring case. For
     * example, "Wheat Crops" with argument "wheat" gives "wheat crops".contains("wheat"), which is
     * true. An empty argument category matches every record. A null category on either side throws
     * NullPointerException.
     */
    @Override
    public boolean evaluate(CEREALSAdvi CEREALSAdvi) {
        return category.toLowerCase().contains(CEREALSAdvi.getCategory().toLowerCase());
    }
}

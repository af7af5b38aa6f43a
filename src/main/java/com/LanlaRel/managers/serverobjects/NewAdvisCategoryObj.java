/*
 * Holds one category entry (its id, its parent's id and name, and an image URL) and carries it
 * between Android components as a Parcel. writeToParcel writes the two ints first and then the
 * three strings, and the Parcel constructor reads them back in that same order, so both lists must
 * change together.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAdvisCategoryObj implements Parcelable {

    private int categoryId;
    private int parentCategoryId;
    private String category;
    private String parentCatName;
    private String catImageUrl;

    public NewAdvisCategoryObj(){}

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type fails
     * silently: the values just land in the wrong fields.
     */
    protected NewAdvisCategoryObj(Parcel in) {
        categoryId = in.readInt();
        parentCategoryId = in.readInt();
        category = in.readString();
        parentCatName = in.readString();
        catImageUrl = in.readString();
    }

    /**
     * Parcel readers such as readParcelable or createTypedArrayList look up this field to rebuild
     * instances, so it must stay public, static and named CREATOR.
     */
    public static final Creator<NewAdvisCategoryObj> CREATOR = new Creator<NewAdvisCategoryObj>() {
        @Override
        public NewAdvisCategoryObj createFromParcel(Parcel in) {
            return new NewAdvisCategoryObj(in);
        }

        @Override
        public NewAdvisCategoryObj[] newArray(int size) {
            return new NewAdvisCategoryObj[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParentCatName() {
        return parentCatName;
    }

    public void setParentCatName(String parentCatName) {
        this.parentCatName = parentCatName;
    }

    public String getCatImageUrl() {
        return catImageUrl;
    }

    public void setCatImageUrl(String catImageUrl) {
        this.catImageUrl = catImageUrl;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeInt(parentCategoryId);
        dest.writeString(category);
        dest.writeString(parentCatName);
        dest.writeString(catImageUrl);
    }
}

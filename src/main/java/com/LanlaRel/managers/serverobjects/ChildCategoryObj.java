/*
 * Describes one child category by its id, its parent's id, its name, the parent's name and an
 * image URL, and moves through an Android Parcel. The static translate builds a separate copy
 * whose two name strings have passed through UtilsMethods.getTranslate, leaving the source object
 * untouched.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.utils.UtilsMethods;

public class ChildCategoryObj implements Parcelable
{
    private int categoryId;
    private int parentCategoryId;
    private String category;
    private String parentCatName;
    private  String catImageUrl;

    public ChildCategoryObj() {
    }

    /**
     * Reads the two ints first and then the three strings, the order writeToParcel uses; any
     * change to one method must be mirrored in the other.
     */
    protected ChildCategoryObj(Parcel in) {
        categoryId = in.readInt();
        parentCategoryId = in.readInt();
        category = in.readString();
        parentCatName = in.readString();
        catImageUrl = in.readString();
    }


    /**
     * Returns a new object rather than changing obj: category and parentCatName go through
     * UtilsMethods.getTranslate, while both ids and the image URL are copied unchanged. Passing
     * null for obj throws NullPointerException at the first getter call.
     */
    public static ChildCategoryObj translate(ChildCategoryObj obj)
    {
        ChildCategoryObj childCategoryObj = new ChildCategoryObj();
        childCategoryObj.setCategory(UtilsMethods.getTranslate(obj.getCategory()));
        childCategoryObj.setParentCatName(UtilsMethods.getTranslate(obj.getParentCatName()));
        // Ids are copied as plain numbers, so the copy keeps the same id and parent id as the
        // source.
        childCategoryObj.setCategoryId(obj.getCategoryId());
        childCategoryObj.setParentCategoryId(obj.getParentCategoryId());
        childCategoryObj.setCatImageUrl(obj.getCatImageUrl());
        return childCategoryObj;
    }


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

    public static final Creator<ChildCategoryObj> CREATOR = new Creator<ChildCategoryObj>() {
        @Override
        public ChildCategoryObj createFromParcel(Parcel in) {
            return new ChildCategoryObj(in);
        }

        @Override
        public ChildCategoryObj[] newArray(int size) {
            return new ChildCategoryObj[size];
        }
    };
}

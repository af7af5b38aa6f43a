/*
 * Groups a list of child categories under one parent, which is identified by parentId and has a
 * display name and a locale name, and parcels the whole group. Identity rests only on parentId:
 * equals and hashCode both use it, so two groups with different names or children but the same id
 * are equal and collide in hash sets and maps. The child list is parcelled as a typed list through
 * ChildCategoryObj.CREATOR, so each child must be Parcelable for the round trip.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParentCategoryObj implements Parcelable{
    private String parentCategoryName;
    private ArrayList<ChildCategoryObj> categoryObjsList = new ArrayList<>();
    private String parentCategoryNameLocale;

    private int parentId;

    public ParentCategoryObj () {
    }

    /**
     * createTypedArrayList replaces the list made by the field initializer with a new one built
     * from the parcel.
     */
    protected ParentCategoryObj(Parcel in) {
        parentCategoryName = in.readString();
        categoryObjsList = in.createTypedArrayList(ChildCategoryObj.CREATOR);
        parentCategoryNameLocale = in.readString();
        parentId = in.readInt();
    }

    public ParentCategoryObj(String string) {
        parentCategoryName = string;
    }

    /**
     * Walks the input from first to last. With size 3, i takes 3, 2, 1 and the index size - i
     * takes 0, 1, 2. Each element is passed through ChildCategoryObj.translate before it is added.
     * parentId stays 0 and the locale name stays null. A null childCategoryEvents throws
     * NullPointerException at size().
     */
    public ParentCategoryObj(String parentCategoryName, ArrayList<ChildCategoryObj> childCategoryEvents) {
        this.parentCategoryName = parentCategoryName;
        categoryObjsList.clear();
        for (int i = childCategoryEvents.size(); i > 0; i--) {
            ChildCategoryObj obj = childCategoryEvents.get(childCategoryEvents.size() -i);
            categoryObjsList.add(ChildCategoryObj.translate(obj));
        }
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public ArrayList<ChildCategoryObj> getCategoryObjsList() {
        return categoryObjsList;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setCategoryObjsList(ArrayList<ChildCategoryObj> categoryObjsList) {
        this.categoryObjsList = categoryObjsList;
    }

    @Override
    public boolean equals(Object obj) {
        // Nulls and other types fall through here as false.
        if (!(obj instanceof ParentCategoryObj)) return false;
        ParentCategoryObj data = (ParentCategoryObj) obj;
        if (parentId == data.parentId) return true;
        else return false;
    }

    @Override
    public int hashCode() {
        return parentId;
    }

    /**
     * Shallow copy: the new list holds the same child objects. parentCategoryNameLocale and
     * parentId are not copied and stay null and 0, which matters because equals and hashCode
     * compare only parentId.
     */
    public ParentCategoryObj getCopy() {
        ParentCategoryObj obj = new ParentCategoryObj();
        obj.setParentCategoryName(parentCategoryName);
        obj.getCategoryObjsList().addAll(categoryObjsList);
        return obj;
    }

    public void setParentCategoryNameLocale(String parentCategoryNameLocale) {
        this.parentCategoryNameLocale = parentCategoryNameLocale;
    }

    public String getParentCategoryNameLocale() {
        return parentCategoryNameLocale;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentCategoryName);
        dest.writeTypedList(categoryObjsList);
        dest.writeString(parentCategoryNameLocale);
        dest.writeInt(parentId);
    }

    public static final Creator<ParentCategoryObj> CREATOR = new Creator<ParentCategoryObj>() {
        @Override
        public ParentCategoryObj createFromParcel(Parcel in) {
            return new ParentCategoryObj(in);
        }

        @Override
        public ParentCategoryObj[] newArray(int size) {
            return new ParentCategoryObj[size];
        }
    };
}

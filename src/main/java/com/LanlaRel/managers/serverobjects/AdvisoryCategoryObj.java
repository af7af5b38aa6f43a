/*
 * Groups a parent category name with a list of NewAdvisCategoryObj children, and writes both to an
 * Android Parcel. Identity rests on the name alone through equals and hashCode, so in a HashSet or
 * as a HashMap key, two objects with the same name but different children count as one. The list
 * getter and setter hand out and store the caller's list itself, not a copy.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class  AdvisoryCategoryObj implements Parcelable {
    private String parentCategoryName;
    /**
     * Starts empty so objects made by the no-argument or name constructor never return a null
     * list; the Parcel constructor replaces it.
     */
    private ArrayList<NewAdvisCategoryObj> categoryObjsList = new ArrayList<>();

    public AdvisoryCategoryObj() {
    }

    protected AdvisoryCategoryObj(Parcel in) {
        parentCategoryName = in.readString();
        // Must follow the name read to match writeToParcel; if a null list was written,
        // createTypedArrayList returns null here.
        categoryObjsList = in.createTypedArrayList(NewAdvisCategoryObj.CREATOR);
    }

    public AdvisoryCategoryObj(String parentCatName) {
        this.parentCategoryName = parentCatName;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public ArrayList<NewAdvisCategoryObj> getCategoryObjsList() {
        return categoryObjsList;
    }

    public void setCategoryObjsList(ArrayList<NewAdvisCategoryObj> categoryObjsList) {
        this.categoryObjsList = categoryObjsList;
    }

    /**
     * Equality uses parentCategoryName only; the child list is ignored. Null and
     * non-AdvisoryCategoryObj arguments are not equal, and null names compare equal to each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdvisoryCategoryObj)) return false;
        AdvisoryCategoryObj data = (AdvisoryCategoryObj)obj;
        return parentCategoryName == null ? data.parentCategoryName == null
                : parentCategoryName.equals(data.parentCategoryName);
    }

    @Override
    public int hashCode() {
        // Keeps hashCode in step with equals: equal names give equal hashes, and a null name
        // hashes to 0.
        return parentCategoryName == null ? 0 : parentCategoryName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentCategoryName);
        dest.writeTypedList(categoryObjsList);
    }

    public static final Creator<AdvisoryCategoryObj> CREATOR = new Creator<AdvisoryCategoryObj>() {
        @Override
        public AdvisoryCategoryObj createFromParcel(Parcel in) {
            return new AdvisoryCategoryObj(in);
        }

        @Override
        public AdvisoryCategoryObj[] newArray(int size) {
            return new AdvisoryCategoryObj[size];
        }
    };
}

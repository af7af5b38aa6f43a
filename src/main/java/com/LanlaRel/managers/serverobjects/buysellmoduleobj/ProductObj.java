/*
 * Holds a parent category id and name, Parcelable through CREATOR, with toString returning the
 * name and equals comparing both fields.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductObj implements Parcelable {

    public int parentCatId;
    public String parentCatName;

    public ProductObj(){}

    protected ProductObj(Parcel in) {
        parentCatId = in.readInt();
        parentCatName = in.readString();
    }

    public static final Parcelable.Creator<ProductObj> CREATOR = new Parcelable.Creator<ProductObj>() {
        @Override
        public ProductObj createFromParcel(Parcel in) {
            return new ProductObj(in);
        }

        @Override
        public ProductObj[] newArray(int size) {
            return new ProductObj[size];
        }
    };

    @Override
    public String toString() {
        // Returns the name, so any code that turns the object into a string shows the category
        // name.
        return parentCatName;
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean isEqual = false;
        if (anotherObject instanceof ProductObj) {
            ProductObj p = (ProductObj) anotherObject;
            // Both the id and the name must match. For example, 3 "Fruits" equals another 3
            // "Fruits" but not 3 "Fruit" or 4 "Fruits"; any object that is not a ProductObj gives
            // false.
            isEqual = ((parentCatId == p.parentCatId) && parentCatName.equals(p.parentCatName));
        }
        return isEqual;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentCatId);
        dest.writeString(parentCatName);
    }
}

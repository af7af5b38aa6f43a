/*
 * Carries a map from string keys to category lists, a product list and a context name string
 * through a Parcel. Parcel has no direct typed map of lists, so the map is written by hand as a
 * count followed by key and list pairs. The constructor reads those pairs back, then the product
 * list and the name.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductParceable implements Parcelable {

    public Map<String, ArrayList<CategoryObj>> productMap = new HashMap<String, ArrayList<CategoryObj>>();
    public ArrayList<ProductObj> mProductList = new ArrayList<ProductObj>();

    public String classContextName;


    public ProductParceable() {

    }


    protected ProductParceable(Parcel in) {

        // The count comes first. For example, a map with keys "A" and "B" is written as 2, "A",
        // its list, "B", its list, and this loop runs twice.
        int productMapSize = in.readInt();
        // The map is sized from the count, and HashMap's write order does not matter because each
        // list is put back under its own key.
        productMap = new HashMap<String, ArrayList<CategoryObj>>(productMapSize);
        for (int i = 0; i < productMapSize; i++) {
            String key = in.readString();
            ArrayList<CategoryObj> value = in.createTypedArrayList(CategoryObj.CREATOR);
            productMap.put(key, value);
        }
        mProductList = in.createTypedArrayList(ProductObj.CREATOR);
        classContextName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The size must be written before the entries, since the reader uses it as its loop bound.
        dest.writeInt(productMap.size());
        for (Map.Entry<String, ArrayList<CategoryObj>> entry : productMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeTypedList(mProductList);
        dest.writeString(classContextName);
    }

    public static final Parcelable.Creator<ProductParceable> CREATOR = new Parcelable.Creator<ProductParceable>() {
        @Override
        public ProductParceable createFromParcel(Parcel source) {
            return new ProductParceable(source);
        }

        @Override
        public ProductParceable[] newArray(int size) {
            return new ProductParceable[size];
        }
    };
}

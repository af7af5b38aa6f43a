/*
 * Carries a map from string keys to lists of MktCommodityObj, a list of group strings and two
 * strings, and flattens them into an Android Parcel and back through CREATOR. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them, because Parcel data
 * holds values only by position, not by field name.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MandiCommodParceable implements Parcelable {

    public Map<String, ArrayList<MktCommodityObj>> commodityMap = new HashMap<>();
    public ArrayList<String> mCommodGrpList = new ArrayList<>();
    public String serviceSourceId;
    public String classContext;

    public MandiCommodParceable() {
    }

    protected MandiCommodParceable(Parcel in) {
        // The map is stored as a count followed by that many key and typed-list pairs, e.g. two
        // entries become 2, key1, list1, key2, list2, and the loop reads back exactly that count.
        int commodityMapSize = in.readInt();
        commodityMap = new HashMap<>(commodityMapSize);
        for (int i = 0; i < commodityMapSize; i++) {
            String key = in.readString();
            ArrayList<MktCommodityObj> value = in.createTypedArrayList(MktCommodityObj.CREATOR);
            commodityMap.put(key, value);
        }
        mCommodGrpList = in.createStringArrayList();
        serviceSourceId = in.readString();
        classContext = in.readString();
    }

    public static final Creator<MandiCommodParceable> CREATOR = new Creator<MandiCommodParceable>() {
        @Override
        public MandiCommodParceable createFromParcel(Parcel in) {
            return new MandiCommodParceable(in);
        }

        @Override
        public MandiCommodParceable[] newArray(int size) {
            return new MandiCommodParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commodityMap.size());
        // Entries go out in HashMap iteration order, so the rebuilt map holds the same pairs but
        // not in any set order.
        for (Map.Entry<String, ArrayList<MktCommodityObj>> entry : commodityMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
        dest.writeStringList(mCommodGrpList);
        dest.writeString(serviceSourceId);
        dest.writeString(classContext);
    }
}

/*
 * Holds a seller search screen's state so it can be written into an Android Parcel and rebuilt
 * later: the chosen category, the state and district selections with their spinner lists, the
 * product name, the result list and two flags. Parcel data carries no field names, so
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order. A new
 * field has to go in at the same position in both.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class SearchSellerParceable implements Parcelable {


    /**
     * Written with its class name, so reading it back needs CategoryObj's class loader to find its
     * CREATOR.
     */
    public CategoryObj mCatObj;

    public int statePos, districtPos;
    public String selectedStateName, selectedDistName;

    /**
     * A list written as null comes back as null, not as these empty defaults.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>(), districtList = new ArrayList<>();

    /**
     * Boxed Boolean written with writeValue, so null survives the round trip; new instances start
     * at false.
     */
    public Boolean isImgProductVisible = false;

    public String productName;

    public ArrayList<BusinSellersObj> mSearchSellerList = new ArrayList<>();

    public Boolean isOrientationChanged = false;

    public SearchSellerParceable() {

    }

    protected SearchSellerParceable(Parcel in) {
        mCatObj = in.readParcelable(CategoryObj.class.getClassLoader());
        statePos = in.readInt();
        districtPos = in.readInt();
        selectedStateName = in.readString();
        selectedDistName = in.readString();
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        districtList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        productName = in.readString();
        // Unlike the field declarations, productName comes before this flag, both here and in
        // writeToParcel; the two must stay matched or every later read shifts.
        isImgProductVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Each seller entry is rebuilt through BusinSellersObj's own CREATOR, so that class must
        // write and read its fields symmetrically too.
        mSearchSellerList = in.createTypedArrayList(BusinSellersObj.CREATOR);
        isOrientationChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<SearchSellerParceable> CREATOR = new Creator<SearchSellerParceable>() {
        @Override
        public SearchSellerParceable createFromParcel(Parcel in) {
            return new SearchSellerParceable(in);
        }

        @Override
        public SearchSellerParceable[] newArray(int size) {
            return new SearchSellerParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mCatObj, i);
        parcel.writeInt(statePos);
        parcel.writeInt(districtPos);
        parcel.writeString(selectedStateName);
        parcel.writeString(selectedDistName);
        parcel.writeTypedList(stateList);
        parcel.writeTypedList(districtList);
        parcel.writeString(productName);
        parcel.writeValue(isImgProductVisible);
        parcel.writeTypedList(mSearchSellerList);
        parcel.writeValue(isOrientationChanged);
    }
}

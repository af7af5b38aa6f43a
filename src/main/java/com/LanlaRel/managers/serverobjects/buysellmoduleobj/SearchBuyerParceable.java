/*
 * Bundles the state of a buyer search screen into a Parcelable: chosen category, state and
 * district positions and names, the state and district lists, product name, two flags and the
 * loaded search results as BusinBuyersObj items. The Parcel constructor reads in the same order
 * writeToParcel writes, and the results list is rebuilt with BusinBuyersObj.CREATOR.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class SearchBuyerParceable implements Parcelable {

    public CategoryObj mCatObj;

    public int statePos,districtPos ;

    public String selectedStateName,selectedDistName;

    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<LocationSpinnerObj>();
    public ArrayList<LocationSpinnerObj> districtList = new ArrayList<LocationSpinnerObj>();
    public String productName;
    public Boolean isImgProductVisible = false,isOrientationChanged = false;

    /**
     * Each entry round-trips through BusinBuyersObj's own Parcel layout, so a change to that class
     * changes this one's Parcel content as well.
     */
    public ArrayList<BusinBuyersObj> mSearchBuyerList = new ArrayList<BusinBuyersObj>();

    public SearchBuyerParceable() {

    }


    /**
     * The order places isImgProductVisible, then the results list, then isOrientationChanged; the
     * results list sits between the two flags on both sides.
     */
    protected SearchBuyerParceable(Parcel in) {
        mCatObj = in.readParcelable(CategoryObj.class.getClassLoader());
        statePos = in.readInt();
        districtPos = in.readInt();
        selectedStateName = in.readString();
        selectedDistName = in.readString();
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        districtList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        productName = in.readString();
        isImgProductVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mSearchBuyerList = in.createTypedArrayList(BusinBuyersObj.CREATOR);
        isOrientationChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(mCatObj, flags);
        dest.writeInt(statePos);
        dest.writeInt(districtPos);
        dest.writeString(selectedStateName);
        dest.writeString(selectedDistName);
        dest.writeTypedList(stateList);
        dest.writeTypedList(districtList);
        dest.writeString(productName);
        dest.writeValue(isImgProductVisible);
        // Moving this line without moving its read would make the results list be read as a flag
        // and the flag as a list.
        dest.writeTypedList(mSearchBuyerList);
        dest.writeValue(isOrientationChanged);

    }

    public static final Parcelable.Creator<SearchBuyerParceable> CREATOR = new Parcelable.Creator<SearchBuyerParceable>() {
        @Override
        public SearchBuyerParceable createFromParcel(Parcel source) {
            return new SearchBuyerParceable(source);
        }

        @Override
        public SearchBuyerParceable[] newArray(int size) {
            return new SearchBuyerParceable[size];
        }
    };
}

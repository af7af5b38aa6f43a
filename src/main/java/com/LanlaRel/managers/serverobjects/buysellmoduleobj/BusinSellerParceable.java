/*
 * Bundles the state of a seller form into a Parcelable: chosen category, six spinner positions,
 * the selected state and district names, the district and taluka lists, the product name and three
 * flags. writeToParcel and the Parcel constructor must handle the fields in one order, and CREATOR
 * rebuilds the object through that constructor.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class BusinSellerParceable implements Parcelable {

    public CategoryObj mCatObj;
    /**
     * The explicit 0 on avalilSpinPos equals Java's default for an int field, so all six positions
     * start at 0.
     */
    public int statePos,districtPos,talukSelectedPos,unitSelecPos,otherUnitPos,avalilSpinPos =0;

    public String selectedStateName,selectedDistName;

    /**
     * A list written as null is read back as null rather than an empty list, because
     * writeTypedList writes a -1 count for null.
     */
    public ArrayList<LocationSpinnerObj> districtList = new ArrayList<LocationSpinnerObj>();
    public ArrayList<LocationSpinnerObj> talukaList = new ArrayList<LocationSpinnerObj>();

    public String productName;
    /**
     * Boxed so a null flag survives the round trip through writeValue and readValue.
     */
    public Boolean isImgProductVisible = false,isOrientationChanged = false,isFirstRun = false;


    public BusinSellerParceable(){}

    /**
     * Each read matches the write at the same position in writeToParcel; reordering either side
     * misaligns every later field.
     */
    protected BusinSellerParceable(Parcel in) {
        mCatObj = in.readParcelable(CategoryObj.class.getClassLoader());
        statePos = in.readInt();
        districtPos = in.readInt();
        talukSelectedPos = in.readInt();
        unitSelecPos = in.readInt();
        otherUnitPos = in.readInt();
        avalilSpinPos = in.readInt();
        selectedStateName = in.readString();
        selectedDistName = in.readString();
        districtList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        talukaList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        productName = in.readString();
        isImgProductVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isOrientationChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFirstRun = (Boolean) in.readValue(Boolean.class.getClassLoader());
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
        dest.writeInt(talukSelectedPos);
        dest.writeInt(unitSelecPos);
        dest.writeInt(otherUnitPos);
        // avalilSpinPos sits between otherUnitPos and the state name on both sides. It is the one
        // layout difference from BusinBuyerParceable, so a Parcel from one class cannot be read by
        // the other.
        dest.writeInt(avalilSpinPos);
        dest.writeString(selectedStateName);
        dest.writeString(selectedDistName);
        dest.writeTypedList(districtList);
        dest.writeTypedList(talukaList);
        dest.writeString(productName);
        dest.writeValue(isImgProductVisible);
        dest.writeValue(isOrientationChanged);
        dest.writeValue(isFirstRun);
    }

    public static final Creator<BusinSellerParceable> CREATOR = new Creator<BusinSellerParceable>() {
        @Override
        public BusinSellerParceable createFromParcel(Parcel in) {
            return new BusinSellerParceable(in);
        }

        @Override
        public BusinSellerParceable[] newArray(int size) {
            return new BusinSellerParceable[size];
        }
    };
}

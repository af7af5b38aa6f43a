/*
 * Bundles the state of a buyer form into a Parcelable so it can be written to a Parcel and rebuilt
 * from one. The state covers the chosen category, five spinner positions, the selected state and
 * district names, the loaded district and taluka lists, the product name and three flags.
 * writeToParcel and the Parcel constructor handle the same fields in one fixed order, and CREATOR
 * passes the incoming Parcel to that constructor.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class BusinBuyerParceable implements Parcelable {

    public CategoryObj mCatObj;
    /**
     * These are saved positions, 0 until set, and nothing here checks them against the sizes of
     * the lists they index.
     */
    public int statePos, districtPos, talukSelectedPos, unitSelecPos, otherUnitPos;

    public String selectedStateName, selectedDistName;

    /**
     * Both lists start empty, but one written as null comes back null rather than empty, because
     * writeTypedList stores a -1 count for null.
     */
    public ArrayList<LocationSpinnerObj> districtList = new ArrayList<LocationSpinnerObj>();
    public ArrayList<LocationSpinnerObj> talukaList = new ArrayList<LocationSpinnerObj>();

    public String productName;
    /**
     * Boxed Booleans let writeValue and readValue carry null as well as true or false, and the
     * casts on read return whichever was written.
     */
    public Boolean isImgProductVisible = false,isOrientationChanged = false,isFirstRun = false;


    public BusinBuyerParceable() {
    }


    /**
     * Reads run in exactly the order writeToParcel writes, because a Parcel holds no field names;
     * a field added or moved on one side only shifts every later read.
     */
    protected BusinBuyerParceable(Parcel in) {
        mCatObj = in.readParcelable(CategoryObj.class.getClassLoader());
        statePos = in.readInt();
        districtPos = in.readInt();
        talukSelectedPos = in.readInt();
        unitSelecPos = in.readInt();
        otherUnitPos = in.readInt();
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
        // A null category is written as a null marker and comes back as null through
        // readParcelable.
        dest.writeParcelable(mCatObj, flags);
        dest.writeInt(statePos);
        dest.writeInt(districtPos);
        dest.writeInt(talukSelectedPos);
        dest.writeInt(unitSelecPos);
        dest.writeInt(otherUnitPos);
        dest.writeString(selectedStateName);
        dest.writeString(selectedDistName);
        dest.writeTypedList(districtList);
        dest.writeTypedList(talukaList);
        dest.writeString(productName);
        dest.writeValue(isImgProductVisible);
        dest.writeValue(isOrientationChanged);
        dest.writeValue(isFirstRun);
    }

    public static final Parcelable.Creator<BusinBuyerParceable> CREATOR = new Parcelable.Creator<BusinBuyerParceable>() {
        @Override
        public BusinBuyerParceable createFromParcel(Parcel source) {
            return new BusinBuyerParceable(source);
        }

        @Override
        public BusinBuyerParceable[] newArray(int size) {
            return new BusinBuyerParceable[size];
        }
    };
}

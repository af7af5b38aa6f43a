/*
 * Bundles an optional MktCommodityObj, three MandiSpinnerObj lists, four strings, four int
 * positions and a nullable Boolean flag, and moves them through a Parcel. The Parcel order differs
 * from the field order: the commodity comes first and serviceSourcePos comes after the strings.
 * Both methods must be edited together.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectMandiFragParceable implements Parcelable {

    public int serviceSourcePos = 0;
    public ArrayList<MandiSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<MandiSpinnerObj> districtList = new ArrayList<>();
    public ArrayList<MandiSpinnerObj> mandiList = new ArrayList<>();
    public MktCommodityObj mMktObj;

    public String stateName;
    public String distName;
    public String commodName;
    /**
     * This is a string rather than a boolean, so it is written and read along with the other
     * strings.
     */
    public String isOrientationChanged;
    public int statePos= 0;
    public int distPos= 0;
    public int mandiPos = 0;
    public Boolean isImgCommodVisible = false;

    public SelectMandiFragParceable() {
    }

    protected SelectMandiFragParceable(Parcel in) {
        // readParcelable uses MktCommodityObj's class loader to find its CREATOR. A null written
        // by writeParcelable reads back as null.
        mMktObj = in.readParcelable(MktCommodityObj.class.getClassLoader());
        stateList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        districtList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        mandiList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        stateName = in.readString();
        distName = in.readString();
        commodName = in.readString();
        isOrientationChanged = in.readString();
        serviceSourcePos = in.readInt();
        statePos = in.readInt();
        distPos = in.readInt();
        mandiPos = in.readInt();
        // Read last to match the final writeValue. A null flag stays null.
        isImgCommodVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<SelectMandiFragParceable> CREATOR = new Creator<SelectMandiFragParceable>() {
        @Override
        public SelectMandiFragParceable createFromParcel(Parcel in) {
            return new SelectMandiFragParceable(in);
        }

        @Override
        public SelectMandiFragParceable[] newArray(int size) {
            return new SelectMandiFragParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested object's writeToParcel.
        dest.writeParcelable(mMktObj, flags);
        dest.writeTypedList(stateList);
        dest.writeTypedList(districtList);
        dest.writeTypedList(mandiList);
        dest.writeString(stateName);
        dest.writeString(distName);
        dest.writeString(commodName);
        dest.writeString(isOrientationChanged);
        dest.writeInt(serviceSourcePos);
        dest.writeInt(statePos);
        dest.writeInt(distPos);
        dest.writeInt(mandiPos);
        dest.writeValue(isImgCommodVisible);
    }
}

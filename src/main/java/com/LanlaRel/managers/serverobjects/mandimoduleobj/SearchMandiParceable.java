/*
 * Bundles a source position, three MandiSpinnerObj choice lists, a list of MktDataPrefObj records,
 * five strings, three list positions, a nullable Boolean flag and a page index, and moves them all
 * through a Parcel. The constructor and writeToParcel share one fixed order that differs from the
 * order of the field declarations.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchMandiParceable implements Parcelable {

    public int serviceSourcePos = 0;
    public ArrayList<MandiSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<MandiSpinnerObj> districtList = new ArrayList<>();
    public ArrayList<MandiSpinnerObj> mandiList = new ArrayList<>();
    public ArrayList<MktDataPrefObj> searchRecordList = new ArrayList<>();

    public String serviceSourceName;
    public String stateName;
    public String distName;
    public String commodName;
    public String commodImgUrl;
    public int statePos;
    public int distPos;
    public int mandiPos;
    public Boolean isImageVisible = false;
    public int viewPagerPageIndex = 0;

    public SearchMandiParceable() {
    }

    protected SearchMandiParceable(Parcel in) {
        serviceSourcePos = in.readInt();
        // Each list is read with its element type's CREATOR. A list written as null comes back as
        // null, not empty, and replaces the default empty list.
        stateList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        districtList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        mandiList = in.createTypedArrayList(MandiSpinnerObj.CREATOR);
        searchRecordList = in.createTypedArrayList(MktDataPrefObj.CREATOR);
        serviceSourceName = in.readString();
        stateName = in.readString();
        distName = in.readString();
        commodName = in.readString();
        commodImgUrl = in.readString();
        // The Boolean goes through writeValue and readValue, which tag its type and keep a null
        // value null. The cast expects either a Boolean or null at this position.
        isImageVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // statePos, distPos, mandiPos and viewPagerPageIndex come last, after the flag, in the
        // same order as the final four writes below.
        statePos = in.readInt();
        distPos = in.readInt();
        mandiPos = in.readInt();
        viewPagerPageIndex = in.readInt();
    }

    public static final Creator<SearchMandiParceable> CREATOR = new Creator<SearchMandiParceable>() {
        @Override
        public SearchMandiParceable createFromParcel(Parcel in) {
            return new SearchMandiParceable(in);
        }

        @Override
        public SearchMandiParceable[] newArray(int size) {
            return new SearchMandiParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceSourcePos);
        dest.writeTypedList(stateList);
        dest.writeTypedList(districtList);
        dest.writeTypedList(mandiList);
        dest.writeTypedList(searchRecordList);
        dest.writeString(serviceSourceName);
        dest.writeString(stateName);
        dest.writeString(distName);
        dest.writeString(commodName);
        dest.writeString(commodImgUrl);
        dest.writeValue(isImageVisible);
        dest.writeInt(statePos);
        dest.writeInt(distPos);
        dest.writeInt(mandiPos);
        dest.writeInt(viewPagerPageIndex);
    }
}

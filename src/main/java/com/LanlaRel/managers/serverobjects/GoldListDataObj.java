/*
 * Holds six public string fields for a listing (name, product type, remarks, contact number,
 * created date and an id) and passes them through an Android Parcel.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class GoldListDataObj implements Parcelable
{
    public String name;
    public String productType;
    public String remarks;
    public String contactNo;
    public String createdDate;
    public String goldId;

    /**
     * Leaves every field null until assigned.
     */
    public GoldListDataObj(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.productType);
        dest.writeString(this.remarks);
        dest.writeString(this.contactNo);
        dest.writeString(this.createdDate);
        dest.writeString(this.goldId);
    }

    /**
     * Reads in the same order writeToParcel writes, ending with goldId; a field added to one
     * method but not the other shifts all values after it.
     */
    protected GoldListDataObj(Parcel in) {
        this.name = in.readString();
        this.productType = in.readString();
        this.remarks = in.readString();
        this.contactNo = in.readString();
        this.createdDate = in.readString();
        this.goldId=in.readString();
    }

    public static final Parcelable.Creator<GoldListDataObj> CREATOR = new Parcelable.Creator<GoldListDataObj>() {
        @Override
        public GoldListDataObj createFromParcel(Parcel source) {
            return new GoldListDataObj(source);
        }

        @Override
        public GoldListDataObj[] newArray(int size) {
            return new GoldListDataObj[size];
        }
    };
}

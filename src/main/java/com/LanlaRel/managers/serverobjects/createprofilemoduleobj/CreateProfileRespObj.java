/*
 * Carries seven user-profile strings through a Parcel: writeToParcel writes them in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.LanlaRel.managers.serverobjects.createprofilemoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateProfileRespObj implements Parcelable
{
    public String userName;
    public String firstName;
    public String locationId;
    public String districtId;
    public String talukaId;
    public String refferelCode;
    public String tokenId;

    public CreateProfileRespObj()
    {

    }

    /**
     * writeString/readString keep null, so a field left unset stays null after the round trip;
     * this read order must match writeToParcel field by field.
     */
    protected CreateProfileRespObj(Parcel in)
    {
        userName = in.readString();
        firstName = in.readString();
        locationId = in.readString();
        districtId = in.readString();
        talukaId = in.readString();
        refferelCode = in.readString();
        tokenId = in.readString();
    }

    public static final Creator<CreateProfileRespObj> CREATOR = new Creator<CreateProfileRespObj>()
    {
        @Override
        public CreateProfileRespObj createFromParcel(Parcel in) {
            return new CreateProfileRespObj(in);
        }

        @Override
        public CreateProfileRespObj[] newArray(int size) {
            return new CreateProfileRespObj[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; the Parcel constructor depends on it exactly.
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(locationId);
        dest.writeString(districtId);
        dest.writeString(talukaId);
        dest.writeString(refferelCode);
        dest.writeString(tokenId);
    }
}

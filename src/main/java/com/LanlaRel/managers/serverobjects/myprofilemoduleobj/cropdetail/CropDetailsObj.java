/*
 * Holds one crop entry covering period, season, crop, area and productivity, most of them as a
 * numeric id together with a display string. It moves through a Parcel by writing its sixteen
 * fields in a fixed order and reading them back in that order.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class CropDetailsObj implements Parcelable {
    public int id;
    public int custId;
    public String userMobile;
    public int period;
    public String periodName;
    public int seasonId;
    public String seasonName;
    public String crop;
    public int cropId;
    /**
     * area and productivity are ints, moved with readInt/writeInt, so only whole-number amounts
     * can be held or transferred.
     */
    public int area;
    public String areaUnit;
    public int areaUnitId;
    public int productivity;
    public String productivityUnit;
    public int productivityUnitId;
    /**
     * sowing_date is a String and is the last value written, so it is also the last one read; a
     * field appended after it must be added at the end of both the constructor and writeToParcel.
     */
    public String sowing_date;

    public CropDetailsObj() { }

    /**
     * Strings and ints alternate through this sequence, as in seasonId then seasonName, and
     * areaUnit then areaUnitId, so any reordering makes a readInt consume string data and the
     * other way round.
     */
    protected CropDetailsObj(Parcel in) {
        id = in.readInt();
        custId = in.readInt();
        userMobile = in.readString();
        period = in.readInt();
        periodName = in.readString();
        seasonId = in.readInt();
        seasonName = in.readString();
        crop = in.readString();
        cropId = in.readInt();
        area = in.readInt();
        areaUnit = in.readString();
        areaUnitId = in.readInt();
        productivity = in.readInt();
        productivityUnit = in.readString();
        productivityUnitId = in.readInt();
        sowing_date = in.readString();
    }

    public static final Creator<CropDetailsObj> CREATOR = new Creator<CropDetailsObj>() {
        @Override
        public CropDetailsObj createFromParcel(Parcel in) {
            return new CropDetailsObj(in);
        }

        @Override
        public CropDetailsObj[] newArray(int size) {
            return new CropDetailsObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(custId);
        dest.writeString(userMobile);
        dest.writeInt(period);
        dest.writeString(periodName);
        dest.writeInt(seasonId);
        dest.writeString(seasonName);
        dest.writeString(crop);
        dest.writeInt(cropId);
        dest.writeInt(area);
        dest.writeString(areaUnit);
        dest.writeInt(areaUnitId);
        dest.writeInt(productivity);
        dest.writeString(productivityUnit);
        dest.writeInt(productivityUnitId);
        dest.writeString(sowing_date);
    }
}

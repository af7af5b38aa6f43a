/*
 * Holds four commodity strings (id, group, name and image path) and writes them to a Parcel and
 * reads them back. MandiCommodParceable and SelectMandiFragParceable embed it.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class MktCommodityObj implements Parcelable {

    public String commodityId;
    public String commodityGroupName;
    public String commodityName;
    public String commodityImgPath;

    public MktCommodityObj() {
    }

    /**
     * The read order here must match writeToParcel exactly, because the Parcel holds values only
     * by position.
     */
    protected MktCommodityObj(Parcel in) {
        commodityId = in.readString();
        commodityGroupName = in.readString();
        commodityName = in.readString();
        commodityImgPath = in.readString();
    }

    public static final Creator<MktCommodityObj> CREATOR = new Creator<MktCommodityObj>() {
        @Override
        public MktCommodityObj createFromParcel(Parcel in) {
            return new MktCommodityObj(in);
        }

        @Override
        public MktCommodityObj[] newArray(int size) {
            return new MktCommodityObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commodityId);
        dest.writeString(commodityGroupName);
        dest.writeString(commodityName);
        dest.writeString(commodityImgPath);
    }
}

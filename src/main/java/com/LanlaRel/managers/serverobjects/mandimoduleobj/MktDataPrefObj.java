/*
 * Holds one price record as ten strings, with the min, max and modal prices, quantity and date all
 * kept as text, and passes it through a Parcel. SearchMandiParceable carries lists of it, and
 * MandiEventBusObj groups it in nested maps.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class MktDataPrefObj implements Parcelable {

    public String imageNameUrl;
    public String districtName;
    public String commodityName;
    public String mandiName;
    /**
     * The prices are strings, so any numeric comparison or sum needs parsing first.
     */
    public String minPrice;
    public String maxPrice;
    public String quantity;
    public String date;
    public String mktSource;
    public String modalPrice;

    public MktDataPrefObj() {
    }

    /**
     * Reads ten strings in the exact order they are written below. A new field has to be inserted
     * at the same position on both sides.
     */
    protected MktDataPrefObj(Parcel in) {
        imageNameUrl = in.readString();
        districtName = in.readString();
        commodityName = in.readString();
        mandiName = in.readString();
        minPrice = in.readString();
        maxPrice = in.readString();
        quantity = in.readString();
        date = in.readString();
        mktSource = in.readString();
        modalPrice = in.readString();
    }

    public static final Creator<MktDataPrefObj> CREATOR = new Creator<MktDataPrefObj>() {
        @Override
        public MktDataPrefObj createFromParcel(Parcel in) {
            return new MktDataPrefObj(in);
        }

        @Override
        public MktDataPrefObj[] newArray(int size) {
            return new MktDataPrefObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageNameUrl);
        dest.writeString(districtName);
        dest.writeString(commodityName);
        dest.writeString(mandiName);
        dest.writeString(minPrice);
        dest.writeString(maxPrice);
        dest.writeString(quantity);
        dest.writeString(date);
        dest.writeString(mktSource);
        dest.writeString(modalPrice);
    }
}

/*
 * Keeps three int positions, each starting at 0, and writes them to a Parcel and reads them back.
 */
package com.LanlaRel.managers.serverobjects.mandimoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class MandiPriceFragParceabl implements Parcelable {

    public int districtPos = 0;
    public int commodityPos = 0;
    public int viewPagerPageIndex = 0;

    public MandiPriceFragParceabl() {
    }

    /**
     * Reads the three ints in the order they are written below: district, commodity, then page
     * index. Both methods must change together, or the values land in the wrong fields.
     */
    protected MandiPriceFragParceabl(Parcel in) {
        districtPos = in.readInt();
        commodityPos = in.readInt();
        viewPagerPageIndex = in.readInt();
    }

    public static final Creator<MandiPriceFragParceabl> CREATOR = new Creator<MandiPriceFragParceabl>() {
        @Override
        public MandiPriceFragParceabl createFromParcel(Parcel in) {
            return new MandiPriceFragParceabl(in);
        }

        @Override
        public MandiPriceFragParceabl[] newArray(int size) {
            return new MandiPriceFragParceabl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(districtPos);
        dest.writeInt(commodityPos);
        dest.writeInt(viewPagerPageIndex);
    }
}

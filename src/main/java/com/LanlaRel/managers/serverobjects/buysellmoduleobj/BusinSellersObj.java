/*
 * Holds one seller listing: ids, price, quantity, category id, and strings for names, venue, image
 * URL, unit, grade, key features, variety and date. Implementing Parcelable lets single listings
 * or lists of them be passed through a Parcel, rebuilt by CREATOR through the Parcel constructor.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinSellersObj implements Parcelable {

    public BusinSellersObj() {
    }

    public int sellerId,sellerUserId,sellerPrice,quantity;
    public String sellerDispName,sellerContactVenue,sellerCatName;
    public String imgUrl,grade,uomName,createdDate;
    public String keyFeatures,customerName,variety;
    public int catId;



    /**
     * The order is four ints, six strings, catId, then grade, keyFeatures, variety and
     * createdDate. Only this sequence has to match writeToParcel; the order of the field
     * declarations does not matter.
     */
    protected BusinSellersObj(Parcel in) {

        sellerId = in.readInt();
        sellerUserId = in.readInt();
            sellerPrice = in.readInt();
            quantity = in.readInt();
        sellerDispName =in.readString();
        sellerContactVenue =in.readString();
        sellerCatName = in.readString();
        imgUrl =in.readString();
        uomName = in.readString();
        customerName = in.readString();
        catId = in.readInt();
        grade = in.readString();
        keyFeatures = in.readString();
        variety = in.readString();
        createdDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A change here needs the same change at the same position in the Parcel constructor, or
        // later reads get the wrong types or values.
        dest.writeInt(sellerId);
        dest.writeInt(sellerUserId);
        dest.writeInt(sellerPrice);
        dest.writeInt(quantity);
        dest.writeString(sellerDispName);
        dest.writeString(sellerContactVenue);
        dest.writeString(sellerCatName);
        dest.writeString(imgUrl);
        dest.writeString(uomName);
        dest.writeString(customerName);
        dest.writeInt(catId);
        dest.writeString(grade);
        dest.writeString(keyFeatures);
        dest.writeString(variety);
        dest.writeString(createdDate);
    }

    public static final Parcelable.Creator<BusinSellersObj> CREATOR = new Parcelable.Creator<BusinSellersObj>() {
        @Override
        public BusinSellersObj createFromParcel(Parcel source) {
            return new BusinSellersObj(source);
        }

        @Override
        public BusinSellersObj[] newArray(int size) {
            return new BusinSellersObj[size];
        }
    };
}

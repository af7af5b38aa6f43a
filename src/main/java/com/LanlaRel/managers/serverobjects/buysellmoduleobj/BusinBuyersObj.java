/*
 * Holds one buyer listing: ids, price and price range, quantity, category id, and display strings
 * such as names, venue, image URL, unit, grade and variety. Making it Parcelable lets lists of
 * these travel inside other parcels, as SearchBuyerParceable does with createTypedArrayList.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinBuyersObj implements Parcelable {

    public BusinBuyersObj() {
    }

    public String buyerContactVenue,buyerDispName,buyerCatName,imgUrl;
    public String uomName,customerName,createdDate;
    public String variety,grade;
    /**
     * All these ints are 0 when the object comes from the no-argument constructor.
     */
    public int buyerId,buyerUserId,buyerPrice,quantity,priceFrom,priceTo,catId;




    /**
     * The order mirrors writeToParcel: six ints, six strings, then catId, createdDate, grade and
     * variety, with variety last on both sides.
     */
    protected BusinBuyersObj(Parcel in) {
        buyerId = in.readInt();
        buyerUserId = in.readInt();
            buyerPrice = in.readInt();
        quantity = in.readInt();
        priceFrom = in.readInt();
         priceTo = in.readInt();
        buyerDispName =in.readString();
        buyerContactVenue = in.readString();
        buyerCatName = in.readString();
        imgUrl =in.readString();
        uomName = in.readString();
        customerName = in.readString();
        catId = in.readInt();
        createdDate = in.readString();
        grade = in.readString();
        variety = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A new field must go at the same position in the Parcel constructor, or every read after
        // it picks up the wrong value.
        dest.writeInt(buyerId);
        dest.writeInt(buyerUserId);
        dest.writeInt(buyerPrice);
        dest.writeInt(quantity);
        dest.writeInt(priceFrom);
        dest.writeInt(priceTo);
        dest.writeString(buyerDispName);
        dest.writeString(buyerContactVenue);
        dest.writeString(buyerCatName);
        dest.writeString(imgUrl);
        dest.writeString(uomName);
        dest.writeString(customerName);
        dest.writeInt(catId);
        dest.writeString(createdDate);
        dest.writeString(grade);
        dest.writeString(variety);
    }

    public static final Parcelable.Creator<BusinBuyersObj> CREATOR = new Parcelable.Creator<BusinBuyersObj>() {
        @Override
        public BusinBuyersObj createFromParcel(Parcel source) {
            return new BusinBuyersObj(source);
        }

        @Override
        public BusinBuyersObj[] newArray(int size) {
            return new BusinBuyersObj[size];
        }
    };
}

/*
 * Holds one of the user's own buyer posts: ids, price and price range, quantity, and strings for
 * venue, category, image, unit, grade, variety and date. writeToParcel comes before the Parcel
 * constructor in this class, but the two still need identical field order.
 */
package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class MyBuyerPostObj implements Parcelable {


    public int buyerId,buyerUserId,buyerPrice,quantity,priceFrom,priceTo;
    public String buyerContactVenue,buyerCatName,imgUrl,grade,variety;
    public String createdDate,uomName;

    public MyBuyerPostObj() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here priceFrom and priceTo follow uomName, not quantity as in BusinBuyersObj, so the two
        // classes' Parcel layouts differ even where their fields share names.
        dest.writeInt(buyerId);
        dest.writeInt(buyerUserId);
        dest.writeInt(buyerPrice);
        dest.writeInt(quantity);
        dest.writeString(buyerContactVenue);
        dest.writeString(buyerCatName);
        dest.writeString(imgUrl);
        dest.writeString(uomName);
        dest.writeInt(priceFrom);
        dest.writeInt(priceTo);
        dest.writeString(grade);
        dest.writeString(variety);
        dest.writeString(createdDate);
    }

    /**
     * Reads four ints, four strings, two ints, then grade, variety and createdDate, which matches
     * the write sequence above one for one.
     */
    protected MyBuyerPostObj(Parcel in) {
        buyerId = in.readInt();
        buyerUserId = in.readInt();
        buyerPrice = in.readInt();
        quantity = in.readInt();
        buyerContactVenue =in.readString();
        buyerCatName =in.readString();
        imgUrl = in.readString();
        uomName =in.readString();
        priceFrom =in.readInt();
        priceTo =in.readInt();
        grade = in.readString();
        variety = in.readString();
        createdDate = in.readString();

    }

    public static final Parcelable.Creator<MyBuyerPostObj> CREATOR = new Parcelable.Creator<MyBuyerPostObj>() {
        @Override
        public MyBuyerPostObj createFromParcel(Parcel source) {
            return new MyBuyerPostObj(source);
        }

        @Override
        public MyBuyerPostObj[] newArray(int size) {
            return new MyBuyerPostObj[size];
        }
    };
}

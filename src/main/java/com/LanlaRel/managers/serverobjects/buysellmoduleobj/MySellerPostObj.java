package com.LanlaRel.managers.serverobjects.buysellmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one of the user's own seller posts: ids, price, quantity, and strings for variety, grade,
 * key features, venue, category, image, unit and date. writeToParcel and the Parcel constructor
 * handle four ints followed by eight strings in one shared order.
 */
public class MySellerPostObj implements Parcelable {

    public MySellerPostObj() {
    }

    public int sellerId,sellerUserId;
    public int sellerPrice,quantity;
    public String variety ,grade, keyFeatures,sellerContactVenue,sellerCatName;
    public String imgUrl ,uomName, createdDate;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sellerId);
        dest.writeInt(sellerUserId);
        dest.writeInt(sellerPrice);
        dest.writeInt(quantity);
        // The strings start with variety and grade, unlike BusinSellersObj, where the display name
        // comes first; these layouts are not interchangeable.
        dest.writeString(variety);
        dest.writeString(grade);
        dest.writeString(keyFeatures);
        dest.writeString(sellerContactVenue);
        dest.writeString(sellerCatName);
        dest.writeString(imgUrl);
        dest.writeString(uomName);
        dest.writeString(createdDate);
    }

    /**
     * This must stay in step with writeToParcel above, because a swapped pair of strings would
     * load without error yet put each value in the wrong field.
     */
    protected MySellerPostObj(Parcel in) {
        sellerId = in.readInt();
        sellerUserId = in.readInt();
        sellerPrice = in.readInt();
        quantity = in.readInt();
        variety =in.readString();
        grade =in.readString();
        keyFeatures = in.readString();
        sellerContactVenue =in.readString();
        sellerCatName =in.readString();
        imgUrl = in.readString();
        uomName =in.readString();
        createdDate = in.readString();
    }

    public static final Parcelable.Creator<MySellerPostObj> CREATOR = new Parcelable.Creator<MySellerPostObj>() {
        @Override
        public MySellerPostObj createFromParcel(Parcel source) {
            return new MySellerPostObj(source);
        }

        @Override
        public MySellerPostObj[] newArray(int size) {
            return new MySellerPostObj[size];
        }
    };
}

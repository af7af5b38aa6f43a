/*
 * Holds one advertisement's id, text, image and redirect links, target, category and module id,
 * and writes them to and reads them from an Android Parcel. It also serves as a Commons
 * Collections Predicate: an instance built with only a module id tests whether other ads share
 * that id.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.collections4.Predicate;

public class AdvertisObj implements Parcelable, Predicate<AdvertisObj>
{
    public int advertiseId;
    public String advertisTitle;
    public String advertisDescp;
    public String advertisImgUrl ;
    public String redirectUrl ;
    public String target ;
    public String category;
    public String moduleId ;

    public AdvertisObj() {
    }

    public AdvertisObj(String modId) {
        this.moduleId = modId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, one int then seven strings;
     * reordering either side shifts every later field.
     */
    public AdvertisObj(Parcel in) {
        advertiseId = in.readInt();
        advertisTitle = in.readString();
        advertisDescp = in.readString();
        advertisImgUrl = in.readString();
        redirectUrl = in.readString();
        target = in.readString();
        category = in.readString();
        moduleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(advertiseId);
        dest.writeString(advertisTitle);
        dest.writeString(advertisDescp);
        dest.writeString(advertisImgUrl);
        dest.writeString(redirectUrl);
        dest.writeString(target);
        dest.writeString(category);
        dest.writeString(moduleId);
    }

    public static final Creator<AdvertisObj> CREATOR = new Creator<AdvertisObj>() {
        @Override
        public AdvertisObj createFromParcel(Parcel in) {
            return new AdvertisObj(in);
        }

        @Override
        public AdvertisObj[] newArray(int size) {
            return new AdvertisObj[size];
        }
    };

    /**
     * Matches on moduleId only: a predicate built as new AdvertisObj("5") accepts an ad whose
     * moduleId is "5" and rejects one with "7". Throws NullPointerException when this moduleId or
     * the argument is null.
     */
    @Override
    public boolean evaluate(AdvertisObj advertisObj) {
        return moduleId.equals(advertisObj.moduleId);
    }
}

/*
 * Carries a single news item through a Parcel by nesting one NewsListObj, which flattens itself.
 */
package com.LanlaRel.managers.serverobjects.newsmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsDetailParceable implements Parcelable {

    public NewsListObj mNewsListObj;

    public NewsDetailParceable() {
    }


    protected NewsDetailParceable(Parcel in) {
        // Uses NewsListObj's class loader so readParcelable can locate its CREATOR; if
        // mNewsListObj was null when written, it is null again after reading.
        mNewsListObj = in.readParcelable(NewsListObj.class.getClassLoader());
    }

    public static final Creator<NewsDetailParceable> CREATOR = new Creator<NewsDetailParceable>() {
        @Override
        public NewsDetailParceable createFromParcel(Parcel in) {
            return new NewsDetailParceable(in);
        }

        @Override
        public NewsDetailParceable[] newArray(int size) {
            return new NewsDetailParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mNewsListObj, flags);
    }
}

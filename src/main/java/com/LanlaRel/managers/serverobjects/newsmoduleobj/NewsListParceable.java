/*
 * Bundles a list of news items with a page position so the list can be saved into a Parcel and
 * restored.
 */
package com.LanlaRel.managers.serverobjects.newsmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsListParceable implements Parcelable {

    public ArrayList<NewsListObj> mNewsRecordsList = new ArrayList<NewsListObj>();
    /**
     * Starts at 0 and is written after the list in the Parcel.
     */
    public int pageNoPos = 0;

    public NewsListParceable() {
    }


    /**
     * The list has to be read before pageNoPos because writeToParcel writes it first.
     */
    protected NewsListParceable(Parcel in) {
        mNewsRecordsList = in.createTypedArrayList(NewsListObj.CREATOR);
        pageNoPos = in.readInt();
    }

    public static final Creator<NewsListParceable> CREATOR = new Creator<NewsListParceable>() {
        @Override
        public NewsListParceable createFromParcel(Parcel in) {
            return new NewsListParceable(in);
        }

        @Override
        public NewsListParceable[] newArray(int size) {
            return new NewsListParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mNewsRecordsList);
        dest.writeInt(pageNoPos);
    }
}

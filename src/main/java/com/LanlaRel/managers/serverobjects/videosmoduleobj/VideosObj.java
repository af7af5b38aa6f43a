/*
 * Holds four string values of a video listing, one of them the next-page token, and moves them
 * through a Parcel.
 */
package com.LanlaRel.managers.serverobjects.videosmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class VideosObj implements Parcelable {

    public String kind;
    public String eTag;
    public String nextPageToken;
    public String regionCode;


    /**
     * Leaves every field null until it is filled in.
     */
    public VideosObj() {
    }


    /**
     * Reads the four strings in the same order writeToParcel writes them; any that were null come
     * back null.
     */
    protected VideosObj(Parcel in) {
        kind = in.readString();
        eTag = in.readString();
        nextPageToken = in.readString();
        regionCode = in.readString();
    }

    public static final Creator<VideosObj> CREATOR = new Creator<VideosObj>() {
        @Override
        public VideosObj createFromParcel(Parcel in) {
            return new VideosObj(in);
        }

        @Override
        public VideosObj[] newArray(int size) {
            return new VideosObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeString(eTag);
        dest.writeString(nextPageToken);
        dest.writeString(regionCode);
    }
}

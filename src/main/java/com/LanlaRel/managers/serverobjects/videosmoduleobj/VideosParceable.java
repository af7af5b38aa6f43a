package com.LanlaRel.managers.serverobjects.videosmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.VideosRecordObj;

import java.util.ArrayList;

/**
 * The video rows and the paging object (mVideoObj, with the next-page token) go into the parcel.
 */
public class VideosParceable implements Parcelable {

    public VideosObj mVideoObj;
    public ArrayList<VideosRecordObj> mVideosList = new ArrayList<VideosRecordObj>();

    public VideosParceable() {
    }


    /**
     * Must read exactly what writeToParcel writes: the typed list, then mVideoObj.
     */
    protected VideosParceable(Parcel in) {
        mVideosList = in.createTypedArrayList(VideosRecordObj.CREATOR);
        mVideoObj = in.readParcelable(VideosObj.class.getClassLoader());
    }

    public static final Creator<VideosParceable> CREATOR = new Creator<VideosParceable>() {
        @Override
        public VideosParceable createFromParcel(Parcel in) {
            return new VideosParceable(in);
        }

        @Override
        public VideosParceable[] newArray(int size) {
            return new VideosParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mVideosList);
        dest.writeParcelable(mVideoObj, flags);
    }
}

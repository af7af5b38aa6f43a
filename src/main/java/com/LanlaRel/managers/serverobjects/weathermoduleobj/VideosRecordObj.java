/*
 * Keeps six text fields of one video so that records can go through a Parcel. The Parcel
 * constructor reads the strings in the order writeToParcel writes them: id, publish time, title,
 * description, thumbnail URL and channel title.
 */
package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a video list reply: id, publish time, title, description, high thumbnail URL and
 * channel title.
 */
public class VideosRecordObj implements Parcelable {

    public String videoId;
    /**
     * The publish time stays as the text received; nothing here parses or checks it.
     */
    public String publishedAt;
    public String title;
    public String description;
    public String high_url;
    public String channelTitle;

    public VideosRecordObj() {
    }

    protected VideosRecordObj(Parcel in) {
        videoId = in.readString();
        publishedAt = in.readString();
        title = in.readString();
        description = in.readString();
        high_url = in.readString();
        channelTitle = in.readString();
    }

    public static final Creator<VideosRecordObj> CREATOR = new Creator<VideosRecordObj>() {
        @Override
        public VideosRecordObj createFromParcel(Parcel in) {
            return new VideosRecordObj(in);
        }

        @Override
        public VideosRecordObj[] newArray(int size) {
            return new VideosRecordObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null, since writeString carries null and readString returns it as null.
        dest.writeString(videoId);
        dest.writeString(publishedAt);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(high_url);
        dest.writeString(channelTitle);
    }
}

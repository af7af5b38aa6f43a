/*
 * Holds one news item (title, dates, description, icon, audio and image links and a few further
 * fields) and flattens it to and from a Parcel. Both directions follow the same order, which is
 * not the order the fields are declared in.
 */
package com.LanlaRel.managers.serverobjects.newsmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsListObj implements Parcelable {

    public String newsTitle;
    public String newsDate;
    public String newsDescp;
    public String date;
    public String doc;
    public String catPath;
    public int imgIconId;
    public int fsID;
    public String newsAudioUrl;
    public String newsImgUrl;

    /**
     * Sets only the title, icon, date, description and audio link; every other field keeps its
     * default, null for strings and 0 for ints.
     */
    public NewsListObj(String mNewsTitle, int mImgIconId, String mDate, String mDescp, String mNewsArea, String mAudioUrl) {
        newsTitle = mNewsTitle;
        newsDate = mDate;
        newsDescp = mDescp;
        imgIconId = mImgIconId;
        newsAudioUrl = mAudioUrl;
    }

    public NewsListObj(){}


    /**
     * Must mirror writeToParcel: three strings, an int, two strings, an int, then three strings;
     * swapping any two reads would shift every later value into the wrong field.
     */
    protected NewsListObj(Parcel in) {
        newsTitle = in.readString();
        newsDate = in.readString();
        newsDescp = in.readString();
        imgIconId = in.readInt();
        newsAudioUrl = in.readString();
        newsImgUrl = in.readString();
        fsID = in.readInt();
        date = in.readString();
        doc = in.readString();
        catPath = in.readString();
    }

    public static final Creator<NewsListObj> CREATOR = new Creator<NewsListObj>() {
        @Override
        public NewsListObj createFromParcel(Parcel in) {
            return new NewsListObj(in);
        }

        @Override
        public NewsListObj[] newArray(int size) {
            return new NewsListObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newsTitle);
        dest.writeString(newsDate);
        dest.writeString(newsDescp);
        dest.writeInt(imgIconId);
        dest.writeString(newsAudioUrl);
        dest.writeString(newsImgUrl);
        dest.writeInt(fsID);
        dest.writeString(date);
        dest.writeString(doc);
        dest.writeString(catPath);
    }
}

/*
 * Holds a screen name, its page content and an image path, and passes the three strings through an
 * Android Parcel.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpPageObj implements Parcelable
{
    public String ScreenName;
    public String PageContent;
    public String ImagePath;

    /**
     * Leaves all three fields null.
     */
    public HelpPageObj() {
    }

    /**
     * Reads ScreenName, PageContent and ImagePath in the order writeToParcel writes them, so the
     * two methods must change together.
     */
    protected HelpPageObj(Parcel in) {
        ScreenName = in.readString();
        PageContent = in.readString();
        ImagePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ScreenName);
        dest.writeString(PageContent);
        dest.writeString(ImagePath);
    }

    public static final Creator<HelpPageObj> CREATOR = new Creator<HelpPageObj>() {
        @Override
        public HelpPageObj createFromParcel(Parcel in) {
            return new HelpPageObj(in);
        }

        @Override
        public HelpPageObj[] newArray(int size) {
            return new HelpPageObj[size];
        }
    };
}

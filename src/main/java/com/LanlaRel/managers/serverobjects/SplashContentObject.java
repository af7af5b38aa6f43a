/*
 * Describes one promotional image and parcels all sixteen of its fields: title, text, image URL,
 * layout hints, redirect target, the module and screen it belongs to, a show limit and a running
 * visible count. It also acts as an Apache Commons Collections Predicate. evaluate matches any
 * other instance with an equal moduleId, so an object made with the one-argument constructor can
 * serve as a module lookup key. Height percentage, duration and aspect ratio are kept as strings.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.collections4.Predicate;

public class SplashContentObject implements Parcelable, Predicate<SplashContentObject>{
    public int advId;
    public String advTitle;
    public String advDescp;
    public String advCategory;
    public String imageGravity;
    public String imageHeightInPerc;
    public String imageDuration;
    public String advImgUrl;
    public String redirectUrl;
    public String advTarget;
    public String imageAspectRatio;
    public String moduleId;
    public String moduleName;
    public String screenNo;
    public int maxShowCount;
    /**
     * Starts at 0 for new objects and is carried through the parcel, so a count raised before
     * passing keeps its value on the other side.
     */
    public int currentVisibleCount = 0;

    public SplashContentObject(){}
    /**
     * Sets only moduleId, which is the one field evaluate reads.
     */
    public SplashContentObject(String moduleId) {
        this.moduleId = moduleId;
    }

    protected SplashContentObject(Parcel in) {
        advId = in.readInt();
        advTitle = in.readString();
        advDescp = in.readString();
        advCategory = in.readString();
        imageGravity = in.readString();
        imageHeightInPerc = in.readString();
        imageDuration = in.readString();
        advImgUrl = in.readString();
        redirectUrl = in.readString();
        advTarget = in.readString();
        imageAspectRatio = in.readString();
        moduleId = in.readString();
        moduleName = in.readString();
        screenNo = in.readString();
        maxShowCount = in.readInt();
        currentVisibleCount = in.readInt();
    }

    /**
     * Compares this moduleId with data's using equals and ignores every other field. A null
     * moduleId on this object throws NullPointerException, while a null on data just gives false,
     * as does a null data argument's field access failing first with NullPointerException.
     */
    @Override
    public boolean evaluate(SplashContentObject data) {
        return moduleId.equals(data.moduleId);
    }

    public static final Creator<SplashContentObject> CREATOR = new Creator<SplashContentObject>() {
        @Override
        public SplashContentObject createFromParcel(Parcel in) {
            return new SplashContentObject(in);
        }

        @Override
        public SplashContentObject[] newArray(int size) {
            return new SplashContentObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(advId);
        dest.writeString(advTitle);
        dest.writeString(advDescp);
        dest.writeString(advCategory);
        dest.writeString(imageGravity);
        dest.writeString(imageHeightInPerc);
        dest.writeString(imageDuration);
        dest.writeString(advImgUrl);
        dest.writeString(redirectUrl);
        dest.writeString(advTarget);
        dest.writeString(imageAspectRatio);
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        dest.writeString(screenNo);
        dest.writeInt(maxShowCount);
        dest.writeInt(currentVisibleCount);
    }
}

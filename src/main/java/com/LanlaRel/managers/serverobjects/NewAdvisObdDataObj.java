/*
 * Carries one advisory record together with the id, title and image of a linked OBD entry, and
 * lets it travel through a Parcel. The order on the wire differs from the declaration order: cId
 * and obdId come first, obdTitle follows title, and obdImageUrl sits just before adpath.
 * writeToParcel and the Parcel constructor each spell out that sequence, so a new field has to go
 * in at the same position in both. Dates are kept as the strings received.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAdvisObdDataObj implements Parcelable {
            // advisory data
            private int cId;
            private String title;
            private String soundFileUrl;
            private String modifiedDate;
            private String createdDate;
            private String catPath;
            private int catId;
            private String locationPath;
            private String imageUrl;
            private String msgLocal;
            private String adpath;

            // obdData
            private int obdId;
            private String obdTitle;
            private String obdImageUrl;

    public NewAdvisObdDataObj() {
    }

    /**
     * Mirrors writeToParcel step for step, with the ints at positions 1, 2 and 9 (cId, obdId,
     * catId). A read that gets out of step shifts every later value into the wrong field.
     */
    protected NewAdvisObdDataObj(Parcel in) {
        cId = in.readInt();
        obdId = in.readInt();
        title = in.readString();
        obdTitle = in.readString();
        soundFileUrl = in.readString();
        modifiedDate = in.readString();
        createdDate = in.readString();
        catPath = in.readString();
        catId = in.readInt();
        locationPath = in.readString();
        imageUrl = in.readString();
        msgLocal = in.readString();
        obdImageUrl = in.readString();
        adpath = in.readString();
    }

    public static final Creator<NewAdvisObdDataObj> CREATOR = new Creator<NewAdvisObdDataObj>() {
        @Override
        public NewAdvisObdDataObj createFromParcel(Parcel in) {
            return new NewAdvisObdDataObj(in);
        }

        @Override
        public NewAdvisObdDataObj[] newArray(int size) {
            return new NewAdvisObdDataObj[size];
        }
    };

    /**
     * Static getter that returns the same CREATOR instance, for callers that use a method rather
     * than the field.
     */
    public static Parcelable.Creator<NewAdvisObdDataObj> getCREATOR() {
        return CREATOR;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public int getObdId() {
        return obdId;
    }

    public void setObdId(int obdId) {
        this.obdId = obdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObdTitle() {
        return obdTitle;
    }

    public void setObdTitle(String obdTitle) {
        this.obdTitle = obdTitle;
    }

    public String getSoundFileUrl() {
        return soundFileUrl;
    }

    public void setSoundFileUrl(String soundFileUrl) {
        this.soundFileUrl = soundFileUrl;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCatPath() {
        return catPath;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMsgLocal() {
        return msgLocal;
    }

    public void setMsgLocal(String msgLocal) {
        this.msgLocal = msgLocal;
    }

    public String getObdImageUrl() {
        return obdImageUrl;
    }

    public void setObdImageUrl(String obdImageUrl) {
        this.obdImageUrl = obdImageUrl;
    }

    public String getAdpath() {
        return adpath;
    }

    public void setAdpath(String adpath) {
        this.adpath = adpath;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cId);
        dest.writeInt(obdId);
        dest.writeString(title);
        dest.writeString(obdTitle);
        dest.writeString(soundFileUrl);
        dest.writeString(modifiedDate);
        dest.writeString(createdDate);
        dest.writeString(catPath);
        dest.writeInt(catId);
        dest.writeString(locationPath);
        dest.writeString(imageUrl);
        dest.writeString(msgLocal);
        dest.writeString(obdImageUrl);
        dest.writeString(adpath);
    }
}

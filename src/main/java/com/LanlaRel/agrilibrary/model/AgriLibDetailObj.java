/*
 * Bean for one library entry: ids, title, paths, media names, description and display order. It is
 * filled through setters and passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the ten fields in one fixed order, and that order must stay identical in both
 * for values to land in the right fields. getImagename is the one accessor that transforms data,
 * turning the stored comma-joined image string into an array of absolute URLs.
 */
package com.LanlaRel.agrilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.utils.UrlEncoder;

public class AgriLibDetailObj implements Parcelable {

    private int FSID;
    private String Title;
    private String CatPath;
    private String LocationPath;
    private String Imagename;
    private String Soundfile;
    private String Doc;
    private int catid;
    private String descriptions;

    public String getShoworder() {
        return showorder;
    }

    public void setShoworder(String showorder) {
        this.showorder = showorder;
    }

    private String showorder;

    public AgriLibDetailObj() {

    }

    public int getFSID() {
        return FSID;
    }

    public void setFSID(int FSID) {
        this.FSID = FSID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCatPath() {
        return CatPath;
    }

    public void setCatPath(String catPath) {
        CatPath = catPath;
    }

    public String getLocationPath() {
        return LocationPath;
    }

    public void setLocationPath(String locationPath) {
        LocationPath = locationPath;
    }

    public String[] getImagename() {

        // Multiple image URLs are joined with commas; split before the URL prefix so commas inside URLs survive
        String[] images = Imagename.split(",(?=https?://)");
        for (int i = 0; i < images.length; i++) {
            String imageUrl = UrlEncoder.encode(images[i]);
            // The scheme test runs on the encoded string, and a missing scheme is always filled in
            // with plain http, never https.
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = "http://" + imageUrl;
            }
            images[i] = imageUrl;
        }
        return images;
    }

    public void setImagename(String imagename) {
        Imagename = imagename;
    }

    public String getSoundfile() {
        return Soundfile;
    }

    public void setSoundfile(String soundfile) {
        Soundfile = soundfile;
    }

    public String getDoc() {
        return Doc;
    }

    public void setDoc(String doc) {
        Doc = doc;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.FSID);
        dest.writeString(this.Title);
        dest.writeString(this.CatPath);
        dest.writeString(this.LocationPath);
        // The raw comma-joined string is stored rather than the split array, so a reader gets back
        // exactly what was set.
        dest.writeString(this.Imagename);
        dest.writeString(this.Soundfile);
        dest.writeString(this.Doc);
        dest.writeInt(this.catid);
        dest.writeString(this.descriptions);
        dest.writeString(this.showorder);
    }

    protected AgriLibDetailObj(Parcel in) {
        this.FSID = in.readInt();
        this.Title = in.readString();
        this.CatPath = in.readString();
        this.LocationPath = in.readString();
        this.Imagename = in.readString();
        this.Soundfile = in.readString();
        this.Doc = in.readString();
        this.catid = in.readInt();
        this.descriptions = in.readString();
        this.showorder = in.readString();
    }

    public static final Parcelable.Creator<AgriLibDetailObj> CREATOR = new Parcelable.Creator<AgriLibDetailObj>() {
        @Override
        public AgriLibDetailObj createFromParcel(Parcel source) {
            return new AgriLibDetailObj(source);
        }

        @Override
        public AgriLibDetailObj[] newArray(int size) {
            return new AgriLibDetailObj[size];
        }
    };
}

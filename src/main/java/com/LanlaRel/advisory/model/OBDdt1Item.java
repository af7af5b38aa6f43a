/*
 * Holds one advisory entry of fourteen fields, filled by Gson from the keys named in the
 * annotations. As a Parcelable it can move between Android components. writeToParcel and the
 * protected Parcel constructor must move the fields in one shared order. Dates and paths stay as
 * raw strings, with no parsing here. getImage is the only accessor that changes state: it writes a
 * default address into an empty image field.
 */
package com.LanlaRel.advisory.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OBDdt1Item implements Parcelable {

    @SerializedName("MsgLocal")
    private String msgLocal;
    @SerializedName("Title")
    private String title;
    @SerializedName("CatPath")
    private String catPath;
    /**
     * Kept as the unparsed string from JSON; any date handling happens elsewhere.
     */
    @SerializedName("ModifiedDate")
    private String modifiedDate;
    @SerializedName("Image")
    private String image;
    @SerializedName("obdimage")
    private String obdimage;
    @SerializedName("soundfilename")
    private String soundfilename;
    /**
     * "catId" and "cId" are separate keys, and Gson matches key names case-sensitively, so each
     * int reads only its own key and defaults to 0 when that key is absent.
     */
    @SerializedName("catId")
    private int catId;
    @SerializedName("adpath")
    private String adpath;
    @SerializedName("OBDID")
    private int oBDID;
    @SerializedName("OBDTitle")
    private String oBDTitle;
    @SerializedName("LocationPath")
    private String locationPath;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("cId")
    private int cId;

    public String getMsgLocal() {
        return msgLocal;
    }

    public void setMsgLocal(String msgLocal) {
        this.msgLocal = msgLocal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatPath() {
        return catPath;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * When image is null or empty, it stores a fixed default address in the field and returns it.
     * After the first call the field is no longer empty, so toString and writeToParcel also show
     * the default from then on.
     */
    public String getImage() {
        if (TextUtils.isEmpty(image)) {
            image = "http://www.farmportal.example/";
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getObdimage() {
        return obdimage;
    }

    public void setObdimage(String obdimage) {
        this.obdimage = obdimage;
    }

    public String getSoundfilename() {
        return soundfilename;
    }

    public void setSoundfilename(String soundfilename) {
        this.soundfilename = soundfilename;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getAdpath() {
        return adpath;
    }

    public void setAdpath(String adpath) {
        this.adpath = adpath;
    }

    public int getOBDID() {
        return oBDID;
    }

    public void setOBDID(int oBDID) {
        this.oBDID = oBDID;
    }

    public String getOBDTitle() {
        return oBDTitle;
    }

    public void setOBDTitle(String oBDTitle) {
        this.oBDTitle = oBDTitle;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    /**
     * Prints the raw image field, so before getImage has run it may show null where getImage would
     * return the default.
     */
    @Override
    public String toString() {
        return
                "OBDdt1Item{" +
                        "msgLocal = '" + msgLocal + '\'' +
                        ",title = '" + title + '\'' +
                        ",catPath = '" + catPath + '\'' +
                        ",modifiedDate = '" + modifiedDate + '\'' +
                        ",image = '" + image + '\'' +
                        ",obdimage = '" + obdimage + '\'' +
                        ",soundfilename = '" + soundfilename + '\'' +
                        ",catId = '" + catId + '\'' +
                        ",adpath = '" + adpath + '\'' +
                        ",oBDID = '" + oBDID + '\'' +
                        ",oBDTitle = '" + oBDTitle + '\'' +
                        ",locationPath = '" + locationPath + '\'' +
                        ",createdDate = '" + createdDate + '\'' +
                        ",cId = '" + cId + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three ints sit at positions 8 (catId), 10 (oBDID) and 14 (cId), among eleven strings;
     * the Parcel constructor must read them at the same positions, or ints and strings would be
     * read out of sync.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgLocal);
        dest.writeString(this.title);
        dest.writeString(this.catPath);
        dest.writeString(this.modifiedDate);
        dest.writeString(this.image);
        dest.writeString(this.obdimage);
        dest.writeString(this.soundfilename);
        dest.writeInt(this.catId);
        dest.writeString(this.adpath);
        dest.writeInt(this.oBDID);
        dest.writeString(this.oBDTitle);
        dest.writeString(this.locationPath);
        dest.writeString(this.createdDate);
        dest.writeInt(this.cId);
    }

    public OBDdt1Item() {
    }

    /**
     * Reads field for field in writeToParcel's order; a field added to one side must be added at
     * the same position on the other.
     */
    protected OBDdt1Item(Parcel in) {
        this.msgLocal = in.readString();
        this.title = in.readString();
        this.catPath = in.readString();
        this.modifiedDate = in.readString();
        this.image = in.readString();
        this.obdimage = in.readString();
        this.soundfilename = in.readString();
        this.catId = in.readInt();
        this.adpath = in.readString();
        this.oBDID = in.readInt();
        this.oBDTitle = in.readString();
        this.locationPath = in.readString();
        this.createdDate = in.readString();
        this.cId = in.readInt();
    }

    /**
     * Static CREATOR field that Android's Parcelable contract needs for rebuilding entries,
     * including arrays of them through newArray.
     */
    public static final Parcelable.Creator<OBDdt1Item> CREATOR = new Parcelable.Creator<OBDdt1Item>() {
        @Override
        public OBDdt1Item createFromParcel(Parcel source) {
            return new OBDdt1Item(source);
        }

        @Override
        public OBDdt1Item[] newArray(int size) {
            return new OBDdt1Item[size];
        }
    };
}

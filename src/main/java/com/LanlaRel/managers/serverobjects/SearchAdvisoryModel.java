/*
 * Holds one advisory search result and parcels it: message, title, category and location paths,
 * dates, media names, and an OBD id and title. Most accessors store and return fields unchanged.
 * getImage is the exception: it splits the stored image string into separate URLs each time it is
 * called. Parcel order runs from msgLocal to cId as listed in writeToParcel, with the ints catId,
 * oBDID and cId at positions 8, 10 and 14.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchAdvisoryModel implements Parcelable {
    private String msgLocal;
    private String title;
    private String catPath;
    private String modifiedDate;
    private String image;
    private String obdimage;
    private String soundfilename;
    private int catId;
    private String adpath;
    private int oBDID;
    private String oBDTitle;
    private String locationPath;
    private String createdDate;
    private int cId;

    public void setMsgLocal(String msgLocal){
        this.msgLocal = msgLocal;
    }
    public String getMsgLocal(){
        return msgLocal;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }

    public void setCatPath(String catpath){
        this.catPath = catpath;
    }
    public String getCatPath() {
        return catPath;
    }

    public void setModifiedDate(String modifiedDate){
        this.modifiedDate = modifiedDate;
    }
    public String getModifiedDate(){
        return modifiedDate;
    }

    public void setImage(String image){
        this.image = image;
    }
    public String[] getImage() {
        String [] images = this.image.split(",(?=http://)");
        return images;
    }

    public void setObdimage(String obdimage){
        this.obdimage = obdimage;
    }
    public String getObdimage() {
        return obdimage;
    }

    public void setSoundfilename(String soundfilename){
        this.soundfilename = soundfilename;
    }
    public String getSoundfilename(){
        return soundfilename;
    }

    public void setCatId(int catId){
        this.catId = catId;
    }
    public int getCatId() {
        return catId;
    }

    public void setAdpath(String adpath){
        this.adpath = adpath;
    }
    public String getAdpath() {
        return adpath;
    }

    public void setOBDID(int OBDID){
        this.oBDID = OBDID;
    }
    public int getOBDID() {
        return oBDID;
    }

    public void setOBDTitle(String OBDTitle){
        this.oBDTitle = OBDTitle;
    }
    public String getOBDTitle() {
        return oBDTitle;
    }

    public void setLocationPath(String locationPath){
        this.locationPath = locationPath;
    }
    public String getLocationPath() {
        return locationPath;
    }

    public void setCreatedDate(String createdDate){
        this.createdDate = createdDate;
    }
    public String getCreatedDate(){
        return createdDate;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }
    public int getCId(){
        return cId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgLocal);
        dest.writeString(title);
        dest.writeString(catPath);
        dest.writeString(modifiedDate);
        dest.writeString(image);
        dest.writeString(obdimage);
        dest.writeString(soundfilename);
        dest.writeInt(catId);
        dest.writeString(adpath);
        dest.writeInt(oBDID);
        dest.writeString(oBDTitle);
        dest.writeString(locationPath);
        dest.writeString(createdDate);
        dest.writeInt(cId);

    }

    /**
     * Parcel readers look up this field to rebuild instances. It delegates to the protected Parcel
     * constructor below.
     */
    public static final Creator<SearchAdvisoryModel> CREATOR = new Creator<SearchAdvisoryModel>() {
        @Override
        public SearchAdvisoryModel createFromParcel(Parcel source) {
            return new SearchAdvisoryModel(source);
        }

        @Override
        public SearchAdvisoryModel[] newArray(int size) {
            return new SearchAdvisoryModel[size];
        }
    };

    public SearchAdvisoryModel() {
    }

    /**
     * Must match writeToParcel read for read. An extra or missing read shifts every later field,
     * and reading an int where a string was written misreads the rest of the parcel.
     */
    protected SearchAdvisoryModel(Parcel in) {
        msgLocal = in.readString();
        title = in.readString();
        catPath = in.readString();
        modifiedDate = in.readString();
        image = in.readString();
        obdimage = in.readString();
        soundfilename = in.readString();
        catId = in.readInt();
        adpath = in.readString();
        oBDID = in.readInt();
        oBDTitle = in.readString();
        locationPath = in.readString();
        createdDate = in.readString();
        cId = in.readInt();
    }
}

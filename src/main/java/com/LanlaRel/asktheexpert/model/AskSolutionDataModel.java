/*
 * Holds one asked query and its expert solution. Gson fills it from the JSON keys named in the
 * @SerializedName annotations, and it moves between Android components as a Parcelable. The
 * JSON-mapped fields have plain getters and setters. listPos, isVisible and isUserChangedRating
 * hold screen state that the caller sets. writeToParcel and the Parcel constructor move the data
 * in one fixed order, and CREATOR lets the platform rebuild instances from that stream.
 */
package com.LanlaRel.asktheexpert.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Every field starts as null, 0 or false, except isUserChangedRating, which starts as true.
 */
public class AskSolutionDataModel implements Parcelable {

    @SerializedName("QueryDate")
    private String queryDate;

    @SerializedName("comments")
    private String comments;

    @SerializedName("ratingdate")
    private String ratingdate;

    /**
     * This is the only primitive JSON-mapped field, so it reads 0 until it is set, and it is
     * parcelled with writeInt/readInt rather than as a string.
     */
    @SerializedName("QueryId")
    private int queryId;

    @SerializedName("QueryImageFName")
    private String queryImageFName;

    @SerializedName("SolQImageFName")
    private String solQImageFName;

    @SerializedName("locationname")
    private String locationname;

    @SerializedName("SolutionDate")
    private String solutionDate;

    @SerializedName("ratings")
    private String ratings;

    @SerializedName("QueryTitle")
    private String queryTitle;

    @SerializedName("SolutionText")
    private String solutionText;

    @SerializedName("QueryContent")
    private String queryContent;

    @SerializedName("SolQSoundFName")
    private String solQSoundFName;

    @SerializedName("Solution")
    private String solution;

    /**
     * It is boxed so it can stay null when no list position was set. For the same reason the
     * parcel code uses writeValue/readValue, because writeInt cannot carry null.
     */
    private Integer listPos;

    private boolean isVisible;

    /**
     * It starts as true and is not written to the parcel, so a copy rebuilt from a Parcel has it
     * true again, whatever was set before.
     */
    private boolean isUserChangedRating= true;

    /**
     * Public no-argument constructor, which Gson also uses to create the instance before it fills
     * the annotated fields.
     */
    public AskSolutionDataModel() {}

    public void setListPos(Integer listPosition){
        listPos = listPosition;
    }

    public Integer getListPos(){
        return listPos;
    }

    public void setVisible(boolean visible){
        isVisible = visible;
    }

    public boolean isVisible(){
        return isVisible;
    }

    public void setUserRateFlag(boolean isRated){
        isUserChangedRating = isRated;
    }

    /**
     * Returns the stored isUserChangedRating flag as it is, with no negation, so after
     * setUserRateFlag(false) this returns false.
     */
    public boolean isUserNotChangedRating(){
        return isUserChangedRating;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public void setRatingdate(String ratingdate) {
        this.ratingdate = ratingdate;
    }

    public String getRatingdate() {
        return ratingdate;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    public int getQueryId() {
        return queryId;
    }

    public void setQueryImageFName(String queryImageFName) {
        this.queryImageFName = queryImageFName;
    }

    public String getQueryImageFName() {
        return queryImageFName;
    }

    public void setSolQImageFName(String solQImageFName) {
        this.solQImageFName = solQImageFName;
    }

    public String getSolQImageFName() {
        return solQImageFName;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setSolutionDate(String solutionDate) {
        this.solutionDate = solutionDate;
    }

    public String getSolutionDate() {
        return solutionDate;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getRatings() {
        return ratings;
    }

    public void setQueryTitle(String queryTitle) {
        this.queryTitle = queryTitle;
    }

    public String getQueryTitle() {
        return queryTitle;
    }

    public void setSolutionText(String solutionText) {
        this.solutionText = solutionText;
    }

    public String getSolutionText() {
        return solutionText;
    }

    public void setQueryContent(String queryContent) {
        this.queryContent = queryContent;
    }

    public String getQueryContent() {
        return queryContent;
    }

    public void setSolQSoundFName(String solQSoundFName) {
        this.solQSoundFName = solQSoundFName;
    }

    public String getSolQSoundFName() {
        return solQSoundFName;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSolution() {
        return solution;
    }

    /**
     * Lists only the fourteen JSON-mapped fields; listPos and the two flags are left out.
     */
    @Override
    public String toString() {
        return
                "AskSolutionDataModel{" +
                        "queryDate = '" + queryDate + '\'' +
                        ",comments = '" + comments + '\'' +
                        ",ratingdate = '" + ratingdate + '\'' +
                        ",queryId = '" + queryId + '\'' +
                        ",queryImageFName = '" + queryImageFName + '\'' +
                        ",solQImageFName = '" + solQImageFName + '\'' +
                        ",locationname = '" + locationname + '\'' +
                        ",solutionDate = '" + solutionDate + '\'' +
                        ",ratings = '" + ratings + '\'' +
                        ",queryTitle = '" + queryTitle + '\'' +
                        ",solutionText = '" + solutionText + '\'' +
                        ",queryContent = '" + queryContent + '\'' +
                        ",solQSoundFName = '" + solQSoundFName + '\'' +
                        ",solution = '" + solution + '\'' +
                        "}";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: thirteen strings, with
     * queryId's int fourth, then listPos and then isVisible. Adding, removing or reordering a
     * field on one side but not the other shifts every later read and yields wrong values.
     */
    protected AskSolutionDataModel(Parcel in) {

        queryDate = in.readString();
        comments = in.readString();
        ratingdate = in.readString();
        queryId = in.readInt();
        queryImageFName = in.readString();
        solQImageFName = in.readString();
        locationname = in.readString();
        solutionDate = in.readString();
        ratings = in.readString();
        queryTitle = in.readString();
        solutionText = in.readString();
        queryContent = in.readString();
        solQSoundFName = in.readString();
        solution = in.readString();
        // readValue returns the Integer that writeValue wrote, or null if listPos was null at
        // write time; the class loader lets it resolve the boxed type.
        listPos = (Integer) in.readValue(Integer.class.getClassLoader());
        isVisible = in.readByte() != 0;   //isVisible == true if byte != 0
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, so every value is written the same way whatever the caller
     * passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryDate);
        dest.writeString(comments);
        dest.writeString(ratingdate);
        dest.writeInt(queryId);
        dest.writeString(queryImageFName);
        dest.writeString(solQImageFName);
        dest.writeString(locationname);
        dest.writeString(solutionDate);
        dest.writeString(ratings);
        dest.writeString(queryTitle);
        dest.writeString(solutionText);
        dest.writeString(queryContent);
        dest.writeString(solQSoundFName);
        dest.writeString(solution);
        dest.writeValue(listPos);
        dest.writeByte((byte) (isVisible ? 1 : 0));     //if isVisible == true, byte == 1
    }

    /**
     * The platform calls createFromParcel when unparcelling an instance. newArray returns a
     * correctly typed array of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<AskSolutionDataModel> CREATOR = new Parcelable.Creator<AskSolutionDataModel>() {
        @Override
        public AskSolutionDataModel createFromParcel(Parcel in) {
            return new AskSolutionDataModel(in);
        }

        @Override
        public AskSolutionDataModel[] newArray(int size) {
            return new AskSolutionDataModel[size];
        }
    };
}

/*
 * Holds one loan-purpose master entry: an id and name mapped from the "Masterid" and "MasterName"
 * JSON keys, plus the inherited inLocale text. The constructors that take a name, and
 * setMasterName, derive inLocale from that name through UtilsMethods.getTranslate. It travels
 * between Android components as a Parcel of three strings.
 */
package com.LanlaRel.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.annotations.SerializedName;

public class LoanForModel extends DataModel implements Parcelable {
    @SerializedName("Masterid")
    private String masterId;

    @SerializedName("MasterName")
    private String masterName;

    /**
     * Gives the entry the id "-1" so it is not null; DistrictModel's matching constructor uses "0"
     * instead, so the two defaults differ.
     */
    public LoanForModel(String masterName) {
        this.masterName = masterName;
        this.masterId = "-1";
        this.inLocale = UtilsMethods.getTranslate(masterName);
    }

    /**
     * Reads masterId, masterName and inLocale in the order writeToParcel writes them; swapping
     * either side would put the name into the id.
     */
    protected LoanForModel(Parcel in) {
        masterId = in.readString();
        masterName = in.readString();
        this.inLocale = in.readString();
    }

    public LoanForModel() {
    }

    public LoanForModel(String masterName, String masterid) {
        this.masterName = masterName;
        this.masterId = masterid;
        this.inLocale = UtilsMethods.getTranslate(masterName);
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
        this.inLocale = UtilsMethods.getTranslate(masterName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(masterId);
        dest.writeString(masterName);
        dest.writeString(this.inLocale);
    }

    public static final Creator<LoanForModel> CREATOR = new Creator<LoanForModel>() {
        @Override
        public LoanForModel createFromParcel(Parcel in) {
            return new LoanForModel(in);
        }

        @Override
        public LoanForModel[] newArray(int size) {
            return new LoanForModel[size];
        }
    };
}

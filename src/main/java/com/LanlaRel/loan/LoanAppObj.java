/*
 * Holds one loan application's form values, four int selections and eight text fields, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the ints first and then
 * the strings, and the protected constructor reads them back in that same order. CREATOR hands
 * each incoming Parcel to that constructor. The state accessors read and write stateModel, and the
 * district accessors read and write locationModel.
 */
package com.LanlaRel.loan;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanAppObj implements Parcelable {

    /**
     * The four int fields come first in the parcel, ahead of the eight strings.
     */
    private int loanForModel;
    private int vehicleBrandModel;
    private int stateModel;
    private int locationModel;
    private String name;
    private String mobile;
    private String address;
    private String permanentAddress;
    private String alternateContact;
    private String costOfItem;
    private String reqLoan;
    private String remark;

    public LoanAppObj() {}

    /**
     * Reads in the order writeToParcel writes: four ints, then eight strings. Adding, removing or
     * reordering a field in one method without the other shifts values into the wrong fields.
     */
    protected LoanAppObj(Parcel in) {
        loanForModel = in.readInt();
        vehicleBrandModel = in.readInt();
        stateModel = in.readInt();
        locationModel = in.readInt();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        permanentAddress = in.readString();
        alternateContact = in.readString();
        costOfItem = in.readString();
        reqLoan = in.readString();
        remark = in.readString();
    }

    public int getLoanForModel() {
        return loanForModel;
    }

    public void setLoanForModel(int loanForModel) {
        this.loanForModel = loanForModel;
    }

    public int getVehicleBrandModel() {
        return vehicleBrandModel;
    }

    public void setVehicleBrandModel(int vehicleBrandModel) {
        this.vehicleBrandModel = vehicleBrandModel;
    }

    /**
     * The state accessors carry "Selected" in their names but work on stateModel. The district
     * pair below works on locationModel.
     */
    public int getStateSelected() {
        return stateModel;
    }

    public void setStateSelected(int stateModel) {
        this.stateModel = stateModel;
    }

    public void setDistrictSelected(int locationModel) {
        this.locationModel = locationModel;
    }

    public int getDistrictSelected() {
        return locationModel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getAlternateContact() {
        return alternateContact;
    }

    public void setAlternateContact(String alternateContact) {
        this.alternateContact = alternateContact;
    }

    public String getCostOfItem() {
        return costOfItem;
    }

    public void setCostOfItem(String costOfItem) {
        this.costOfItem = costOfItem;
    }

    public String getReqLoan() {
        return reqLoan;
    }

    public void setReqLoan(String reqLoan) {
        this.reqLoan = reqLoan;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly.
        dest.writeInt(loanForModel);
        dest.writeInt(vehicleBrandModel);
        dest.writeInt(stateModel);
        dest.writeInt(locationModel);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(permanentAddress);
        dest.writeString(alternateContact);
        dest.writeString(costOfItem);
        dest.writeString(reqLoan);
        dest.writeString(remark);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<LoanAppObj> CREATOR = new Parcelable.Creator<LoanAppObj>() {
        @Override
        public LoanAppObj createFromParcel(Parcel source) {
            return new LoanAppObj(source);
        }

        @Override
        public LoanAppObj[] newArray(int size) {
            return new LoanAppObj[size];
        }
    };
}

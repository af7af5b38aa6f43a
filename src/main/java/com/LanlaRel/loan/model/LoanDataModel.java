/*
 * Carries one loan application record whose 21 values are all Strings, keyed by the JSON names in
 * the SerializedName annotations so Gson can map JSON objects onto them. The same values pass
 * between Android components through writeToParcel, the Parcel constructor and CREATOR, which must
 * keep one field order. compareTo orders records by the text of masterId, so sorting a list needs
 * every masterId to be non-null.
 */
package com.LanlaRel.loan.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike DistrictModel and LoanForModel, the class does not extend DataModel, so it carries no
 * inLocale text, and it declares no no-argument constructor.
 */
public class LoanDataModel implements Parcelable, Comparable<LoanDataModel> {
    /**
     * The Java field masterId is read from the "LoanForId" key. Changing the annotation string,
     * not the field name, changes which JSON value lands here.
     */
    @SerializedName("LoanForId")
    private String masterId;

    @SerializedName("userid")
    private String userId;

    /**
     * Separate from masterId: this value comes from "QuickMasterId_LoanFor", and
     * getMasterIdLoanFor returns it.
     */
    @SerializedName("QuickMasterId_LoanFor")
    private String masterIdLoanFor;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("MobileNo")
    private String mobilerNo;

    @SerializedName("AlterNo")
    private String alterNo;

    @SerializedName("StateId")
    private String stateId;

    @SerializedName("DistrictId")
    private String districtId;

    @SerializedName("Address")
    private String address;

    @SerializedName("QuickMasterId_Brand")
    private String materIdBrand;

    @SerializedName("PermanentAddress")
    private String pAddress;

    /**
     * Cost, loan requirement and the created date stay as raw text, so any arithmetic or date
     * ordering needs the caller to parse them first.
     */
    @SerializedName("CostOfTractor")
    private String costOfTractor;

    @SerializedName("RequirementOfLoan")
    private String loanRequirement;

    @SerializedName("OtherRemarks")
    private String otherRemarks;

    @SerializedName("Status")
    private String status;

    @SerializedName("ApprovalAuthorityRemarks")
    private String approvalAuthorityRemarks;

    /**
     * The lowercase keys here and below ("districtname", "statename", "brandname") must match the
     * JSON's casing exactly, because Gson matches keys case-sensitively.
     */
    @SerializedName("districtname")
    private String districtName;

    @SerializedName("statename")
    private String stateName;

    @SerializedName("CreatedOnDate")
    private String createdOnDate;

    @SerializedName("brandname")
    private String brandName;

    @SerializedName("Loantype")
    private String loanType;

    /**
     * Reads the 21 strings in exactly the order writeToParcel writes them. A Parcel stores no
     * field names, so one line out of place shifts every later value into the wrong field. Adding
     * a field means adding it at the same position in both methods.
     */
    public LoanDataModel(Parcel in) {
        masterId = in.readString();
        userId = in.readString();
        masterIdLoanFor = in.readString();
        firstName = in.readString();
        mobilerNo = in.readString();
        alterNo = in.readString();
        stateId = in.readString();
        districtId = in.readString();
        address = in.readString();
        materIdBrand = in.readString();
        pAddress = in.readString();
        costOfTractor = in.readString();
        loanRequirement = in.readString();
        otherRemarks = in.readString();
        status = in.readString();
        approvalAuthorityRemarks = in.readString();
        districtName = in.readString();
        stateName = in.readString();
        createdOnDate = in.readString();
        brandName = in.readString();
        loanType = in.readString();

    }

    /**
     * Returns 0 because the record holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeString, which also accepts null, so fields Gson left absent come
     * back as null after reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(masterId);
        dest.writeString(userId);
        dest.writeString(masterIdLoanFor);
        dest.writeString(firstName);
        dest.writeString(mobilerNo);
        dest.writeString(alterNo);
        dest.writeString(stateId);
        dest.writeString(districtId);
        dest.writeString(address);
        dest.writeString(materIdBrand);
        dest.writeString(pAddress);
        dest.writeString(costOfTractor);
        dest.writeString(loanRequirement);
        dest.writeString(otherRemarks);
        dest.writeString(status);
        dest.writeString(approvalAuthorityRemarks);
        dest.writeString(districtName);
        dest.writeString(stateName);
        dest.writeString(createdOnDate);
        dest.writeString(brandName);
        dest.writeString(loanType);

    }

    /**
     * Android looks up this public static field named CREATOR to rebuild records from a Parcel;
     * newArray lets it allocate typed arrays such as LoanDataModel[].
     */
    public static final Creator<LoanDataModel> CREATOR = new Creator<LoanDataModel>() {
        @Override
        public LoanDataModel createFromParcel(Parcel in) {
            return new LoanDataModel(in);
        }

        @Override
        public LoanDataModel[] newArray(int size) {
            return new LoanDataModel[size];
        }
    };

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMasterIdLoanFor() {
        return masterIdLoanFor;
    }

    public void setMasterIdLoanFor(String masterIdLoanFor) {
        this.masterIdLoanFor = masterIdLoanFor;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMobilerNo() {
        return mobilerNo;
    }

    public void setMobilerNo(String mobilerNo) {
        this.mobilerNo = mobilerNo;
    }

    public String getAlterNo() {
        return alterNo;
    }

    public void setAlterNo(String alterNo) {
        this.alterNo = alterNo;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getpAddress() {
        return pAddress;
    }

    public void setpAddress(String pAddress) {
        this.pAddress = pAddress;
    }

    public String getMaterIdBrand() {
        return materIdBrand;
    }

    public void setMaterIdBrand(String materIdBrand) {
        this.materIdBrand = materIdBrand;
    }

    public String getCostOfTractor() {
        return costOfTractor;
    }

    public void setCostOfTractor(String costOfTractor) {
        this.costOfTractor = costOfTractor;
    }

    public String getLoanRequirement() {
        return loanRequirement;
    }

    public void setLoanRequirement(String loanRequirement) {
        this.loanRequirement = loanRequirement;
    }

    public String getOtherRemarks() {
        return otherRemarks;
    }

    public void setOtherRemarks(String otherRemarks) {
        this.otherRemarks = otherRemarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprovalAuthorityRemarks() {
        return approvalAuthorityRemarks;
    }

    public void setApprovalAuthorityRemarks(String approvalAuthorityRemarks) {
        this.approvalAuthorityRemarks = approvalAuthorityRemarks;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCreatedOnDate() {
        return createdOnDate;
    }

    public void setCreatedOnDate(String createdOnDate) {
        this.createdOnDate = createdOnDate;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    /**
     * Compares masterId values as text, not as numbers. For "10" against "9", the first characters
     * '1' and '9' differ, so "10" sorts before "9". A null masterId on either side throws
     * NullPointerException: on this side from getMasterId().compareTo, and on the other side from
     * String.compareTo.
     */
    @Override
    public int compareTo(@NonNull LoanDataModel o) {
        return getMasterId().compareTo(o.getMasterId());
    }
}

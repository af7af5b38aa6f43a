package com.LanlaRel.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.annotations.SerializedName;

/**
 * Vehicle brand option read from the JSON keys "Masterid" and "MasterName". The inherited
 * inLocale field is derived from the name through UtilsMethods.getTranslate.
 */
public class VehicleBrandModel extends DataModel implements Parcelable {
    @SerializedName("Masterid")
    private String brandId;

    @SerializedName("MasterName")
    private String brandName;

    /**
     * Entries built from a name alone (the spinner prompt) get the fixed id "0".
     */
    public VehicleBrandModel(String brandName) {
        this.brandId = "0";
        this.brandName = brandName;
        this.inLocale = UtilsMethods.getTranslate(this.brandName);
    }

    public VehicleBrandModel() {
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        // Keeps inLocale in step with the name; the spinner sorts on it.
        this.inLocale = UtilsMethods.getTranslate(brandName);
        this.brandName = brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.inLocale);
    }

    protected VehicleBrandModel(Parcel in) {
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.inLocale = in.readString();
    }

    public static final Parcelable.Creator<VehicleBrandModel> CREATOR = new Parcelable.Creator<VehicleBrandModel>() {
        @Override
        public VehicleBrandModel createFromParcel(Parcel source) {
            return new VehicleBrandModel(source);
        }

        @Override
        public VehicleBrandModel[] newArray(int size) {
            return new VehicleBrandModel[size];
        }
    };
}

package com.LanlaRel.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.annotations.SerializedName;

/**
 * State entry read from the JSON keys "LocationID" and "LocationName". The inherited inLocale
 * field is derived from the name through UtilsMethods.getTranslate.
 */
public class StateModel extends DataModel implements Parcelable {
    @SerializedName("LocationID")
    private String stateId;

    @SerializedName("LocationName")
    private String stateName;

    /**
     * Entries built from a name alone (the spinner prompt) get the fixed id "0".
     */
    public StateModel(String stateName) {
        this.stateId = "0";
        this.stateName = stateName;
        this.inLocale = UtilsMethods.getTranslate(this.stateName);
    }

    public StateModel() {
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        // Keeps inLocale in step with the name; the spinners sort on it.
        this.inLocale = UtilsMethods.getTranslate(stateName);
        this.stateName = stateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.stateId);
        dest.writeString(this.stateName);
        dest.writeString(this.inLocale);
    }

    protected StateModel(Parcel in) {
        this.stateId = in.readString();
        this.stateName = in.readString();
        this.inLocale = in.readString();
    }

    public static final Parcelable.Creator<StateModel> CREATOR = new Parcelable.Creator<StateModel>() {
        @Override
        public StateModel createFromParcel(Parcel source) {
            return new StateModel(source);
        }

        @Override
        public StateModel[] newArray(int size) {
            return new StateModel[size];
        }
    };
}

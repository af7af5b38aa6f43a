/*
 * Key and value string pair that Gson fills through the RsKey and RsValue JSON names and that can
 * be passed as a Parcelable. The parcel stores RsValue first and RsKey second, and the protected
 * Parcel constructor reads them back in that order, so both sides must change together. toString
 * prints both fields for logging, for example "TranslationData [RsValue = Yes, RsKey = ok]" when
 * RsValue is Yes and RsKey is ok.
 */
package com.LanlaRel.managers.dbobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TranslationData implements Parcelable {


    @SerializedName("RsValue")
    private String RsValue;

    @SerializedName("RsKey")
    private String RsKey;

    public TranslationData() {
    }

    /**
     * Reads RsValue before RsKey, the same order that writeToParcel uses.
     */
    protected TranslationData(Parcel in) {
        RsValue = in.readString();
        RsKey = in.readString();
    }

    public static final Creator<TranslationData> CREATOR = new Creator<TranslationData>() {
        @Override
        public TranslationData createFromParcel(Parcel in) {
            return new TranslationData(in);
        }

        @Override
        public TranslationData[] newArray(int size) {
            return new TranslationData[size];
        }
    };

    public String getRsValue() {
        return RsValue;
    }

    public void setRsValue(String RsValue) {
        this.RsValue = RsValue;
    }

    public String getRsKey() {
        return RsKey;
    }

    public void setRsKey(String RsKey) {
        this.RsKey = RsKey;
    }

    @Override
    public String toString() {
        return "TranslationData [RsValue = " + RsValue + ", RsKey = " + RsKey + "]";
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RsValue);
        dest.writeString(RsKey);
    }
}

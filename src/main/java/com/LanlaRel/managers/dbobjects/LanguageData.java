/*
 * Language record that Gson fills from JSON through the SerializedName keys and that moves between
 * Android components as a Parcelable. Equality and hashing depend on LanguageId alone, so two
 * instances with different names but the same id count as the same entry in sets, maps and list
 * lookups. Parcel writing and reading share one fixed field order.
 */
package com.LanlaRel.managers.dbobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LanguageData implements Parcelable {

    @SerializedName("Language_Name")
    private String Language_Name;

    @SerializedName("Culture")
    private String Culture;

    @SerializedName("LanguageId")
    private String LanguageId;

    @SerializedName("LanguageName_InEnglish")
    private String LanguageName_InEnglish;

    public LanguageData() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; reordering either side
     * without the other puts values into the wrong fields.
     */
    public LanguageData(Parcel in) {
        Language_Name = in.readString();
        Culture = in.readString();
        LanguageId = in.readString();
        LanguageName_InEnglish = in.readString();
    }

    /**
     * Sets only the id and leaves the other fields null, which is still enough for equals and
     * hashCode to match a fully filled instance with the same id.
     */
    public LanguageData(String langId) {
        LanguageId = langId;
    }


    /**
     * Compares only LanguageId, so for example ids "2" and "2" are equal even when Language_Name
     * or Culture differ.
     */
    @Override
    public boolean equals(Object obj) {
        return this.LanguageId.equals(((LanguageData) obj).getLanguageId());
    }

    /**
     * Matches equals by hashing only LanguageId; a null id hashes to 0 instead of throwing.
     */
    @Override
    public int hashCode() {
        return LanguageId == null ? 0 : LanguageId.hashCode();
    }

    /**
     * Parcelable factory that Android uses to rebuild instances and typed arrays when
     * unparcelling.
     */
    public static final Creator<LanguageData> CREATOR = new Creator<LanguageData>() {
        @Override
        public LanguageData createFromParcel(Parcel in) {
            return new LanguageData(in);
        }

        @Override
        public LanguageData[] newArray(int size) {
            return new LanguageData[size];
        }
    };

    public String getLanguage_Name() {
        return Language_Name;
    }

    public void setLanguage_Name(String language_Name) {
        Language_Name = language_Name;
    }

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        Culture = culture;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getLanguageName_InEnglish() {
        return LanguageName_InEnglish;
    }

    public void setLanguageName_InEnglish(String languageName_InEnglish) {
        LanguageName_InEnglish = languageName_InEnglish;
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
        dest.writeString(Language_Name);
        dest.writeString(Culture);
        dest.writeString(LanguageId);
        dest.writeString(LanguageName_InEnglish);
    }


}

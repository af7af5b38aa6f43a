/*
 * Describes one language by display name, culture code, id and English name, and passes the four
 * strings through an Android Parcel.
 */
package com.LanlaRel.managers.serverobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageObj implements Parcelable {
    public String languageName;
    public String culture;
    public String languageId;
    public String langNameInEnglish;




    /**
     * Leaves all four fields null; callers fill them after construction.
     */
    public LanguageObj() {
    }

    /**
     * Reads languageName, culture, languageId and langNameInEnglish in the order writeToParcel
     * writes them, so both methods must change together.
     */
    protected LanguageObj(Parcel in) {
        languageName = in.readString();
        culture = in.readString();
        languageId = in.readString();
        langNameInEnglish = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(languageName);
        dest.writeString(culture);
        dest.writeString(languageId);
        dest.writeString(langNameInEnglish);
    }

    public static final Creator<LanguageObj> CREATOR = new Creator<LanguageObj>() {
        @Override
        public LanguageObj createFromParcel(Parcel in) {
            return new LanguageObj(in);
        }

        @Override
        public LanguageObj[] newArray(int size) {
            return new LanguageObj[size];
        }
    };
}

/*
 * Represents one gender choice as a short code, an English label and a localized label. It can be
 * carried in a Parcel, counts as equal to another GenderObj only when all three strings match, and
 * sorts by the localized label alone.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.personaldetail;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class GenderObj implements Parcelable, Comparable {

    public String genderInitial;
    public String genderInEnglish;
    public String genderInLocale;

    public GenderObj(){}

    public GenderObj(String mId, String valEng, String valLocal) {
        genderInitial = mId;
        genderInEnglish = valEng;
        genderInLocale = valLocal;
    }

    protected GenderObj(Parcel in) {
        genderInitial = in.readString();
        genderInEnglish = in.readString();
        genderInLocale = in.readString();
    }

    public static final Creator<GenderObj> CREATOR = new Creator<GenderObj>() {
        @Override
        public GenderObj createFromParcel(Parcel in) {
            return new GenderObj(in);
        }

        @Override
        public GenderObj[] newArray(int size) {
            return new GenderObj[size];
        }
    };

    /**
     * Returns only the localized label, so anything that prints or displays the object through
     * toString shows that text.
     */
    @Override
    public String toString() {
        return (genderInLocale);
    }

    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject instanceof GenderObj) {
            GenderObj anotherLeadBogeyObj = (GenderObj) anotherObject;
            if (genderInitial.equals(anotherLeadBogeyObj.genderInitial) && genderInLocale.equals(anotherLeadBogeyObj.genderInLocale) && genderInEnglish.equals(anotherLeadBogeyObj.genderInEnglish)) {
                result = true;
            }
        }

        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genderInitial);
        dest.writeString(genderInEnglish);
        dest.writeString(genderInLocale);
    }


    /**
     * Orders by genderInLocale alone using String.compareTo, so a label starting with F sorts
     * before one starting with M; an argument that is not a GenderObj throws ClassCastException at
     * the cast.
     */
    @Override
    public int compareTo(@NonNull Object o) {

        GenderObj that = (GenderObj) o;

        return this.genderInLocale.compareTo(that.genderInLocale);

    }
}

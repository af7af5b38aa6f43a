/*
 * Holds one family member record with ids, mobile number, name, relationship, age and literacy,
 * pairing the relationship and literacy codes with their labels. It is parcelled as five ints and
 * four strings, read back in the order they were written.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyDetailsObj implements Parcelable {
    public int id;
    public int custId;
    public String mobileNo;
    public String familyMemberName;
    public int relationshipId;
    public String relationship;
    public int age;
    /**
     * literacy holds a numeric code and literacyName its text; both are parcelled, so the pair
     * arrives together without any lookup.
     */
    public int literacy;
    public String literacyName;

    public FamilyDetailsObj() {
    }

    /**
     * Reads in the same order writeToParcel writes. Under FamilyDetailParceable's writeList, each
     * element's class name comes first and then these nine values, so this read sequence must
     * match the writes exactly.
     */
    protected FamilyDetailsObj(Parcel in) {
        id = in.readInt();
        custId = in.readInt();
        mobileNo = in.readString();
        familyMemberName = in.readString();
        relationshipId = in.readInt();
        relationship = in.readString();
        age = in.readInt();
        literacy = in.readInt();
        literacyName = in.readString();
    }

    public static final Creator<FamilyDetailsObj> CREATOR = new Creator<FamilyDetailsObj>() {
        @Override
        public FamilyDetailsObj createFromParcel(Parcel in) {
            return new FamilyDetailsObj(in);
        }

        @Override
        public FamilyDetailsObj[] newArray(int size) {
            return new FamilyDetailsObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(custId);
        dest.writeString(mobileNo);
        dest.writeString(familyMemberName);
        dest.writeInt(relationshipId);
        dest.writeString(relationship);
        dest.writeInt(age);
        dest.writeInt(literacy);
        dest.writeString(literacyName);
    }
}

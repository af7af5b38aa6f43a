/*
 * Holds one customer's profile as public fields and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the fields as a fixed sequence of ints and strings. The Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. The Parcel carries
 * no field names, so the read list and the write list must stay in lockstep. The no-argument
 * constructor leaves every String null and every int zero until callers fill the fields.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalDetailObj implements Parcelable {
    public int customerId;
    public String mobileNo;
    public String alternateContactNo;
    public String customerName;
    public String gender;
    /**
     * age is written with writeInt between the gender and fatherHusbandName strings; changing its
     * type here would also mean changing the matching readInt and writeInt calls, or every later
     * field would be misread.
     */
    public int age;
    public String fatherHusbandName;
    public String maritalStatus;
    public String familyType;
    public String location;
    public String community;
    public String district;
    public String block;
    public String tehsil;
    public String gramPanchayat;
    public String village;
    public String address;
    public String pincode;
    public String voterId;
    public String aadharCardNo;
    public String education;
    public String primaryProfession;
    public String secondaryProfession;
    public String bankName;
    public String bankAcNo;
    public String clubId;
    public String activationDate;
    public String photoUrl;
    /**
     * stateId, districtId and locationId are ints while villageId is a String; the constructor and
     * writeToParcel use readInt/writeInt and readString/writeString to match, so changing a type
     * in only one place shifts every later field.
     */
    public int stateId;
    public int districtId;
    public String villageId;
    public int locationId;
    public String stateName;
    public String districtName;
    public String emailId;
    public String permanentAddress;
    public String house;
    public String landlineNumber;
    public String motherName;
    public String alternateContactNo2;
    public String otherSourceOfIncome;
    public String anyLoan;
    public String insurance;


    /**
     * Leaves all strings null and all ints 0; writeString accepts null and readString returns null
     * for it, so an object that was never filled in survives the round trip unchanged.
     */
    public PersonalDetailObj() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the first int becomes customerId, then four
     * strings (mobileNo, alternateContactNo, customerName, gender), then the int age, and so on. A
     * new field must be read here at the same position as its write below.
     */
    protected PersonalDetailObj(Parcel in) {
        customerId = in.readInt();
        mobileNo = in.readString();
        alternateContactNo = in.readString();
        customerName = in.readString();
        gender = in.readString();
        age = in.readInt();
        fatherHusbandName = in.readString();
        maritalStatus = in.readString();
        familyType = in.readString();
        location = in.readString();
        community = in.readString();
        district = in.readString();
        block = in.readString();
        tehsil = in.readString();
        gramPanchayat = in.readString();
        village = in.readString();
        address = in.readString();
        pincode = in.readString();
        voterId = in.readString();
        aadharCardNo = in.readString();
        education = in.readString();
        primaryProfession = in.readString();
        secondaryProfession = in.readString();
        bankName = in.readString();
        bankAcNo = in.readString();
        clubId = in.readString();
        activationDate = in.readString();
        photoUrl = in.readString();
        stateId = in.readInt();
        districtId = in.readInt();
        villageId = in.readString();
        locationId = in.readInt();
        stateName = in.readString();
        districtName = in.readString();
        emailId = in.readString();
        permanentAddress = in.readString();
        house = in.readString();
        landlineNumber = in.readString();
        motherName = in.readString();
        alternateContactNo2 = in.readString();
        otherSourceOfIncome = in.readString();
        anyLoan = in.readString();
        insurance = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<PersonalDetailObj> CREATOR = new Creator<PersonalDetailObj>() {
        @Override
        public PersonalDetailObj createFromParcel(Parcel in) {
            return new PersonalDetailObj(in);
        }

        @Override
        public PersonalDetailObj[] newArray(int size) {
            return new PersonalDetailObj[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only content flag this
        // method reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 43 fields, and this order is the wire format. Adding, removing or reordering
        // a line here needs the same change in the Parcel constructor, or every value after the
        // change is read into the wrong field.
        dest.writeInt(customerId);
        dest.writeString(mobileNo);
        dest.writeString(alternateContactNo);
        dest.writeString(customerName);
        dest.writeString(gender);
        dest.writeInt(age);
        dest.writeString(fatherHusbandName);
        dest.writeString(maritalStatus);
        dest.writeString(familyType);
        dest.writeString(location);
        dest.writeString(community);
        dest.writeString(district);
        dest.writeString(block);
        dest.writeString(tehsil);
        dest.writeString(gramPanchayat);
        dest.writeString(village);
        dest.writeString(address);
        dest.writeString(pincode);
        dest.writeString(voterId);
        dest.writeString(aadharCardNo);
        dest.writeString(education);
        dest.writeString(primaryProfession);
        dest.writeString(secondaryProfession);
        dest.writeString(bankName);
        dest.writeString(bankAcNo);
        dest.writeString(clubId);
        dest.writeString(activationDate);
        dest.writeString(photoUrl);
        dest.writeInt(stateId);
        dest.writeInt(districtId);
        dest.writeString(villageId);
        dest.writeInt(locationId);
        dest.writeString(stateName);
        dest.writeString(districtName);
        dest.writeString(emailId);
        dest.writeString(permanentAddress);
        dest.writeString(house);
        dest.writeString(landlineNumber);
        dest.writeString(motherName);
        dest.writeString(alternateContactNo2);
        dest.writeString(otherSourceOfIncome);
        dest.writeString(anyLoan);
        dest.writeString(insurance);
    }
}

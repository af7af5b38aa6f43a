/*
 * Holds one animal record: ids, mobile string, type, name and count. It is made Parcelable by
 * writing four ints and two strings in a fixed order and reading them back in the same order
 * through CREATOR.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimalDetailsObj implements Parcelable {

    public int id;
    public int custId;
    public String userMobile;
    public int animalType;
    public String animalName;
    public int animalCount;

    public AnimalDetailsObj() {
    }

    /**
     * The order matches writeToParcel: id, custId, userMobile, animalType, animalName,
     * animalCount. writeTypedList stores no field names, so a misordered read would shift every
     * field after it.
     */
    protected AnimalDetailsObj(Parcel in) {
        id = in.readInt();
        custId = in.readInt();
        userMobile = in.readString();
        animalType = in.readInt();
        animalName = in.readString();
        animalCount = in.readInt();
    }

    public static final Creator<AnimalDetailsObj> CREATOR = new Creator<AnimalDetailsObj>() {
        @Override
        public AnimalDetailsObj createFromParcel(Parcel in) {
            return new AnimalDetailsObj(in);
        }

        @Override
        public AnimalDetailsObj[] newArray(int size) {
            return new AnimalDetailsObj[size];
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
        dest.writeString(userMobile);
        dest.writeInt(animalType);
        dest.writeString(animalName);
        dest.writeInt(animalCount);
    }
}

/*
 * Keeps a chat settings screen's location selection so it can be saved to and restored from a
 * Parcel. It holds the state and district spinner lists, the selected positions and names, and a
 * first-run flag. Unlike the field declarations, both lists go into the Parcel first, then the two
 * positions, the two names and the flag. writeToParcel and the constructor must keep that sequence
 * identical.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;

import java.util.ArrayList;

public class ChatSettingParceable implements Parcelable {

    public String selectedStateName, selectedDistName;

    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>(), distList = new ArrayList<>();

    /**
     * Positions default to 0 for a new instance; nothing here checks them against the list sizes.
     */
    public int stateSelectedPos = 0, distSelectedPos = 0;

    /**
     * Boxed so that writeValue and readValue can carry a null as well as true or false.
     */
    public Boolean isFirstRun = false;

    public ChatSettingParceable() {

    }

    protected ChatSettingParceable(Parcel in) {
        // A null list written by writeTypedList is read back as null, replacing the empty default
        // list.
        stateList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        distList = in.createTypedArrayList(LocationSpinnerObj.CREATOR);
        stateSelectedPos = in.readInt();
        distSelectedPos = in.readInt();
        selectedStateName = in.readString();
        selectedDistName = in.readString();
        isFirstRun = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ChatSettingParceable> CREATOR = new Creator<ChatSettingParceable>() {
        @Override
        public ChatSettingParceable createFromParcel(Parcel in) {
            return new ChatSettingParceable(in);
        }

        @Override
        public ChatSettingParceable[] newArray(int size) {
            return new ChatSettingParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(stateList);
        parcel.writeTypedList(distList);
        parcel.writeInt(stateSelectedPos);
        parcel.writeInt(distSelectedPos);
        parcel.writeString(selectedStateName);
        parcel.writeString(selectedDistName);
        parcel.writeValue(isFirstRun);
    }
}

/*
 * Carries a chat location choice through a Parcel in a fixed field order. It holds state and
 * district names and ids, all as strings, plus a flag for whether a chat preference was added.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatLocationObj implements Parcelable {

    public String chatStateName, chatStateId, chatDistrictName, chatDistrictId;
    /**
     * Boxed Boolean written via writeValue, so a null flag is kept as null instead of becoming
     * false; new instances start at false.
     */
    public Boolean isChatPrefAdded = false;

    public ChatLocationObj() {
    }

    protected ChatLocationObj(Parcel in) {
        chatStateName = in.readString();
        chatStateId = in.readString();
        chatDistrictName = in.readString();
        chatDistrictId = in.readString();
        isChatPrefAdded = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ChatLocationObj> CREATOR = new Creator<ChatLocationObj>() {
        @Override
        public ChatLocationObj createFromParcel(Parcel in) {
            return new ChatLocationObj(in);
        }

        @Override
        public ChatLocationObj[] newArray(int size) {
            return new ChatLocationObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chatStateName);
        parcel.writeString(chatStateId);
        parcel.writeString(chatDistrictName);
        parcel.writeString(chatDistrictId);
        // Written last, so any field added after it must also be read after the flag in the
        // constructor.
        parcel.writeValue(isChatPrefAdded);
    }
}

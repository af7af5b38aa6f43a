/*
 * Bundles a district id with its list of chat groups so both can pass through a Parcel together.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatGroupsParceable implements Parcelable {

    public String districtId;

    public ArrayList<ChatGroupObj> chatGrpList = new ArrayList<>();

    public ChatGroupsParceable() {
    }

    protected ChatGroupsParceable(Parcel in) {
        districtId = in.readString();
        // readList appends into an existing list rather than creating one, so a fresh list must
        // exist before reading.
        chatGrpList = new ArrayList<>();
        in.readList(chatGrpList, ChatGroupObj.class.getClassLoader());
    }

    public static final Creator<ChatGroupsParceable> CREATOR = new Creator<ChatGroupsParceable>() {
        @Override
        public ChatGroupsParceable createFromParcel(Parcel in) {
            return new ChatGroupsParceable(in);
        }

        @Override
        public ChatGroupsParceable[] newArray(int size) {
            return new ChatGroupsParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(districtId);
        // writeList writes each ChatGroupObj through writeValue along with its class name. That is
        // why the constructor passes ChatGroupObj's class loader to readList.
        parcel.writeList(chatGrpList);
    }
}

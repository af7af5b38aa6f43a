/*
 * Parcelable value for one chat group, holding a numeric id, a name and an image URL string,
 * written and read in the order id, name, URL.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatGroupObj implements Parcelable {

    public int chatGrpId;
    public String chatGrpName;
    public String chatGrpImgUrl;

    public ChatGroupObj() {
    }

    protected ChatGroupObj(Parcel in) {
        chatGrpId = in.readInt();
        chatGrpName = in.readString();
        chatGrpImgUrl = in.readString();
    }

    public static final Creator<ChatGroupObj> CREATOR = new Creator<ChatGroupObj>() {
        @Override
        public ChatGroupObj createFromParcel(Parcel in) {
            return new ChatGroupObj(in);
        }

        @Override
        public ChatGroupObj[] newArray(int size) {
            return new ChatGroupObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int goes first; moving it or changing its type would misalign the two strings the
        // constructor reads after it.
        parcel.writeInt(chatGrpId);
        parcel.writeString(chatGrpName);
        parcel.writeString(chatGrpImgUrl);
    }
}

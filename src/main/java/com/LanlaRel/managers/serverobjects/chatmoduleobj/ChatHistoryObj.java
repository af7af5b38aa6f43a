/*
 * Holds one chat message as five strings: id, sender id, text, creation date and display name. It
 * also carries a sync flag that needSync sets and getSync returns. All six fields go into a Parcel
 * in the same order the Parcel constructor reads them back.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatHistoryObj implements Parcelable {

    public String chatId;
    public String chatUserId;
    public String chatMessage;
    public String chatCreatedDate;
    public String chatDisplayName;
    public boolean isSync;

    public boolean getSync() {
        return isSync;
    }

    /**
     * Only stores the flag and starts nothing itself; isSync is public, so callers can also set it
     * directly.
     */
    public void needSync(boolean sync) {
        isSync = sync;
    }

    public ChatHistoryObj() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        dest.writeString(this.chatUserId);
        dest.writeString(this.chatMessage);
        dest.writeString(this.chatCreatedDate);
        dest.writeString(this.chatDisplayName);
        // The primitive boolean is stored as one byte, 1 for true and 0 for false; the reader
        // treats any nonzero byte as true.
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
    }

    protected ChatHistoryObj(Parcel in) {
        this.chatId = in.readString();
        this.chatUserId = in.readString();
        this.chatMessage = in.readString();
        this.chatCreatedDate = in.readString();
        this.chatDisplayName = in.readString();
        this.isSync = in.readByte() != 0;
    }

    public static final Creator<ChatHistoryObj> CREATOR = new Creator<ChatHistoryObj>() {
        @Override
        public ChatHistoryObj createFromParcel(Parcel source) {
            return new ChatHistoryObj(source);
        }

        @Override
        public ChatHistoryObj[] newArray(int size) {
            return new ChatHistoryObj[size];
        }
    };
}

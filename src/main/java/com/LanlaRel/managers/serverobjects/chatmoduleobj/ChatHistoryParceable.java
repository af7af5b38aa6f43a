/*
 * Saves a chat history view's place so it can go through a Parcel and be restored. It keeps the
 * nested scroll X and Y offsets, the page number reached and the messages loaded so far.
 */
package com.LanlaRel.managers.serverobjects.chatmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChatHistoryParceable implements Parcelable {

    public int nestedScrolX, nestedScrolY;
    /**
     * Starts at 0 for a new instance; the Parcel constructor overwrites it with the saved value.
     */
    public int pageNum = 0;

    public ArrayList<ChatHistoryObj> mChatList = new ArrayList<>();



    public ChatHistoryParceable(){

    }

    protected ChatHistoryParceable(Parcel in) {
        nestedScrolX = in.readInt();
        nestedScrolY = in.readInt();
        pageNum = in.readInt();
        // Each ChatHistoryObj is rebuilt through its own CREATOR. These entries come after the
        // three ints that writeToParcel writes first.
        mChatList = in.createTypedArrayList(ChatHistoryObj.CREATOR);
    }

    public static final Creator<ChatHistoryParceable> CREATOR = new Creator<ChatHistoryParceable>() {
        @Override
        public ChatHistoryParceable createFromParcel(Parcel in) {
            return new ChatHistoryParceable(in);
        }

        @Override
        public ChatHistoryParceable[] newArray(int size) {
            return new ChatHistoryParceable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(nestedScrolX);
        parcel.writeInt(nestedScrolY);
        parcel.writeInt(pageNum);
        parcel.writeTypedList(mChatList);
    }
}

/*
 * Carries a Spinner's selection across state saving. The superclass keeps the parent view's state,
 * and position and text follow it in the parcel.
 */
package com.LanlaRel.agrilibrary;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a Spinner: the selected position and the text shown.
 */
public class SearchSavedState extends View.BaseSavedState {
    private int position;
    private String text;

    public SearchSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in the order writeToParcel writes (parent state, position, text), so changing either
     * order requires changing the other.
     */
    private SearchSavedState(Parcel in) {
        super(in);
        position = in.readInt();
        text = in.readString();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeString(text);
    }

    /**
     * Used by the framework to rebuild this state from the parcel when the view is restored.
     */
    public static final Parcelable.Creator<SearchSavedState> CREATOR = new Parcelable.Creator<SearchSavedState>() {
        @Override
        public SearchSavedState createFromParcel(Parcel in) {
            return new SearchSavedState(in);
        }

        @Override
        public SearchSavedState[] newArray(int size) {
            return new SearchSavedState[size];
        }
    };
}

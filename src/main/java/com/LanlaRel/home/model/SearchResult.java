/*
 * Holds a query string and its list of SearchData hits so both can go through a Parcel. The list
 * stays non-null through the field initializer and setResult, while query may be null.
 * writeToParcel and the Parcel constructor must keep one order: query first, then the typed list.
 */
package com.LanlaRel.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The last search of SearchActivity (query and hits), kept across recreation.
 */
public class SearchResult implements Parcelable {
    private String query;
    /**
     * Starts as an empty list, so getResult returns a list before any setResult call.
     */
    private ArrayList<SearchData> result = new ArrayList<>();

    public SearchResult() {
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Never null: an empty list until results are set.
     */
    public ArrayList<SearchData> getResult() {
        return result;
    }

    public void setResult(ArrayList<SearchData> result) {
        // A null argument becomes a new empty list. A non-null list is stored as the same
        // reference, so later changes the caller makes to it show up here.
        this.result = result == null ? new ArrayList<SearchData>() : result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        // writeTypedList writes each hit through SearchData.writeToParcel, and
        // createTypedArrayList below rebuilds the hits with SearchData.CREATOR.
        dest.writeTypedList(this.result);
    }

    protected SearchResult(Parcel in) {
        this.query = in.readString();
        this.result = in.createTypedArrayList(SearchData.CREATOR);
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}

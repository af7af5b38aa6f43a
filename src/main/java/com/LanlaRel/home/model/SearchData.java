package com.LanlaRel.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One hit of the common search: title, content, the module it came from and its images.
 * ImageName holds one URL or several joined with commas.
 */
public class SearchData implements Parcelable {
    private String title;
    private String content;
    private String moduleName;
    private String imageName;
    private String date;

    public SearchData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * The image URLs. They are split before the next URL's prefix, so commas inside a URL survive,
     * and each part keeps its prefix. No image gives an empty array.
     */
    public String[] getImageName() {
        if (TextUtils.isEmpty(imageName)) {
            return new String[0];
        }
        String[] images = imageName.split(",(?=https?://)");
        for (int i = 0; i < images.length; i++) {
            if (!images[i].startsWith("http://") && !images[i].startsWith("https://")) {
                images[i] = "http://" + images[i];
            }
        }
        return images;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.moduleName);
        dest.writeString(this.imageName);
        dest.writeString(this.date);
    }

    protected SearchData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.moduleName = in.readString();
        this.imageName = in.readString();
        this.date = in.readString();
    }

    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel source) {
            return new SearchData(source);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };
}

/*
 * Holds one notification as plain string fields with getters and setters, and makes it Parcelable
 * so it can pass between Android components. writeToParcel and the Parcel constructor move all
 * seven fields in the same fixed order. CREATOR rebuilds instances through that constructor.
 */
package com.LanlaRel.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification of the user, as read by CommonModule.getNotification. Isread holds the
 * server's text "true" or "false".
 */
public class NotificationModel implements Parcelable {
    private String id;
    private String text;
    /**
     * Kept as text; NotificationAdapter compares it with "true" ignoring case, so null reads as
     * unread.
     */
    private String isread;
    private String queryId;
    private String notificationtype;
    private String navigateurl;
    private String title;

    public NotificationModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getNotificationtype() {
        return notificationtype;
    }

    public void setNotificationtype(String notificationtype) {
        this.notificationtype = notificationtype;
    }

    public String getNavigateurl() {
        return navigateurl;
    }

    public void setNavigateurl(String navigateurl) {
        this.navigateurl = navigateurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.text);
        // writeString accepts null and readString returns it, so unset fields come back as null
        // after a round trip.
        dest.writeString(this.isread);
        dest.writeString(this.queryId);
        dest.writeString(this.notificationtype);
        dest.writeString(this.navigateurl);
        dest.writeString(this.title);
    }

    /**
     * Reads fields in writeToParcel's order. A new field must go at the same position in both
     * methods, or every later field lands in the wrong member.
     */
    protected NotificationModel(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.isread = in.readString();
        this.queryId = in.readString();
        this.notificationtype = in.readString();
        this.navigateurl = in.readString();
        this.title = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}

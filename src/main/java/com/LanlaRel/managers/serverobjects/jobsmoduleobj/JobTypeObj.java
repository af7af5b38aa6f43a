/*
 * Describes one job entry with ten string fields and an int showorder, and round-trips them
 * through a Parcel. writeToParcel and the Parcel constructor, reached through CREATOR, handle all
 * eleven fields in one shared order.
 */
package com.LanlaRel.managers.serverobjects.jobsmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

public class JobTypeObj implements Parcelable {

    public String jobPortalName;
    public String jobPortalIconPath;
    public String jobPortalURL;
    public String jobPortalDescription;
    public String jobPortalTarget;
    public String jobValidFrom;
    public String jobValidTo;
    public String email;
    public String contactPerson;
    /**
     * showorder is the only primitive field; it defaults to 0, while each string field starts as
     * null and may stay null through parcelling.
     */
    public int showorder;
    public String isHyperLink;

    public JobTypeObj() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eleven values are written in a fixed order: nine strings, then showorder, then isHyperLink;
     * the Parcel constructor below must read them identically.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobPortalName);
        dest.writeString(jobPortalIconPath);
        dest.writeString(jobPortalURL);
        dest.writeString(jobPortalDescription);
        dest.writeString(jobPortalTarget);
        dest.writeString(jobValidFrom);
        dest.writeString(jobValidTo);
        dest.writeString(email);
        dest.writeString(contactPerson);
        dest.writeInt(showorder);
        dest.writeString(isHyperLink);
    }

    public static final Creator<JobTypeObj> CREATOR = new Creator<JobTypeObj>()
    {
        @Override
        public JobTypeObj createFromParcel(Parcel in)
        {
            return new JobTypeObj(in);
        }

        @Override
        public JobTypeObj[] newArray(int size)
        {
            return new JobTypeObj[size];
        }
    };

    /**
     * The int read sits between contactPerson and isHyperLink; moving it would misread every value
     * after it.
     */
    protected JobTypeObj(Parcel in)
    {
        jobPortalName = in.readString();
        jobPortalIconPath = in.readString();
        jobPortalURL = in.readString();
        jobPortalDescription = in.readString();
        jobPortalTarget = in.readString();
        jobValidFrom = in.readString();
        jobValidTo = in.readString();
        email = in.readString();
        contactPerson = in.readString();
        showorder = in.readInt();
        isHyperLink = in.readString();
    }
}

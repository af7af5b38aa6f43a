/*
 * Wraps a list of JobTypeObj so the whole list can travel in a Parcel as one object, using
 * writeList on the way out and readList into a fresh list on the way in.
 */
package com.LanlaRel.managers.serverobjects.jobsmoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobListParceable implements Parcelable {

    public ArrayList<JobTypeObj> jobList = new ArrayList<>();

    protected JobListParceable(Parcel in) {
        // readList appends to the list it is given, so a fresh list is created first. writeList
        // stores each element with its class name, so the class loader is needed to resolve
        // JobTypeObj.
        jobList = new ArrayList<>();
        in.readList(jobList, JobTypeObj.class.getClassLoader());
    }

    public static final Creator<JobListParceable> CREATOR = new Creator<JobListParceable>() {
        @Override
        public JobListParceable createFromParcel(Parcel in) {
            return new JobListParceable(in);
        }

        @Override
        public JobListParceable[] newArray(int size) {
            return new JobListParceable[size];
        }
    };

    public JobListParceable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(jobList);
    }
}

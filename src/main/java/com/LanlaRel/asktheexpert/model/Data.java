/*
 * Holds a query's image and sound attachments so they can travel through a Parcel. writeToParcel
 * stores each file as its absolute path, and the parcel constructor rebuilds File objects from
 * those paths.
 */
package com.LanlaRel.asktheexpert.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * The attachments of a query being written: the picked or captured image and the recorded sound.
 * Either may be null. The files are parcelled by their paths.
 */
public class Data implements Parcelable {
    private File imageFile;
    private File soundFile;

    public Data() {
    }

    protected Data(Parcel in) {
        String imagePath = in.readString();
        String soundPath = in.readString();
        // A null path, written for a missing attachment, reads back as a null field rather than a
        // File.
        imageFile = imagePath == null ? null : new File(imagePath);
        soundFile = soundPath == null ? null : new File(soundPath);
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getSoundFile() {
        return soundFile;
    }

    public void setSoundFile(File soundFile) {
        this.soundFile = soundFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The image path is written before the sound path, the order the parcel constructor reads
        // them. Only the path travels, so the file must still exist there when read back.
        dest.writeString(imageFile == null ? null : imageFile.getAbsolutePath());
        dest.writeString(soundFile == null ? null : soundFile.getAbsolutePath());
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}

/*
 * Wraps a video's link so it can travel inside a parcel; UserEntity writes it as a nested
 * Parcelable.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's intro video.
 */
public class VideoEntity implements Parcelable {
    private String href;

    public VideoEntity() {
    }

    /**
     * Reads the single string that writeToParcel wrote; href may come back null.
     */
    protected VideoEntity(Parcel in) {
        href = in.readString();
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new VideoEntity[size];
        }
    };
}

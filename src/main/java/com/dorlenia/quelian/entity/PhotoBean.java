/*
 * Holds one album photo and can be passed between Android components as a Parcelable. Only thumb
 * and isprivate are writable. isprivate has no plain getter and is read through isPrivate, which
 * turns the int into a boolean.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the user's album: status 0 pending, 1 approved; isprivate 1 private.
 */
public class PhotoBean implements Parcelable {
    private String id;
    private String uid;
    private String thumb;
    private String views;
    private int status;
    private int isprivate;

    public PhotoBean() {
    }

    /**
     * Reads four strings and then two ints, the order writeToParcel writes them; status comes
     * before isprivate on both sides.
     */
    protected PhotoBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        thumb = in.readString();
        views = in.readString();
        status = in.readInt();
        isprivate = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getViews() {
        return views;
    }

    public int getStatus() {
        return status;
    }

    public void setIsprivate(int isprivate) {
        this.isprivate = isprivate;
    }

    /**
     * Only exactly 1 counts as private; 0, 2 or -1 all return false.
     */
    public boolean isPrivate() {
        return isprivate == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(thumb);
        dest.writeString(views);
        dest.writeInt(status);
        dest.writeInt(isprivate);
    }

    /**
     * Parcel uses this to rebuild a PhotoBean through the protected constructor; newArray only
     * sizes an array.
     */
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}

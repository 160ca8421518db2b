/*
 * Holds one banner or menu entry and travels as a Parcelable. isWeb and isPath choose how a click
 * is handled, and the Parcel constructor reads the four strings in the order writeToParcel writes
 * them.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner or menu entry; target "web" opens url, "path" opens a screen.
 */
public class BannerEntity implements Parcelable {
    private String image;
    private String url;
    private String title;
    private String target;

    public BannerEntity() {
    }

    /**
     * The order must match writeToParcel: image, url, title, target. A mismatch would silently
     * swap the strings.
     */
    protected BannerEntity(Parcel in) {
        image = in.readString();
        url = in.readString();
        title = in.readString();
        target = in.readString();
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }

    public boolean isWeb() {
        // The literal is compared first, so a null target gives false instead of throwing. Any
        // target other than these two strings makes both isWeb and isPath false.
        return "web".equals(target);
    }

    public boolean isPath() {
        return "path".equals(target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(target);
    }

    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}

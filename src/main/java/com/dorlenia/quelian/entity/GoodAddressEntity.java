/*
 * Carries a contact name, mobile and address, and can cross Android component boundaries as a
 * Parcelable. Writing goes through writeToParcel and reading through the protected Parcel
 * constructor, and the two must stay in matching order.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The delivery address for score goods.
 */
public class GoodAddressEntity implements Parcelable {
    private String contactName;
    private String contactMobile;
    private String contactAddress;

    public GoodAddressEntity() {
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them: name, mobile, address. A new
     * field must be added at the same position on both sides.
     */
    protected GoodAddressEntity(Parcel in) {
        contactName = in.readString();
        contactMobile = in.readString();
        contactAddress = in.readString();
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(contactMobile);
        dest.writeString(contactAddress);
    }

    /**
     * Parcel uses this to rebuild instances through the protected constructor; newArray only
     * allocates an array of null slots.
     */
    public static final Creator<GoodAddressEntity> CREATOR = new Creator<GoodAddressEntity>() {
        @Override
        public GoodAddressEntity createFromParcel(Parcel in) {
            return new GoodAddressEntity(in);
        }

        @Override
        public GoodAddressEntity[] newArray(int size) {
            return new GoodAddressEntity[size];
        }
    };
}

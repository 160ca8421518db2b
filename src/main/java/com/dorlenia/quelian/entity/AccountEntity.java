/*
 * Holds one cash-out account and lets it pass between Android components as a Parcelable. The
 * Parcel constructor reads id, type and account in the same order that writeToParcel writes them,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cash-out account of the user (type 1 Alipay, 3 bank card).
 */
public class AccountEntity implements Parcelable {
    private String id;
    private int type;
    private String account;

    public AccountEntity() {
    }

    /**
     * Reads must keep the order and types used in writeToParcel. Swapping the int with a string
     * here would shift every later value.
     */
    protected AccountEntity(Parcel in) {
        id = in.readString();
        type = in.readInt();
        account = in.readString();
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(account);
    }

    public static final Creator<AccountEntity> CREATOR = new Creator<AccountEntity>() {
        @Override
        public AccountEntity createFromParcel(Parcel in) {
            return new AccountEntity(in);
        }

        @Override
        public AccountEntity[] newArray(int size) {
            return new AccountEntity[size];
        }
    };
}

/*
 * Carries one user summary and can be passed between Android components as a Parcelable. All
 * fields are read-only except isAttent, which only setIsAttent changes. With no getter here,
 * isAttent leaves the object only through writeToParcel. Parcel transfer depends on the protected
 * constructor and writeToParcel using one shared field order.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user card of the home lists and search.
 */
public class HomeEntity implements Parcelable {
    private String id;
    private String avatar;
    private String userNickname;
    private int isVip;
    private int online;
    private int isAuth;
    private int age;
    private int sex;
    private String signature;
    private int isAttent;

    public HomeEntity() {
    }

    /**
     * Reads ten values in exactly the sequence writeToParcel writes them: three strings, five
     * ints, a string, then an int. Reordering either side shifts later values; if the writer
     * swapped age and sex, the stored age would be read into sex.
     */
    protected HomeEntity(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        userNickname = in.readString();
        isVip = in.readInt();
        online = in.readInt();
        isAuth = in.readInt();
        age = in.readInt();
        sex = in.readInt();
        signature = in.readString();
        isAttent = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getOnline() {
        return online;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setIsAttent(int isAttent) {
        this.isAttent = isAttent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's order. Ints and strings share one stream, so a type
        // mismatch at any position corrupts everything read after it.
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(userNickname);
        dest.writeInt(isVip);
        dest.writeInt(online);
        dest.writeInt(isAuth);
        dest.writeInt(age);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeInt(isAttent);
    }

    /**
     * Parcel calls createFromParcel to rebuild a HomeEntity through the protected constructor;
     * newArray only sizes an array.
     */
    public static final Creator<HomeEntity> CREATOR = new Creator<HomeEntity>() {
        @Override
        public HomeEntity createFromParcel(Parcel in) {
            return new HomeEntity(in);
        }

        @Override
        public HomeEntity[] newArray(int size) {
            return new HomeEntity[size];
        }
    };
}

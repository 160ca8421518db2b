/*
 * Carries one price option between Android components as a Parcelable. All five values are
 * strings, and they are written and read in one fixed order so the Parcel constructor can rebuild
 * them.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A price option of an ornament: days and price.
 */
public class SkuEntity implements Parcelable {
    private String id;
    private String day;
    private String money;
    private String coin;
    private String score;

    public SkuEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, day, money, coin, score);
     * changing one order without the other shifts every later value.
     */
    protected SkuEntity(Parcel in) {
        id = in.readString();
        day = in.readString();
        money = in.readString();
        coin = in.readString();
        score = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }

    public String getCoin() {
        return coin;
    }

    public String getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(day);
        dest.writeString(money);
        dest.writeString(coin);
        dest.writeString(score);
    }

    public static final Creator<SkuEntity> CREATOR = new Creator<SkuEntity>() {
        @Override
        public SkuEntity createFromParcel(Parcel in) {
            return new SkuEntity(in);
        }

        @Override
        public SkuEntity[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new SkuEntity[size];
        }
    };
}

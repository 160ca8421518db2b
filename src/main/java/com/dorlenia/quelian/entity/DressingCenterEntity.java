/*
 * Holds one shop or inventory item with its display data, prices, SKUs and state, and moves it
 * between Android components as a Parcelable. Apart from getters, page is the only field with a
 * setter. The Parcel constructor and writeToParcel walk the same twenty-one fields in the same
 * order, and CREATOR rebuilds an instance from that stream, including the nested SkuEntity list.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A gift, ornament or score good; page is set by the client.
 */
public class DressingCenterEntity implements Parcelable {
    private long id;
    private String name;
    private String thumb;
    private String type;
    private int sendtype;
    private boolean permission;
    private String messageLock;
    /**
     * coin and needcoin are ints while score and money are strings, so comparing them needs
     * parsing.
     */
    private int coin;
    private int needcoin;
    private int mark;
    private String material;
    private String description;
    private String detail;
    private String score;
    private String money;
    private List<SkuEntity> sku;
    private int status;
    private int defaultShow;
    private String expireText;
    private int nums;
    private int page;

    public DressingCenterEntity() {
    }

    /**
     * Reads must mirror writeToParcel field by field. A new field must go at the same position in
     * both methods, or every later value is read from the wrong offset.
     */
    protected DressingCenterEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        thumb = in.readString();
        type = in.readString();
        sendtype = in.readInt();
        // A boolean travels as one byte, so any nonzero byte reads back as true.
        permission = in.readByte() != 0;
        messageLock = in.readString();
        coin = in.readInt();
        needcoin = in.readInt();
        mark = in.readInt();
        material = in.readString();
        description = in.readString();
        detail = in.readString();
        score = in.readString();
        money = in.readString();
        // Rebuilds the SKU list with SkuEntity.CREATOR. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        sku = in.createTypedArrayList(SkuEntity.CREATOR);
        status = in.readInt();
        defaultShow = in.readInt();
        expireText = in.readString();
        nums = in.readInt();
        // page is parcelled as well, so a value set on the client survives the trip.
        page = in.readInt();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public int getSendtype() {
        return sendtype;
    }

    public boolean isPermission() {
        return permission;
    }

    public String getMessageLock() {
        return messageLock;
    }

    public int getCoin() {
        return coin;
    }

    public int getNeedcoin() {
        return needcoin;
    }

    public int getMark() {
        return mark;
    }

    public String getMaterial() {
        return material;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getScore() {
        return score;
    }

    public String getMoney() {
        return money;
    }

    public List<SkuEntity> getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public int getDefaultShow() {
        return defaultShow;
    }

    public String getExpireText() {
        return expireText;
    }

    public int getNums() {
        return nums;
    }

    public int getPage() {
        return page;
    }

    /**
     * The only mutator in the class. It changes page and nothing else.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(type);
        dest.writeInt(sendtype);
        // Written as 1 or 0 to match the readByte check in the Parcel constructor.
        dest.writeByte((byte) (permission ? 1 : 0));
        dest.writeString(messageLock);
        dest.writeInt(coin);
        dest.writeInt(needcoin);
        dest.writeInt(mark);
        dest.writeString(material);
        dest.writeString(description);
        dest.writeString(detail);
        dest.writeString(score);
        dest.writeString(money);
        // Writes each SKU through its own writeToParcel, so SkuEntity must stay Parcelable for
        // this call to compile.
        dest.writeTypedList(sku);
        dest.writeInt(status);
        dest.writeInt(defaultShow);
        dest.writeString(expireText);
        dest.writeInt(nums);
        dest.writeInt(page);
    }

    public static final Creator<DressingCenterEntity> CREATOR = new Creator<DressingCenterEntity>() {
        @Override
        public DressingCenterEntity createFromParcel(Parcel in) {
            return new DressingCenterEntity(in);
        }

        @Override
        public DressingCenterEntity[] newArray(int size) {
            return new DressingCenterEntity[size];
        }
    };
}

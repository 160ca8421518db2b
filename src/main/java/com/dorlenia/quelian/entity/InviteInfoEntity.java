/*
 * Holds ten string values about the user's invites and can be handed between Android components as
 * a Parcelable. Every field is read-only through a getter. Counts and money values are strings, so
 * callers must parse them to get numbers. Parcel transfer depends on the protected constructor and
 * writeToParcel handling the fields in one shared order.
 */
package com.dorlenia.quelian.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's invite code, share link and invite earnings.
 */
public class InviteInfoEntity implements Parcelable {
    private String code;
    private String url;
    private String image;
    private String inviteCount;
    private String inviteTodayCount;
    private String reward;
    private String rewardAudit;
    private String rule;
    private String chargeDivision;
    private String giftDivision;

    public InviteInfoEntity() {
    }

    /**
     * Reads the ten strings in writeToParcel's order: code, url, image, inviteCount,
     * inviteTodayCount, reward, rewardAudit, rule, chargeDivision, giftDivision. Because all of
     * them are strings, a reorder would not fail; it would silently put, say, the reward into
     * rewardAudit.
     */
    protected InviteInfoEntity(Parcel in) {
        code = in.readString();
        url = in.readString();
        image = in.readString();
        inviteCount = in.readString();
        inviteTodayCount = in.readString();
        reward = in.readString();
        rewardAudit = in.readString();
        rule = in.readString();
        chargeDivision = in.readString();
        giftDivision = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public String getInviteTodayCount() {
        return inviteTodayCount;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardAudit() {
        return rewardAudit;
    }

    public String getRule() {
        return rule;
    }

    public String getChargeDivision() {
        return chargeDivision;
    }

    public String getGiftDivision() {
        return giftDivision;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must list the same fields in the same order as the Parcel constructor. A field inserted
        // on one side only throws every later value off by one slot.
        dest.writeString(code);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(inviteCount);
        dest.writeString(inviteTodayCount);
        dest.writeString(reward);
        dest.writeString(rewardAudit);
        dest.writeString(rule);
        dest.writeString(chargeDivision);
        dest.writeString(giftDivision);
    }

    /**
     * Parcel calls createFromParcel to rebuild the object through the protected constructor;
     * newArray only sizes an array.
     */
    public static final Creator<InviteInfoEntity> CREATOR = new Creator<InviteInfoEntity>() {
        @Override
        public InviteInfoEntity createFromParcel(Parcel in) {
            return new InviteInfoEntity(in);
        }

        @Override
        public InviteInfoEntity[] newArray(int size) {
            return new InviteInfoEntity[size];
        }
    };
}

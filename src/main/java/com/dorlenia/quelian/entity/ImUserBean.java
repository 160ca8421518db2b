/*
 * Extends UserEntity so one object is both the peer's profile and the conversation row built
 * around it. The row fields are the id, type, last message text and time, sort key, unread count
 * and pin flag, and each has a getter and a setter. The inherited profile fields are refreshed in
 * bulk by setProfile.
 */
package com.dorlenia.quelian.entity;

/**
 * A conversation row: the peer user and the last message.
 */
public class ImUserBean extends UserEntity {
    private String conversationId;
    private int type;
    private String lastMessage;
    /**
     * lastTime is a display string and lastTimeStamp a number; the class stores them separately
     * and never derives one from the other.
     */
    private String lastTime;
    private long lastTimeStamp;
    /**
     * orderKey is set on its own through setOrderKey, not computed from lastTimeStamp or pin.
     */
    private long orderKey;
    private int unReadCount;
    private boolean pin;

    /** Takes the profile fields a row shows from the user's profile (getMultiInfo). */
    public void setProfile(UserEntity profile) {
        // Copies exactly six values: VIP flag, nickname, avatar, age, follow state and block
        // state. Every other inherited field and all row fields keep their current values, and a
        // null profile throws NullPointerException.
        setIsVip(profile.getIsVip());
        setUserNickname(profile.getUserNickname());
        setAvatar(profile.getAvatar());
        setAge(profile.getAge());
        setIsAttent(profile.getIsAttent());
        setIsBlack(profile.getIsBlack());
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getType() {
        return type;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }
}

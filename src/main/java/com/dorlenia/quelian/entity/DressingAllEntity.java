package com.dorlenia.quelian.entity;

/**
 * The ornaments a user wears: chat bubble, avatar frame and driver.
 */
public class DressingAllEntity {
    private DressingCenterEntity chat;
    private DressingCenterEntity avatar;
    private DressingCenterEntity driver;

    public DressingCenterEntity getChat() {
        return chat;
    }

    public DressingCenterEntity getAvatar() {
        return avatar;
    }

    public DressingCenterEntity getDriver() {
        return driver;
    }
}

/*
 * Read-only body: five text fields, a nested MessageDataEntity and two DressingCenterEntity
 * values, each returned by a getter with no setters. Any field the source does not fill stays
 * null.
 */
package com.dorlenia.quelian.entity;

/**
 * The body of a room socket message.
 */
public class MessageEntity {
    private String title;
    private String content;
    private String action;
    private String name;
    private String text;
    private MessageDataEntity data;
    /**
     * giftInfo and ornament share the DressingCenterEntity type, so one model serves both.
     */
    private DressingCenterEntity giftInfo;
    private DressingCenterEntity ornament;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public MessageDataEntity getData() {
        return data;
    }

    public DressingCenterEntity getGiftInfo() {
        return giftInfo;
    }

    public DressingCenterEntity getOrnament() {
        return ornament;
    }
}

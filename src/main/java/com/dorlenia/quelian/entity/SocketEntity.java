/*
 * Represents a room socket message: its type string, sender, message body and ext payload, plus a
 * click flag that defaults to false. There are no setters.
 */
package com.dorlenia.quelian.entity;

/**
 * A room socket message.
 */
public class SocketEntity {
    private String messageType;
    private String sendUser;
    private MessageEntity message;
    private ExtEntity ext;
    private boolean click;

    public String getMessageType() {
        return messageType;
    }

    public String getSendUser() {
        return sendUser;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public boolean isClick() {
        return click;
    }
}

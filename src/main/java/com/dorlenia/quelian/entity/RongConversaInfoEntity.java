/*
 * Holds one call's state for reading: caller and callee ids, status, type, and length, total and
 * gift kept as strings. Nothing here assigns the fields, so unset values stay 0 or null.
 */
package com.dorlenia.quelian.entity;

/**
 * State of a call: status 0 ringing; type 1 video, 2 voice.
 */
public class RongConversaInfoEntity {
    private int status;
    private int type;
    private String uid;
    private String touid;
    private String length;
    private String total;
    private String gift;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getTouid() {
        return touid;
    }

    public String getLength() {
        return length;
    }

    public String getTotal() {
        return total;
    }

    public String getGift() {
        return gift;
    }
}

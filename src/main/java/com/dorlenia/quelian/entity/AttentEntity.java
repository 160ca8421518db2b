package com.dorlenia.quelian.entity;

/**
 * Follow state of a user after a follow toggle; uid is set by the client.
 */
public class AttentEntity {
    private String uid;
    private int isAttent;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsAttent() {
        return isAttent;
    }
}

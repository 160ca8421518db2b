/*
 * Read-only entry: an int res, a title, a subtitle and an int read value, each exposed only
 * through its getter, with nothing here setting them.
 */
package com.dorlenia.quelian.entity;

/**
 * An entry of the message page header.
 */
public class MsgTopEntity {
    private int res;
    private String title;
    private String subTitle;
    private int read;

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getRead() {
        return read;
    }
}

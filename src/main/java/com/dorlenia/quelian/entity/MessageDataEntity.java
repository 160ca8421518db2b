package com.dorlenia.quelian.entity;

/**
 * Extra data of a room system message.
 */
public class MessageDataEntity {
    private String title;
    private String total;

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }
}

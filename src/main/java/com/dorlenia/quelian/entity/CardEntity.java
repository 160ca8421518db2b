package com.dorlenia.quelian.entity;

/**
 * The stored real-name data: name, id number and the two card images.
 */
public class CardEntity {
    private String name;
    private String cerNo;
    private String cardFont;
    private String cardBack;

    public String getName() {
        return name;
    }

    public String getCerNo() {
        return cerNo;
    }

    public String getCardFont() {
        return cardFont;
    }

    public String getCardBack() {
        return cardBack;
    }
}

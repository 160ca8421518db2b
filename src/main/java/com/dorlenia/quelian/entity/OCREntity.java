/*
 * Read-only pair of strings, the card number and the name, each returned by a getter.
 */
package com.dorlenia.quelian.entity;

/**
 * One recognised ID card.
 */
public class OCREntity {
    private String id_card_number;
    private String name;

    public String getId_card_number() {
        return id_card_number;
    }

    public String getName() {
        return name;
    }
}

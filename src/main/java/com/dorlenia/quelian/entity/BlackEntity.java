package com.dorlenia.quelian.entity;

/**
 * Block state of a user after a block toggle.
 */
public class BlackEntity {
    private int isBlack;

    public int getIsBlack() {
        return isBlack;
    }
}

package com.dorlenia.quelian.entity;

/**
 * Reply of a call minute charge; isTips 1 shows tipMsg.
 */
public class TimeChargeEntity {
    private int isTips;
    private String tipMsg;

    public int getIsTips() {
        return isTips;
    }

    public String getTipMsg() {
        return tipMsg;
    }
}

package com.dorlenia.quelian.entity;

/**
 * The user's VIP state and end time.
 */
public class Vip {
    private int isVip;
    private String endTime;

    public int getIsVip() {
        return isVip;
    }

    public String getEndTime() {
        return endTime;
    }
}

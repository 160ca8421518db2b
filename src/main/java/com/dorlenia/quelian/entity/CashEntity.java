package com.dorlenia.quelian.entity;

/**
 * Cash-out config: tax percent and votes per yuan.
 */
public class CashEntity {
    private String cashTake;
    private String cashRate;

    public String getCashTake() {
        return cashTake;
    }

    public String getCashRate() {
        return cashRate;
    }
}

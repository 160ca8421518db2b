/*
 * Read-only record of one cash-out. Amount, time and status are all strings, so they can be shown
 * without parsing.
 */
package com.dorlenia.quelian.entity;

/**
 * One cash-out record.
 */
public class CashListEntity {
    private String money;
    private String addtimeText;
    private String statusText;

    public String getMoney() {
        return money;
    }

    public String getAddtimeText() {
        return addtimeText;
    }

    public String getStatusText() {
        return statusText;
    }
}

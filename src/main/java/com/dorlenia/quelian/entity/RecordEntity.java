package com.dorlenia.quelian.entity;

/**
 * One bill record: what it was, the signed amount (e.g. "+60", "-30") and when.
 */
public class RecordEntity {
    private String title;
    private String amount;
    private String addtimeText;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddtimeText() {
        return addtimeText;
    }
}

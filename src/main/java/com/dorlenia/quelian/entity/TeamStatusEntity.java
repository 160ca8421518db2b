package com.dorlenia.quelian.entity;

/**
 * The trade-union application: status -1 none, 0 review, 1 passed, 2 refused.
 */
public class TeamStatusEntity {
    private int status;
    private String reason;

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}

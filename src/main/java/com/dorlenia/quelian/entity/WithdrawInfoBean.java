package com.dorlenia.quelian.entity;

/**
 * Whether the user may withdraw now.
 */
public class WithdrawInfoBean {
    private boolean can_withdraw;

    public boolean isCan_withdraw() {
        return can_withdraw;
    }
}

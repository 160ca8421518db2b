package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Recharge rules: the pay channels and the coin packages.
 */
public class BalanceBean {
    private List<CoinPayBean> paylist;
    private List<CoinBean> rule;

    public List<CoinPayBean> getPaylist() {
        return paylist;
    }

    public List<CoinBean> getRule() {
        return rule;
    }
}

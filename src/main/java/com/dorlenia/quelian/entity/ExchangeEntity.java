/*
 * Holds the reply's list of coin rules and returns it as-is through getRule.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Votes-to-coin exchange rules.
 */
public class ExchangeEntity {
    private List<CoinBean> rule;

    public List<CoinBean> getRule() {
        return rule;
    }
}

/*
 * Read-only VIP package whose id, name, coinMoney and coin are all kept as strings, so prices are
 * never parsed here.
 */
package com.dorlenia.quelian.entity;

/**
 * A VIP package.
 */
public class VipInfoEntity {
    private String id;
    private String name;
    private String coinMoney;
    private String coin;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoinMoney() {
        return coinMoney;
    }

    public String getCoin() {
        return coin;
    }
}

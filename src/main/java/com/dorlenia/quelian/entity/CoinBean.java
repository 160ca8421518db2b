/*
 * Holds one coin package or exchange rule. The id, coin, money, give and coin_paypal values are
 * strings, so callers must parse them for any arithmetic.
 */
package com.dorlenia.quelian.entity;

/**
 * A coin package or exchange rule; money in yuan.
 */
public class CoinBean {
    private String id;
    private String coin;
    private String money;
    private String give;
    private String coin_paypal;
    /**
     * Client-side selection flag, separate from the package data. It starts false, and only
     * setChecked changes it.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGive() {
        return give;
    }

    public String getCoin_paypal() {
        return coin_paypal;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

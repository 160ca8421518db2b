package com.dorlenia.quelian.entity;

/**
 * One selectable call price; canUse false when the level does not allow it.
 */
public class ChatPriceBean {
    private String coin;
    private boolean canUse;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }
}

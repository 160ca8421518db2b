package com.dorlenia.quelian.event;

/**
 * Posted when the coin balance went up.
 */
public class CoinChangeEvent {
    private String coin;
    private boolean increase;

    public CoinChangeEvent() {
    }

    public CoinChangeEvent(String coin, boolean increase) {
        this.coin = coin;
        this.increase = increase;
    }
}

package com.dorlenia.quelian.entity;

/**
 * Ornaments shown with a room message.
 */
public class OrnamentEntity {
    private DressingCenterEntity driver;

    public DressingCenterEntity getDriver() {
        return driver;
    }
}

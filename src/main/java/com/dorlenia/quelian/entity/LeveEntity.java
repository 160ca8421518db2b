package com.dorlenia.quelian.entity;

/**
 * Level and medal of a user in a room message.
 */
public class LeveEntity {
    private String level;
    private String levelIconValue;
    private int medal;
    private String medalValue;

    public String getLevel() {
        return level;
    }

    public String getLevelIconValue() {
        return levelIconValue;
    }

    public int getMedal() {
        return medal;
    }

    public String getMedalValue() {
        return medalValue;
    }
}

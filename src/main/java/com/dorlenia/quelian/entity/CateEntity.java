package com.dorlenia.quelian.entity;

/**
 * A driver (car) of the driver game: name, image url and level.
 */
public class CateEntity {
    private String name;
    private String url;
    private int level;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }
}

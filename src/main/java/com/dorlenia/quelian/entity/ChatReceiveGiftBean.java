/*
 * Read-only data for one received gift: the key, name and thumbnail, nums and lianCount, plus
 * uname, uhead and toname. The class has no setters and no constructor arguments, so nothing in it
 * fills the fields.
 */
package com.dorlenia.quelian.entity;

/**
 * A received gift as shown in chat and in the combo banner.
 */
public class ChatReceiveGiftBean {
    private String key;
    private String name;
    private String thumb;
    private int nums;
    /**
     * Kept apart from nums. Neither int is checked for zero or negative values.
     */
    private int lianCount;
    private String uname;
    private String uhead;
    private String toname;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getNums() {
        return nums;
    }

    public int getLianCount() {
        return lianCount;
    }

    public String getUname() {
        return uname;
    }

    public String getUhead() {
        return uhead;
    }

    public String getToname() {
        return toname;
    }
}

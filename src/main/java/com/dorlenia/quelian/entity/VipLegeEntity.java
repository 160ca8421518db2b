/*
 * Read-only privilege entry of icon, title and description strings, each null if never set.
 */
package com.dorlenia.quelian.entity;

/**
 * A VIP privilege.
 */
public class VipLegeEntity {
    private String icon;
    private String title;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}

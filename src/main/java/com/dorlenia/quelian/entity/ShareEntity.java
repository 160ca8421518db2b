/*
 * Read-only holder of share text, description and link; each getter returns null if its field was
 * never set.
 */
package com.dorlenia.quelian.entity;

/**
 * Share text, description and link.
 */
public class ShareEntity {
    private String text;
    private String desc;
    private String url;

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}

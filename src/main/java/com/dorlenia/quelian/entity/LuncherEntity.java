/*
 * Holds one image URL string, exposed read-only through getUrl.
 */
package com.dorlenia.quelian.entity;

/**
 * The splash image.
 */
public class LuncherEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}

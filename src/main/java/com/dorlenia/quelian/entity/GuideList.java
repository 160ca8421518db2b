package com.dorlenia.quelian.entity;

/**
 * One slide of the launch guide.
 */
public class GuideList {
    private String thumb;
    private String href;

    public String getThumb() {
        return thumb;
    }

    public String getHref() {
        return href;
    }
}

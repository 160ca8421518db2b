package com.dorlenia.quelian.entity;

/**
 * A policy page: title and url.
 */
public class PrivacyEntity {
    private String post_title;
    private String url;

    public String getPost_title() {
        return post_title;
    }

    public String getUrl() {
        return url;
    }
}

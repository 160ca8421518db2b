/*
 * Read-only update-check result. The update and forced flags are ints that default to 0 when
 * unset, and version, content and downloadUrl are strings that may be null.
 */
package com.dorlenia.quelian.entity;

/**
 * Update check: update 1 offers the update, forced 1 forces it.
 */
public class VersionEntity {
    private int update;
    private int forced;
    private String version;
    private String content;
    private String downloadUrl;

    public int getUpdate() {
        return update;
    }

    public int getForced() {
        return forced;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

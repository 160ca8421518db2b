/*
 * Plain holder with getters and setters for one condition's title, content and is_ok flag, so a
 * condition can be read from a reply or built in client code.
 */
package com.dorlenia.quelian.entity;

/**
 * One condition for cancelling the account; is_ok 1 when it is met.
 */
public class CancelConditionBean {
    private String title;
    private String content;
    /**
     * Kept as an int, so any value is stored as given.
     */
    private int is_ok;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(int is_ok) {
        this.is_ok = is_ok;
    }
}

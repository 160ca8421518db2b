package com.dorlenia.quelian.entity;

/**
 * One row of the verification list: icon, title and state text.
 */
public class AuthImgEntity {
    private int res;
    private String title;
    private String state;

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

/*
 * Pairs display text for one coin list row with the CoinBean it stands for, so the package can be
 * read back from a row through getTag. All three fields can be set and may be null.
 */
package com.dorlenia.quelian.entity;

/**
 * A row of the coin list, tagged with its package.
 */
public class CoinEntity {
    private String title;
    private String subTitle;
    private CoinBean tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public CoinBean getTag() {
        return tag;
    }

    public void setTag(CoinBean tag) {
        this.tag = tag;
    }
}

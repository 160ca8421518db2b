/*
 * Holds one pay channel: a string id, a display name and an icon, plus a client-side checked flag
 * that marks the chosen channel. The id stays a string and is never turned into a number.
 */
package com.dorlenia.quelian.entity;

/**
 * A pay channel ("0" balance, "1" Alipay, "2" WeChat ...).
 */
public class CoinPayBean {
    private String id;
    private String name;
    private String thumb;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

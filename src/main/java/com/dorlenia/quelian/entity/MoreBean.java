package com.dorlenia.quelian.entity;

/**
 * An entry of the camera "more" panel: action code, label and icon.
 */
public class MoreBean {
    private int action;
    private String name;
    private int icon;

    public MoreBean() {
    }

    public MoreBean(int action, String name, int icon) {
        this.action = action;
        this.name = name;
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}

/*
 * Both fields have a getter and a setter, so a list can relabel or mark items in place.
 */
package com.dorlenia.quelian.entity;

/**
 * A report reason; checked marks the chosen one.
 */
public class LiveReportBean {
    private String name;
    /**
     * Nothing here keeps only one item checked; callers must clear the others themselves.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

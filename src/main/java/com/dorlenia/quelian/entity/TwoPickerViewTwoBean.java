package com.dorlenia.quelian.entity;

/**
 * An option of the second picker level.
 */
public class TwoPickerViewTwoBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

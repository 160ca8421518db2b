package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * One page of a list reply: the items and the total count.
 */
public class ListEntity<T> {
    private List<T> data;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}

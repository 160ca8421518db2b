package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * An option of the first picker level with its second-level options.
 */
public class TwoPickerViewOneBean extends TwoPickerViewTwoBean {
    private List<TwoPickerViewTwoBean> subList;

    public List<TwoPickerViewTwoBean> getSubList() {
        return subList;
    }

    public void setSubList(List<TwoPickerViewTwoBean> subList) {
        this.subList = subList;
    }
}

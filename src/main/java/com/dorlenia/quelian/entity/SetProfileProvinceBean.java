package com.dorlenia.quelian.entity;

/**
 * A province with its cities.
 */
public class SetProfileProvinceBean extends TwoPickerViewOneBean {
}

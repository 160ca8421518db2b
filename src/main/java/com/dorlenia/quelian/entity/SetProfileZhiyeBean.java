package com.dorlenia.quelian.entity;

/**
 * An occupation group with its occupations.
 */
public class SetProfileZhiyeBean extends TwoPickerViewOneBean {
}

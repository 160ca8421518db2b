// Stand-in for AndroidPicker (gzuliyujiang; not served by Maven here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** Told the date confirmed in a DatePicker (month and day count from 1). */
public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}

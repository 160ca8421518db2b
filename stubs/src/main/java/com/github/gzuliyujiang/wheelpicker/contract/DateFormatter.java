// Stand-in for AndroidPicker (gzuliyujiang; not served by Maven here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** Turns the numbers of the date wheels into the text they show. */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}

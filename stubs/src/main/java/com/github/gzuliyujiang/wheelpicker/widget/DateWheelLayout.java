// Stand-in for AndroidPicker (gzuliyujiang; not served by Maven here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

/**
 * Year, month and day wheels kept inside a date range: the months and days offered follow the
 * selected year and month. Date modes: 0 year-month-day, 1 year-month, 2 month-day.
 */
public class DateWheelLayout extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private DateEntity startValue;
    private DateEntity endValue;
    private DateFormatter dateFormatter;
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startValue = DateEntity.target(year - 10, 1, 1);
        endValue = DateEntity.target(year + 10, 12, 31);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(resetWhenLinkage);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshDays(resetWhenLinkage);
            }
        });
        setDefaultValue(DateEntity.today());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void setWheelRange(NumberPicker wheel, int min, int max, int kind) {
        String[] labels = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            labels[i - min] = dateFormatter == null ? String.valueOf(i)
                    : kind == 0 ? dateFormatter.formatYear(i)
                    : kind == 1 ? dateFormatter.formatMonth(i) : dateFormatter.formatDay(i);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
    }

    private void refresh(boolean resetMonthAndDay) {
        setWheelRange(yearWheel, startValue.getYear(), endValue.getYear(), 0);
        int year = yearWheel.getValue();
        int minMonth = year == startValue.getYear() ? startValue.getMonth() : 1;
        int maxMonth = year == endValue.getYear() ? endValue.getMonth() : 12;
        setWheelRange(monthWheel, minMonth, maxMonth, 1);
        if (resetMonthAndDay) {
            monthWheel.setValue(minMonth);
        }
        refreshDays(resetMonthAndDay);
    }

    private void refreshDays(boolean resetDay) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int maxDay = year == endValue.getYear() && month == endValue.getMonth()
                ? endValue.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setWheelRange(dayWheel, minDay, maxDay, 2);
        if (resetDay) {
            dayWheel.setValue(minDay);
        }
    }

    public void setDateMode(int dateMode) {
        yearWheel.setVisibility(dateMode == 2 ? GONE : VISIBLE);
        dayWheel.setVisibility(dateMode == 1 ? GONE : VISIBLE);
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        refresh(false);
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        refresh(false);
    }

    public void setDefaultValue(DateEntity defaultValue) {
        refresh(false);
        yearWheel.setValue(defaultValue.getYear());
        refresh(false);
        monthWheel.setValue(defaultValue.getMonth());
        refreshDays(false);
        dayWheel.setValue(defaultValue.getDay());
    }

    /** When true (the default), a change of year or month moves the wheels after it to their first value. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    /** The wheels draw every row in one colour, so this sets the colour of all rows. */
    public void setSelectedTextColor(int color) {
        // Before API 29 the call does nothing here, as NumberPicker has no setTextColor there; the
        // library's wheels draw their own text and take the colour on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            yearWheel.setTextColor(color);
            monthWheel.setTextColor(color);
            dayWheel.setTextColor(color);
        }
    }

    /** Size in pixels. */
    public void setTextSize(float textSize) {
        // Likewise the size is dropped before API 29 here, while the library applies it on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            yearWheel.setTextSize(textSize);
            monthWheel.setTextSize(textSize);
            dayWheel.setTextSize(textSize);
        }
    }

    // The looks below have no counterpart in the plain wheels of this stand-in.
    public void setTextColor(int color) {
    }

    /**
     * The library draws the selected row bold when this is true; here nothing changes.
     */
    public void setSelectedTextBold(boolean bold) {
    }

    /**
     * The library draws a curtain behind the selected row when enabled; here nothing is drawn.
     */
    public void setCurtainEnabled(boolean enabled) {
    }

    /**
     * The library draws indicator lines around the selected row when enabled and sizes them with
     * setIndicatorSize; here neither call has any effect.
     */
    public void setIndicatorEnabled(boolean enabled) {
    }

    public void setIndicatorSize(float size) {
    }
}

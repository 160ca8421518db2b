// Stand-in for WheelView (zyyoona7; not served by Maven here): only the members this app calls.
package com.zyyoona7.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** A wheel over a list of items (shown by their text); turning it selects one and tells the listener. */
public class WheelView<T> extends NumberPicker {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final List<T> data = new ArrayList<>();
    private OnItemSelectedListener<T> onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null && newVal < data.size()) {
                    onItemSelectedListener.onItemSelected(WheelView.this, data.get(newVal), newVal);
                }
            }
        });
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        String[] labels = new String[Math.max(1, this.data.size())];
        labels[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            labels[i] = String.valueOf(this.data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    /** The selected item, or null when there are no items. */
    public T getSelectedItemData() {
        int position = getValue();
        return position < data.size() ? data.get(position) : null;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    /** The stand-in plays no scroll sound, so there is nothing to release. */
    public void releaseSoundPool() {
    }

    /** Size in pixels. */
    @Override
    public void setTextSize(float textSize) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(textSize);
        }
    }
}

// Stand-in for AndroidPicker's WheelView (cn.qqtheme; not served by Maven here): only the members this app calls.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/** A wheel over a list of strings; turning it selects an index and tells the listener. */
public class WheelView extends NumberPicker {
    /** Look of the lines around the selected row (the stand-in's wheel draws its own). */
    public static class DividerConfig {
        private int color;
        private float ratio;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private boolean cycleDisable;
    private OnItemSelectListener onItemSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelected(newVal);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = items.get(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setWrapSelectorWheel(!cycleDisable);
    }

    public void setSelectedIndex(int index) {
        setValue(index);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        setWrapSelectorWheel(!cycleDisable);
    }

    /** Size in sp. */
    @Override
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    /** The wheel draws every row in one colour, so the focused colour is used. */
    public void setTextColor(int normalColor, int focusColor) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(focusColor);
        }
    }

    /** The wheel always shows three rows. */
    public void setVisibleItemCount(int count) {
    }

    public void setDividerConfig(DividerConfig config) {
    }
}

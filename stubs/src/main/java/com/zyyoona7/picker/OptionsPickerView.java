// Stand-in for the options picker of WheelView (zyyoona7; not served by Maven here): only the members this app calls.
package com.zyyoona7.picker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zyyoona7.wheel.WheelView;

import java.util.List;

/**
 * Two linked wheels: the second shows the list that belongs to the item selected in the first and
 * starts again at its first item when the first wheel moves.
 */
public class OptionsPickerView<T> extends LinearLayout {
    private final WheelView<T> optionsWv1;
    private final WheelView<T> optionsWv2;
    private List<List<T>> linkageData2;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        optionsWv1 = new WheelView<>(context);
        optionsWv2 = new WheelView<>(context);
        addView(optionsWv1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(optionsWv2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        optionsWv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<T>() {
            @Override
            public void onItemSelected(WheelView<T> wheelView, T data, int position) {
                showLinked(position);
            }
        });
    }

    private void showLinked(int position) {
        optionsWv2.setData(linkageData2 != null && position < linkageData2.size() ? linkageData2.get(position) : null);
    }

    public void setLinkageData(List<T> linkageData1, List<List<T>> linkageData2) {
        this.linkageData2 = linkageData2;
        optionsWv1.setData(linkageData1);
        showLinked(0);
    }

    public void setOpt1SelectedPosition(int position) {
        optionsWv1.setSelectedItemPosition(position);
        showLinked(optionsWv1.getSelectedItemPosition());
    }

    public void setOpt2SelectedPosition(int position) {
        optionsWv2.setSelectedItemPosition(position);
    }

    public T getOpt1SelectedData() {
        return optionsWv1.getSelectedItemData();
    }

    public T getOpt2SelectedData() {
        return optionsWv2.getSelectedItemData();
    }

    public void setTextSize(float textSize, boolean isSp) {
        float px = isSp ? textSize * getResources().getDisplayMetrics().scaledDensity : textSize;
        optionsWv1.setTextSize(px);
        optionsWv2.setTextSize(px);
    }

    /** The wheels draw every row in one colour, so the selected item colour is used for all rows. */
    public void setSelectedItemTextColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= 29) {
            int color = ContextCompat.getColor(getContext(), colorRes);
            optionsWv1.setTextColor(color);
            optionsWv2.setTextColor(color);
        }
    }

    // The looks below have no counterpart in the plain wheels of this stand-in.
    public void setNormalItemTextColorRes(int colorRes) {
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
    }

    public void setCurved(boolean curved) {
    }

    public void setShowDivider(boolean showDivider) {
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
    }

    public void setSelectedRectColor(int color) {
    }

    public void setVisibleItems(int visibleItems) {
    }
}

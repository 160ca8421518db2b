package com.dorlenia.quelian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of TabButtons under the main pager. The n-th button stands for page n: a tap shows its
 * page, and a page shown by swiping checks its button.
 */
public class TabButtonGroup extends LinearLayout implements View.OnClickListener {
    private final List<TabButton> buttons = new ArrayList<>();
    private ViewPager viewPager;

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TabButton) {
                TabButton button = (TabButton) getChildAt(i);
                button.setTag(buttons.size());
                button.setOnClickListener(this);
                buttons.add(button);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
            }
        });
    }

    private void check(int index) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setChecked(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        check(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }
}

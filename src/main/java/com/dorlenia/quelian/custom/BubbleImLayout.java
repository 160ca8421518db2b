package com.dorlenia.quelian.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A chat bubble. It draws the bubble its layout gives it as background, unless a skin takes over
 * (setDraw(false)), in which case the skin is drawn by the text inside.
 */
public class BubbleImLayout extends LinearLayout {
    private final Drawable bubble;

    public BubbleImLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = getBackground();
    }

    public void setDraw(boolean draw) {
        setBackground(draw ? bubble : null);
    }
}

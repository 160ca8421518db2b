package com.dorlenia.quelian.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlenia.quelian.entity.ImMessageBean;

/**
 * The sound-wave mark of a voice message: three bars, all lit while idle. While the clip plays,
 * setFrame(frame) lights the first frame+1 bars (frame 0..2, 3 lights all); showIdle() stops and lights all again.
 * The longer the clip, the wider the mark (up to 60 seconds).
 */
public class ChatVoiceLayout extends View {
    private static final int BARS = 3;

    private final Paint lit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImMessageBean imMessageBean;
    private int duration;
    private int frame = BARS;

    public ChatVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lit.setColor(0xFF8A8A8A);
        dim.setColor(0x408A8A8A);
    }

    public void setFrame(int frame) {
        if (this.frame != frame) {
            this.frame = frame;
            invalidate();
        }
    }

    public void showIdle() {
        setFrame(BARS);
    }

    public ImMessageBean getImMessageBean() {
        return imMessageBean;
    }

    public void setImMessageBean(ImMessageBean imMessageBean) {
        this.imMessageBean = imMessageBean;
    }

    public void setDuration(int duration) {
        if (this.duration != duration) {
            this.duration = duration;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float dp = getResources().getDisplayMetrics().density;
        int width = getMeasuredWidth() + (int) (Math.min(Math.max(duration, 0), 60) * 2 * dp);
        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getHeight() / 5f;
        for (int i = 0; i < BARS; i++) {
            float barHeight = getHeight() * (i + 1) / (float) BARS;
            float left = i * barWidth * 2;
            float top = (getHeight() - barHeight) / 2;
            canvas.drawRect(left, top, left + barWidth, top + barHeight, i <= frame ? lit : dim);
        }
    }
}

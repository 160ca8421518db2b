/*
 * Draws a full ring in gray3 as the track, then a ring in the global color over it. The second
 * ring's sweep is curProgress's share of maxProgress. Each setter redraws.
 */
package com.dorlenia.quelian.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorlenia.quelian.R;

/**
 * A ring that fills clockwise from the top as the current progress nears the maximum.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A maximum of 0 or less draws no progress arc instead of dividing by zero.
     */
    private int maxProgress = 100;
    private int curProgress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke, so the stroke's outer edge stays inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray3));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.global));
        // -90 starts the arc at the top, and progress above the maximum is capped. Example: 30 of
        // 120 sweeps 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, maxProgress <= 0 ? 0 : 360f * Math.min(curProgress, maxProgress) / maxProgress, false, paint);
    }
}

package com.dorlenia.quelian.custom;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in a left-to-right gradient of the given colours. The colour is the paint's own
 * colour under the gradient (its alpha shows).
 */
public class GradientSpan extends ReplacementSpan {
    private final int[] colors;
    private final int color;

    public GradientSpan(int[] colors, int color) {
        this.colors = colors;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        Shader shader = paint.getShader();
        int oldColor = paint.getColor();
        paint.setColor(color);
        paint.setShader(new LinearGradient(x, 0, x + width, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, paint);
        paint.setShader(shader);
        paint.setColor(oldColor);
    }
}

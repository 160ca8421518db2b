/*
 * Fades the top edge of a RecyclerView. onDraw opens an offscreen layer before the children are
 * drawn into it, and onDrawOver masks that layer and draws it back, so the two calls must pair up
 * and share saveCount.
 */
package com.dorlenia.quelian.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades out the top edge of a RecyclerView by masking it with a vertical gradient.
 */
public class FadeEdgeDecoration extends RecyclerView.ItemDecoration
{
    private int saveCount;
    private Paint paint = new Paint();
    /**
     * DST_IN keeps the content already in the layer, scaled by the mask's alpha, so the gradient's
     * own color never shows.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Alpha rises from 0 at y=0 to full at y=50, and CLAMP keeps it opaque below 50, so the rest
     * of the 100-pixel rect leaves content unchanged.
     */
    private LinearGradient gradient = new LinearGradient(0,0,0,50,
            new int[]{Color.TRANSPARENT, Color.BLACK},null,
            Shader.TileMode.CLAMP);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        saveCount = c.saveLayer(0,0,parent.getWidth(),parent.getHeight(),paint,Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        paint.setXfermode(xfermode);
        paint.setShader(gradient);
        c.drawRect(0,0,parent.getRight(),100,paint);
        paint.setXfermode(null);
        // Draws the masked layer back onto the canvas. Without this, the layer opened in onDraw
        // stays open.
        c.restoreToCount(saveCount);
    }
}

// Stand-in for ShapeView (not served by Maven here): only the members this app calls.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a view's shape background. A GradientDrawable background the view already has (for
 * example a shape drawable from its layout) keeps its form and only takes the new fill colour.
 */
public class ShapeDrawableBuilder {
    private final View mView;
    private Integer mSolidColor;

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public void intoBackground() {
        Drawable background = mView.getBackground();
        GradientDrawable drawable = background instanceof GradientDrawable
                ? (GradientDrawable) background.mutate() : new GradientDrawable();
        if (mSolidColor != null) {
            drawable.setColor(mSolidColor);
        }
        mView.setBackground(drawable);
    }
}

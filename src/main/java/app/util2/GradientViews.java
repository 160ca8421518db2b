/*
 * Sets a view's background to a left-to-right two-colour linear gradient in a rounded rectangle,
 * with the corner radius given in dp and passed through DensityUtils.dp2px.
 */
package app.util2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientViews {
    public static void setGradientBackground(View view, String startColor, String endColor, int cornerRadius) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        gradientDrawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); // 从左到右渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // 设置圆角
        int radius = DensityUtils.dp2px(cornerRadius);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Using the same value for all of them gives four equal circular
        // corners.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        // 设置背景
        view.setBackground(gradientDrawable);
    }
}

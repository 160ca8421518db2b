/*
 * Draws a filled downward arrow scaled to its bounds, caching the outline path and rebuilding it
 * only when the size changes.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 向下的箭头
 */
public class ArrowDrawable extends BaseDrawable {

    private int lastWidth = 0;
    private int lastHeight = 0;
    private Path path;

    public ArrowDrawable() {
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width(), height = bounds.height();
        // The shaft is 30/225 of the width: at 225 px wide the shaft is 30 px, dox is about 21 and
        // doy about 42, which set where the wings meet the shaft.
        int wh = 30 * width / 225;
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            float dox = (float) (wh * Math.sin(Math.PI / 4));
            float doy = (float) (wh / Math.sin(Math.PI / 4));
            // The outline starts at the tip at bottom centre, goes round the left wing, up the
            // shaft to the top edge and back down the right wing.
            path.moveTo(width / 2, height);
            path.lineTo(0, height / 2);
            path.lineTo(dox, height / 2 - dox);
            path.lineTo(width / 2 - wh / 2, height - doy - wh / 2);
            path.lineTo(width / 2 - wh / 2, 0);
            path.lineTo(width / 2 + wh / 2, 0);
            path.lineTo(width / 2 + wh / 2, height - doy - wh / 2);
            path.lineTo(width - dox, height / 2 - dox);
            path.lineTo(width, height / 2);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }

}

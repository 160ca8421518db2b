/*
 * Contract for an overlay that is given bounds through setBounds and draws a bitmap frame onto a
 * canvas.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface OverlayCallback {
    void setBounds(Rect bounds);

    void drawFrame(Canvas canvas, Paint paint, Bitmap bitmap);
}

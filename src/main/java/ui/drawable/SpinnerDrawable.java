/*
 * Draws twelve capsule-shaped spokes around the centre with rising opacity and turns them with a
 * ValueAnimator whose updates set the angle and redraw. start attaches the update listener and
 * stop detaches it, so the spinner turns only between those two calls.
 */
package ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends BaseDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int angle = 0;
    protected Path path;
    protected ValueAnimator animator;

    public SpinnerDrawable() {
        path = new Path();
        // animator
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width(), height = bounds.height();
        // Spoke thickness s is a twentieth of the width, at least 1; at width 100, s is 5 and the
        // capsule spans x 70 to 100 at mid height.
        int s = Math.max(1, width / 20);
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle(width - s, height / 2, s, Path.Direction.CW);
            path.addRect(width - s * 5, height / 2 - s, width - s, height / 2 + s, Path.Direction.CW);
            path.addCircle(width - s * 5, height / 2, s, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);
        for (int i = 0; i < 12; i++) {
            // Alpha runs 85, 102 and up, capped at 255, so the last two spokes are fully opaque;
            // each spoke turns 30 degrees before it is drawn.
            paint.setAlpha(Math.min(255, (5 + i) * 17));
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Rounds the angle down to a multiple of 30, so the spinner jumps one spoke at a time;
        // 3570 degrees over 10 s gives a step about every 84 ms.
        angle = (value / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Listeners are removed before cancel and start adds the update listener again, so
            // stopping and restarting does not register it twice.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

}

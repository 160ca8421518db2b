/*
 * Lets the user drag a view inside its RelativeLayout parent by rewriting the view's right and top
 * margins as the finger moves. Each step is checked against the parent's bounds first; a step that
 * would push any edge outside is dropped whole, not clamped. onTouch returns true once a drag has
 * happened, so a drag is consumed while a plain tap passes on to other handlers.
 */
package app.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DragTouchListener implements View.OnTouchListener {

    private int lastX;
    private int lastY;

    private boolean dragging = false;

    private ViewGroup parentView;
    private ViewGroup dragTarget;

    private int parentWidth;
    private int parentHeight;

    boolean moved = false;

    public DragTouchListener(ViewGroup dragTarget, ViewGroup parentView) {
        this.dragTarget = dragTarget;
        this.parentView = parentView;

        // The parent may not be laid out yet, which gives 0 here; onTouch reads the size again on
        // the first real move.
        parentWidth = parentView.getWidth();
        parentHeight = parentView.getHeight();
    }

    /**
     * Tests the target's box after a shift by dx and dy: left and top must stay at 0 or more, and
     * right and bottom within the parent's size.
     */
    private boolean canMoveBy(int dx, int dy) {
        int left = dragTarget.getLeft() + dx;
        int top = dragTarget.getTop() + dy;
        int right = dragTarget.getRight() + dx;
        int bottom = dragTarget.getBottom() + dy;

        if (left < 0)
            return false;

        if (right > parentWidth)
            return false;

        if (top < 0)
            return false;

        if (bottom > parentHeight)
            return false;

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int cx = (int) event.getRawX();
        int cy = (int) event.getRawY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = cx;
                lastY = cy;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = cx - lastX;
                int dy = cy - lastY;
                // Steps count from the press, then from the last step over 5px, so slow moves add
                // up while a tap with up to 5px of jitter stays a tap.
                if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                    if (parentWidth == 0) {
                        parentWidth = parentView.getWidth();
                    }
                    if (parentHeight == 0) {
                        parentHeight = parentView.getHeight();
                    }
                    if (canMoveBy(dx, dy)) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragTarget.getLayoutParams();

                        // The target is anchored by its right margin. Example: parent 1080 wide,
                        // left 900, width 150, dx -20 gives rightMargin 1080 - (880 + 150) = 50.
                        lp.rightMargin = parentWidth - (dragTarget.getLeft() + dx + dragTarget.getWidth());
                        lp.topMargin = dragTarget.getTop() + dy;
                        dragTarget.setLayoutParams(lp);

                        moved = true;
                    }
                    // The reference point moves even when the step was refused, so a blocked step
                    // is lost rather than carried into the next one.
                    lastX = cx;
                    lastY = cy;
                }
                break;
        }
        // moved is reset only on ACTION_DOWN, so once a drag happens the remaining events of that
        // gesture, including the release, are consumed too.
        return moved;
    }
}

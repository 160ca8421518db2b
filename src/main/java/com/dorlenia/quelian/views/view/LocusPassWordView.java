/*
 * Draws nine circles centred in the largest square that fits the view and tracks a finger across
 * them. Touch events add each newly hit point to an ordered list, and lifting the finger freezes
 * the list and sends its digits to the listener. onDraw reads the same list to join the chosen
 * points with lines, draw a trailing line to the finger while drawing, and fill the chosen
 * circles.
 */
package com.dorlenia.quelian.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 gesture pad. The finger joins points; when it lifts, the joined points (numbered 0 to 8,
 * row by row) are handed to the listener as the password. The drawn pattern stays until
 * clearPassword, or until the next touch starts a new one.
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    private final Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indices 0 to 8 in the order touched, each at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnCompleteListener onCompleteListener;
    /**
     * True after a lift has reported a pattern. Later touches do nothing until the next down
     * clears it.
     */
    private boolean finished;
    /**
     * Last touch position, used by the line that follows the finger.
     */
    private float fingerX;
    private float fingerY;

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        idlePaint.setStyle(Paint.Style.STROKE);
        idlePaint.setStrokeWidth(2 * density);
        idlePaint.setColor(0xFF999999);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xFFFF5A8C);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(0xFFFF5A8C);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /** Removes the drawn pattern so a new one can be drawn. */
    public void clearPassword() {
        selected.clear();
        finished = false;
        invalidate();
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    /**
     * Example: in a 300×400 view the side is 300, so the columns land at x 50, 150 and 250.
     */
    private float centerX(int point) {
        return (getWidth() - side()) / 2 + side() * (2 * (point % 3) + 1) / 6;
    }

    /**
     * In the same 300×400 view, the extra 100 of height is split above and below, so the rows land
     * at y 100, 200 and 300.
     */
    private float centerY(int point) {
        return (getHeight() - side()) / 2 + side() * (2 * (point / 3) + 1) / 6;
    }

    /**
     * A tenth of the side, e.g. 30 in a 300-wide square.
     */
    private float radius() {
        return side() / 10;
    }

    /** The point under (x, y), or -1. */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The hit area is 1.5 radii, e.g. 45 for radius 30. Neighbouring centres are 100
            // apart, so two hit areas never overlap.
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius() * 1.5) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (finished) {
                    clearPassword();
                }
                // fall through: the first point may be under the finger already
            case MotionEvent.ACTION_MOVE:
                if (!finished) {
                    int point = pointAt(fingerX, fingerY);
                    // Points passed over between two hits are not added; only circles the finger
                    // actually reaches count.
                    if (point >= 0 && !selected.contains(point)) {
                        selected.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift with nothing chosen reports nothing and leaves the pad open for another
                // try.
                if (!finished && !selected.isEmpty()) {
                    finished = true;
                    StringBuilder password = new StringBuilder();
                    // Digits in touch order: the top row left to right, then the centre, gives
                    // "0124".
                    for (int point : selected) {
                        password.append(point);
                    }
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete(password.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is thrown away without being reported.
                clearPassword();
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn before the circles, so the circles cover the line ends.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // The trailing line follows the finger only while a pattern is still being drawn.
        if (!finished && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), radius(), selected.contains(i) ? selectedPaint : idlePaint);
        }
    }
}

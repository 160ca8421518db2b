package com.dorlenia.quelian.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.views.holder.main.MineHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the settings tests share: opening a started screen, finding rows by text, drawing. */
final class Ui {
    private Ui() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks an entry of the mine page, built as the main screen builds it, and returns the screen it starts. */
    static Intent fromMine(String entry) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        MineHolder holder = new MineHolder(activity, page);
        holder.addToParent();
        holder.init();
        holder.refreshData();
        row(activity, entry).performClick();
        return TestApp.nextStarted();
    }

    /** The child of a RecyclerView that shows the text, or null. */
    static View findRow(View view, String text, View row) {
        if (view instanceof TextView && row != null && text.contentEquals(((TextView) view).getText())) {
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = findRow(child, text, view instanceof RecyclerView ? child : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) showing the text, waiting for it to appear. */
    static View row(Activity activity, String text) {
        View[] found = new View[1];
        TestApp.until(() -> (found[0] = findRow(activity.getWindow().getDecorView(), text, null)) != null);
        return found[0];
    }

    static void toast(String expected) {
        try {
            TestApp.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Draws a pattern through the numbered points (0..8, row by row) of a 3×3 pad. */
    static void draw(View pad, int... points) {
        float side = Math.min(pad.getWidth(), pad.getHeight());
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (pad.getWidth() - side) / 2 + side * (2 * (points[i] % 3) + 1) / 6;
            float y = (pad.getHeight() - side) / 2 + side * (2 * (points[i] / 3) + 1) / 6;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}

/*
 * Drives teen mode through its gesture screen by sending touch events to the 3×3 pattern pad.
 * Turning it on takes the same pattern twice, and a different second pattern is refused while the
 * first is kept. Once it is on, the main screen finishes on resuming. The check screen hides reset
 * and accepts only the stored pattern; success clears both the mode flag and the stored pattern,
 * and the teen screen then restarts the main screen. Intents the main screen starts by itself are
 * skipped by next().
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.LocusPassWordActivity;
import com.dorlenia.quelian.ui.MainActivity;
import com.dorlenia.quelian.ui.SettingActivity;
import com.dorlenia.quelian.ui.YoungstersSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.util2.SharedPrefs;
import router.Navigator;

/** Teen mode: switched on by drawing a gesture twice, off only with the same gesture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all settings rows on screen
public class TeenModeTest {
    @Rule
    public TestApp app = new TestApp();

    /** Draws a pattern through the numbered points (0..8, row by row) of a 3×3 pad. */
    static void draw(View pad, int... points) {
        // The pad's points fill a centred square of side min(width, height). In a 600×900 pad,
        // point 5, column 2 and row 1, sits at x = 0 + 600·5/6 = 500 and y = 150 + 600·3/6 = 450.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (pad.getWidth() - side) / 2 + side * (2 * (points[i] % 3) + 1) / 6;
            float y = (pad.getHeight() - side) / 2 + side * (2 * (points[i] / 3) + 1) / 6;
            // The first point presses down and each later one moves, all stamped with one time;
            // the last point also lifts, so a one-point pattern is a down followed by an up.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static Intent next(Class<? extends Activity> type) {
        Intent intent;
        // Discards started intents until one is for the wanted class and returns that one.
        while (!(intent = nextStarted()).getComponent().getClassName().equals(type.getName())) {
            // screens the main screen opens on its own (greetings and the like) are passed over
        }
        return intent;
    }

    @Test
    public void patternSetTwiceTurnsTeenModeOnAndOnlyThatPatternTurnsItOff() {
        app.signIn("13900000077", "sex", 1);
        // Built without an intent, so the main screen is on the stack to give way once teen mode
        // turns on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.openSettings(main.get());
        row(open(SettingActivity.class, next(SettingActivity.class)), "青少年模式").performClick();
        ActivityController<YoungstersSetActivity> teen = Robolectric.buildActivity(YoungstersSetActivity.class, next(YoungstersSetActivity.class)).setup();
        assertTrue(texts(teen.get().getWindow().getDecorView()).contains("未成年模式-未开启"));

        teen.get().findViewById(R.id.set).performClick();
        LocusPassWordActivity set = open(LocusPassWordActivity.class, nextStarted());
        View pad = set.findViewById(R.id.passwordView);
        draw(pad, 0, 1, 2, 5, 8);
        toast("请再输入密码");
        draw(pad, 0, 3, 6);
        toast("两次密码不一致！");
        // After the mismatch the mode flag is still false.
        assertFalse(SharedPrefs.getInstance().getBoolean("Adolescent"));
        // the first pattern is kept: drawing it again confirms it
        draw(pad, 0, 1, 2, 5, 8);
        toast("设置成功");
        assertTrue(set.isFinishing());
        // Pausing and resuming the teen screen makes it show the new state.
        teen.pause().resume();
        assertTrue(texts(teen.get().getWindow().getDecorView()).contains("未成年模式-已开启"));
        // the main screen gives way to teen mode while it is on
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        main.destroy();

        teen.get().findViewById(R.id.set).performClick();
        LocusPassWordActivity check = open(LocusPassWordActivity.class, next(LocusPassWordActivity.class));
        // In check mode the reset control is gone.
        assertEquals(View.GONE, check.findViewById(R.id.reset).getVisibility());
        pad = check.findViewById(R.id.passwordView);
        draw(pad, 2, 4, 6);
        toast("密码不正确！");
        assertFalse(check.isFinishing());
        assertTrue(SharedPrefs.getInstance().getBoolean("Adolescent"));
        draw(pad, 0, 1, 2, 5, 8);
        assertTrue(check.isFinishing());
        assertFalse(SharedPrefs.getInstance().getBoolean("Adolescent"));
        // Turning the mode off also leaves the stored pattern as an empty string.
        assertEquals("", SharedPrefs.getInstance().getString("locus_password"));
        // back on the teen screen with no main screen left: the main screen opens again
        teen.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(teen.get().isFinishing());
    }
}

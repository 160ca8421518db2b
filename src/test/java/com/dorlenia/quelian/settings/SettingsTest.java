/*
 * Tests the settings screen opened from the mine screen. Local switches write to the prefs, while
 * the hide-address switch goes to the server, changes what other users see, and still shows on
 * after the screen is reopened. The big-text switch must make the mine header taller once the main
 * screen comes back. Clearing the cache deletes its files and updates the shown size, and logging
 * out empties the session and opens login in a cleared task. Rows are found by their title through
 * row(), and a switch's state is read from the resource its icon was created from.
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.fromMine;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.MainActivity;
import com.dorlenia.quelian.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.session.UserSession;
import app.util2.SharedPrefs;
import router.Navigator;

/** Settings: switches reach the prefs and the server and stay as set; cache clearing; logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all twelve rows on screen
public class SettingsTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Application context, used to reach the cache directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingActivity settings() {
        return open(SettingActivity.class, fromMine("设置"));
    }

    private static ImageView toggle(SettingActivity settings, String title) {
        return row(settings, title).findViewById(R.id.toggle);
    }

    /**
     * A switch counts as on only when its icon was created from the checked mipmap.
     */
    private static boolean shownOn(SettingActivity settings, String title) {
        return shadowOf(toggle(settings, title).getDrawable()).getCreatedFromResId() == R.mipmap.ic_switch_checked;
    }

    @Test
    public void switchesReachPrefsAndServerAndStayAfterReopening() {
        JSONObject me = app.signIn("13900000075", "city", "杭州");
        JSONObject other = app.user("13900000076");
        SettingActivity settings = settings();
        assertTrue(shownOn(settings, "个性化推荐"));
        toggle(settings, "个性化推荐").performClick();
        // The recommendation switch starts on, read with a default of true; one tap stores false.
        assertFalse(SharedPrefs.getInstance().getBooleanWithDefault("set_gexing", true));
        assertTrue(shownOn(settings, "音效"));
        toggle(settings, "音效").performClick();
        // The sound switch is shown on while the stored flag is false, because the flag records
        // that sound is closed; one tap sets it to true.
        assertTrue(SharedPrefs.getInstance().getBoolean("chatMusicClose"));

        assertFalse(shownOn(settings, "隐藏地址"));
        toggle(settings, "隐藏地址").performClick();
        // The wait is on the signed-in user's object, so it relies on the server changing that
        // same object when the switch request arrives.
        until(() -> me.getIntValue("showCity") == 1);
        until(() -> shownOn(settings, "隐藏地址"));
        // With the address hidden, another viewer gets an empty city while the user still sees
        // their own.
        assertEquals("", app.server.view(me, other).getString("city"));
        assertEquals("杭州", app.server.view(me, me).getString("city"));

        settings.finish();
        SettingActivity reopened = settings();
        // The reopened screen reads all three switches back as they were left.
        assertFalse(shownOn(reopened, "个性化推荐"));
        assertFalse(shownOn(reopened, "音效"));
        assertTrue(shownOn(reopened, "隐藏地址"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bigTextGrowsTheMineHeaderWhenMainIsBack() throws Exception {
        app.signIn("13900000079", "sex", 1);
        Navigator.startMain(context);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        ((ViewGroup) main.get().findViewById(R.id.group)).getChildAt(4).performClick();
        View header = main.get().findViewById(R.id.vip_info);
        int small = header.getHeight();
        main.get().findViewById(R.id.set).performClick();
        // Paused and stopped as if covered by settings, then restarted and resumed, so the header
        // can only grow through the main screen coming back.
        main.pause().stop();
        SettingActivity settings = open(SettingActivity.class, nextStarted());
        toggle(settings, "大字体模式").performClick();
        settings.finish();
        main.restart().resume();
        until(() -> header.getHeight() > small);
        TestApp.screenshot(main.get().getWindow().getDecorView(), "mine-big-text");
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsItsNewSize() throws Exception {
        app.signIn("13900000077");
        // A 2048-byte file, 2048 / 1024, is shown as "2KB".
        Files.write(new File(context.getCacheDir(), "old.bin").toPath(), new byte[2048]);
        SettingActivity settings = settings();
        TextView size = row(settings, "清除缓存").findViewById(R.id.subtitle);
        assertEquals("2KB", size.getText().toString());
        row(settings, "清除缓存").performClick();
        // The file is gone right after the click, while the new size label is waited for, "0B"
        // once the cache is empty.
        assertFalse(new File(context.getCacheDir(), "old.bin").exists());
        until(() -> "0B".contentEquals(((TextView) row(settings, "清除缓存").findViewById(R.id.subtitle)).getText()));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        app.signIn("13900000078");
        SettingActivity settings = settings();
        settings.findViewById(R.id.logout).performClick();

        Intent login = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After logout the session token is empty, not null, and the user is null.
        assertTrue(UserSession.getInstance().getToken().isEmpty());
        assertNull(UserSession.getInstance().getUser());
    }
}

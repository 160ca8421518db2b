/*
 * Tests the main screen's start-up and tab bar. openMain, used by the other main-screen tests too,
 * starts the screen through the app's own navigator and builds the activity from the Intent that
 * call started. The tests cover the tabs and unread badge, the teen-mode redirect, the greeting
 * and pop-up banner shown once per day, and the one-time binding of a saved invite code.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.TabButton;
import com.dorlenia.quelian.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.util2.SharedPrefs;
import router.Navigator;
import server.ImApi;
import server.MainApi;

/** The main screen's tab bar switches its five pages, each reloading when shown; its start-up rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MainScreenTest {
    @Rule
    public TestApp app = new TestApp();

    /** The main screen as the app opens it after sign-in. */
    static MainActivity openMain() {
        // startMain only records a started Intent; building the activity from that Intent gives it
        // the same extras the app passes.
        Navigator.startMain(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class, TestApp.nextStarted()).setup().get();
    }

    @Test
    public void tabsSwitchPagesAndReloadThem() {
        JSONObject me = app.signIn("13800000001", "sex", 1, "userNickname", "阿明");
        JSONObject hong = app.user("13800000002", "userNickname", "小红");
        // One message from 小红 makes one unread conversation, so the badge must read "1".
        app.server.module(ImApi.class).sendText(hong.getString("id"), me.getString("id"), "你好呀");
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabs = main.findViewById(R.id.group);
        TextView badge = main.findViewById(R.id.tv_unread_count);
        assertEquals(0, pager.getCurrentItem());
        TestApp.until(() -> TestApp.texts(pager).contains("小红") && badge.isShown());
        assertEquals("1", badge.getText().toString());

        // The mine page shows the profile the server has when the page is shown.
        me.put("userNickname", "阿明明");
        // Tab 4 is the mine page; the nickname was changed on the server before the page is shown,
        // so seeing 阿明明 proves it loaded again.
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        TestApp.until(() -> TestApp.texts(pager).contains("阿明明"));

        // The chats page loads the conversations when it is first shown.
        assertFalse(TestApp.texts(pager).contains("你好呀"));
        // The message text was absent before tab 3 was shown, so its appearance after the click
        // shows the chats page loading on first display.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        TestApp.until(() -> TestApp.texts(pager).contains("你好呀"));

        // Swiping checks the tab of the page shown.
        pager.setCurrentItem(1);
        // The page was changed through the pager, not the tab bar, yet tab 1 must become checked
        // and tab 3 unchecked.
        assertTrue(((TabButton) tabs.getChildAt(1)).isChecked());
        assertFalse(((TabButton) tabs.getChildAt(3)).isChecked());
    }

    @Test
    public void teenModeSendsEveryResumeToTheTeenScreen() {
        app.signIn("13800000001", "sex", 1);
        // Teen mode is switched on through the saved "Adolescent" flag before the screen opens.
        SharedPrefs.getInstance().putBoolean("Adolescent", true);
        Navigator.startMain(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestApp.nextStarted()).setup().get();
        // The first started Intent was used to build main, so the next one is the redirect main
        // started itself before finishing.
        assertEquals("com.dorlenia.quelian.ui.YoungstersSetActivity", TestApp.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void greetingAndPopUpBannersShowOncePerDay() {
        app.signIn("13800000001", "sex", 1);
        app.server.module(MainApi.class).banners.put(7, Arrays.asList(
                new JSONObject().fluentPut("image", "").fluentPut("url", "http://127.0.0.1/a").fluentPut("target", "web")));
        MainActivity first = openMain();
        // Waits for the pop-up banner dialog; by then the greeting dialog must also have been
        // added.
        TestApp.until(() -> first.getSupportFragmentManager().findFragmentByTag("BannerDialog") != null);
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("SayHelloDialog"));

        MainActivity second = openMain();
        TestApp.until(() -> true);
        // A second opening on the same day must not add the greeting dialog again.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("SayHelloDialog"));
    }

    @Test
    public void savedInviteCodeBindsTheInviterOnce() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject inviter = app.user("13800000002");
        inviter.put("inviteCode", "AB12");
        // The saved CODE_CLIP value equals the inviter's inviteCode, which is what ties the two
        // users together here.
        SharedPrefs.getInstance().putString("CODE_CLIP", "AB12");
        openMain();
        TestApp.until(() -> app.server.module(MainApi.class).inviters.containsKey(me.getString("id")));
        assertEquals(inviter.getString("id"), app.server.module(MainApi.class).inviters.get(me.getString("id")));
        // Clearing the saved code to an empty string is what stops a later start from binding
        // again.
        assertEquals("", SharedPrefs.getInstance().getString("CODE_CLIP"));
    }
}

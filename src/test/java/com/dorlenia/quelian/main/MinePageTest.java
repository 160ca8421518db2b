/*
 * Opens the main screen twice for one signed-in user, before and after the server grants invite
 * permission, and checks the mine page each time. Without permission the team entry is absent and
 * the share button opens the invite web page. With it the three invite entries show and share
 * opens the invite activity. mine switches to tab 4 and returns the root view holding the share
 * button.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.session.ApiConfig;
import server.MainApi;

/** On the mine page the invite entries and the invite banner's target follow the server's invite permission. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MinePageTest {
    @Rule
    public TestApp app = new TestApp();

    /** The mine tab of a newly opened main screen. */
    private static View mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.group)).getChildAt(4).performClick();
        // The root view is returned so texts are gathered from the whole page, not just the share
        // button.
        return main.findViewById(R.id.share).getRootView();
    }

    @Test
    public void invitePermissionAddsTheInviteEntries() {
        JSONObject me = app.signIn("13800000001", "sex", 2);
        MainActivity plain = MainScreenTest.openMain();
        View page = mine(plain);
        // Waiting until the server records this user's activity lets start-up loading finish
        // before the entry's absence is asserted.
        TestApp.until(() -> app.server.module(MainApi.class).lastActive.containsKey(me.getString("id")));
        assertFalse(TestApp.texts(page).contains("我的团队"));
        page.findViewById(R.id.share).performClick();
        assertEquals(ApiConfig.INVITE_PAGE, TestApp.nextStarted().getStringExtra("url"));

        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        // A new main screen is opened so its load reads the newly granted permission.
        View granted = mine(MainScreenTest.openMain());
        TestApp.until(() -> TestApp.texts(granted).containsAll(Arrays.asList("我的团队", "填写邀请码", "邀请好友")));
        granted.findViewById(R.id.share).performClick();
        assertEquals("com.dorlenia.quelian.ui.InviteActivity", TestApp.nextStarted().getComponent().getClassName());
    }
}

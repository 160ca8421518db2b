package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.views.holder.main.MineHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.session.ApiConfig;
import server.MainApi;

/** J73: the invite entries and the invite banner's target follow the server's invite permission. */
@RunWith(RobolectricTestRunner.class)
public class MineHolderTest {
    @Rule
    public TestApp app = new TestApp();

    /** The mine page as MainActivity builds it. */
    private static View showMine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        MineHolder holder = new MineHolder(activity, page);
        holder.addToParent();
        holder.init();
        holder.refreshData();
        return page;
    }

    @Test
    public void invitePermissionAddsTheInviteEntries() {
        JSONObject me = app.signIn("13800000001", "sex", 2, "userNickname", "小红");
        View page = showMine();
        TestApp.until(() -> TestApp.texts(page).contains("安全中心"));
        assertTrue(TestApp.texts(page).contains("小红"));
        assertFalse(TestApp.texts(page).contains("我的团队"));
        page.findViewById(R.id.share).performClick();
        assertEquals(ApiConfig.INVITE_PAGE, TestApp.nextStarted().getStringExtra("url"));

        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        View granted = showMine();
        TestApp.until(() -> TestApp.texts(granted).containsAll(java.util.Arrays.asList("我的团队", "填写邀请码", "邀请好友")));
        granted.findViewById(R.id.share).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.InviteActivity", next.getComponent().getClassName());
    }
}

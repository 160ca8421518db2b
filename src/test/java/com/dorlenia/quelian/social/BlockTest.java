package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.social.Steps.menu;
import static com.dorlenia.quelian.social.Steps.open;
import static com.dorlenia.quelian.social.Steps.row;
import static com.dorlenia.quelian.social.Steps.rows;
import static com.dorlenia.quelian.social.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.BlackActivity;
import com.dorlenia.quelian.ui.SettingActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.views.holder.main.HomeListHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Navigator;
import server.SocialApi;

/** J37 blocking a user from their page (off my home list, onto my black list) and J32 the black list. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {
    @Rule
    public TestApp app = new TestApp();

    static RecyclerView homeList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        HomeListHolder holder = new HomeListHolder(activity, page, 0);
        holder.setup();
        holder.bind();
        holder.refreshData();
        return ((CommonRefreshView) page.findViewById(R.id.refresh_view)).getRecyclerView();
    }

    @Test
    public void blockingFromTheUserPageFillsTheBlackListAndHidesThemFromHome() {
        JSONObject me = app.signIn("13900000371", "sex", 1);
        JSONObject hana = app.server.users.create("13900000372", "x").fluentPut("userNickname", "Hana");
        app.server.users.create("13900000373", "x").put("userNickname", "Iris");
        Navigator.openUserHome(RuntimeEnvironment.getApplication(), hana.getString("id"));
        UserActivity page = open(UserActivity.class, nextStarted());
        until(() -> page.findViewById(R.id.btn_attent).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_more).performClick();
        menu("拉黑");
        toast("已拉黑");
        assertTrue(app.server.module(SocialApi.class).blocked(me.getString("id"), hana.getString("id")));
        RecyclerView home = homeList();
        until(() -> home.getChildCount() == 1);
        assertTrue(texts(home).contains("Iris"));
        assertFalse(texts(home).contains("Hana"));

        Navigator.openSettings(RuntimeEnvironment.getApplication());
        SettingActivity settings = open(SettingActivity.class, nextStarted());
        row(settings.getWindow().getDecorView(), "黑名单").performClick();
        BlackActivity black = open(BlackActivity.class, nextStarted());
        RecyclerView list = ((CommonRefreshView) black.findViewById(R.id.refresh_view)).getRecyclerView();
        row(list, "Hana");
        assertEquals(1, rows(list));

        page.findViewById(R.id.btn_more).performClick();
        menu("拉黑");
        toast("已取消拉黑");
        assertFalse(app.server.module(SocialApi.class).blocked(me.getString("id"), hana.getString("id")));
    }
}

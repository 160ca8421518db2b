/*
 * Checks blocking from a user's page on Robolectric against the test server. The more menu's 拉黑
 * item blocks a user and, tapped again, unblocks them. The home list and the black list both show
 * the block. homeList builds the home list outside any app screen by hosting HomeListHolder in a
 * bare activity and loading it.
 */
package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.fromSettings;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.menu;
import static com.dorlenia.quelian.social.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.BlackActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.views.holder.main.HomeListHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SocialApi;

/** Blocking a user from their page (off my home list, onto my black list) and the black list. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Runs the holder's setup, bind and refreshData in that order, then returns the RecyclerView
     * inside its refresh view so the test can wait for rows.
     */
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
        JSONObject hana = app.user("13900000372", "userNickname", "Hana");
        app.user("13900000373", "userNickname", "Iris");
        UserActivity page = userPage(hana);

        page.findViewById(R.id.btn_more).performClick();
        menu("拉黑");
        toast("已拉黑");
        // The server records the block from me to Hana.
        assertTrue(app.server.module(SocialApi.class).blocked(me.getString("id"), hana.getString("id")));
        RecyclerView home = homeList();
        // Of the two other users, only Iris remains on the home list once the block applies.
        until(() -> home.getChildCount() == 1);
        assertTrue(texts(home).contains("Iris"));
        assertFalse(texts(home).contains("Hana"));

        // Opens the black list through its settings entry.
        BlackActivity black = open(BlackActivity.class, fromSettings("黑名单"));
        RecyclerView list = ((CommonRefreshView) black.findViewById(R.id.refresh_view)).getRecyclerView();
        row(list, "Hana");
        // Hana is the only row on the black list.
        assertEquals(1, rows(list));

        page.findViewById(R.id.btn_more).performClick();
        // The same menu item now unblocks, as the next toast and server check show.
        menu("拉黑");
        toast("已取消拉黑");
        assertFalse(app.server.module(SocialApi.class).blocked(me.getString("id"), hana.getString("id")));
    }
}

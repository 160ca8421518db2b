/*
 * Drives BillActivity against the test server held by the TestApp rule. Each test signs a user in,
 * seeds ledger entries through WalletApi, builds the screen with Robolectric and finds rows by
 * their description text. The sex-1 account gets one list with the tab indicator hidden. The sex-2
 * account gets tabs, and clicking a tab reloads the same RecyclerView.
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.BillActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WalletApi;

/** Bills: one coin ledger, or for women the reward and exchange tabs. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void billsListTheCoinLedger() {
        String uid = app.signIn("13800000009", "sex", 1).getString("id");
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addCoins(uid, 60, "充值");
        wallet.takeCoins(uid, 30, "视频通话");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        assertEquals(View.GONE, bills.findViewById(R.id.magic_indicator).getVisibility());
        RecyclerView list = ((CommonRefreshView) bills.findViewById(R.id.refreshView)).getRecyclerView();
        // With +60 and -30 seeded, the spend row must show "-30" as its third text, so this
        // depends on the order of the row's text views.
        assertEquals("-30", TestApp.texts(TestApp.row(list, "视频通话")).get(2));
        TestApp.row(list, "充值");
    }

    @Test
    public void womenSwitchBetweenRewardAndExchangeTabs() {
        String uid = app.signIn("13800000010", "sex", 2).getString("id");
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addVotes(uid, 120, "礼物收益");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = ((CommonRefreshView) bills.findViewById(R.id.refreshView)).getRecyclerView();
        TestApp.row(list, "礼物收益");
        // The reward is added only after the screen has loaded, so its row can appear only if the
        // tab click fetches the list again.
        wallet.addReward(uid, WalletApi.PROFIT, 5, "邀请收益");
        TestApp.find(bills.findViewById(R.id.magic_indicator), "收益奖励").performClick();
        TestApp.row(list, "邀请收益");
        // A single child shows that the tab replaced the votes row instead of adding to it.
        assertEquals(1, list.getChildCount());
    }
}

/*
 * Covers the wallet, diamond-log and income screens against seeded WalletApi data. The first test
 * opens MyWalletActivity from the mine page for a sex-2 account. It checks the balances, then
 * checks each button only by the class name of the activity it starts. The other tests open
 * CoinActivity and MyInComeActivity directly and press their title-bar link. They then build the
 * next screen from the started intent and look for the seeded row.
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.CoinActivity;
import com.dorlenia.quelian.ui.CoinLogActivity;
import com.dorlenia.quelian.ui.InComeListActivity;
import com.dorlenia.quelian.ui.MyInComeActivity;
import com.dorlenia.quelian.ui.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WalletApi;

/** The wallet, the diamond log, income and its records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void walletShowsTheServerBalancesAndOffersWithdrawal() {
        String uid = app.signIn("13800000006", "sex", 2).getString("id");
        app.server.module(WalletApi.class).addCoins(uid, 120, "充值");
        MyWalletActivity screen = TestApp.open(MyWalletActivity.class, TestApp.fromMine(R.id.btn_follow));
        // Both conditions are waited on together, so the assertions below cannot run before either
        // the balance or the withdraw button has been set.
        TestApp.until(() -> ((TextView) screen.findViewById(R.id.coinText)).getText().toString().equals("120")
                && screen.findViewById(R.id.withRawBtn).getVisibility() == View.VISIBLE);
        // Nothing was seeded for the score, so it must read "0".
        assertEquals("0", ((TextView) screen.findViewById(R.id.scoreText)).getText().toString());
        screen.findViewById(R.id.withRawBtn).performClick();
        // Each click is checked only by the activity it starts; the started screen is not built.
        assertEquals("com.dorlenia.quelian.ui.CashActivity", TestApp.nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.recordBtn).performClick();
        assertEquals("com.dorlenia.quelian.ui.BillActivity", TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void diamondLogListsTheCoinLedger() {
        String uid = app.signIn("13800000007", "sex", 1).getString("id");
        app.server.module(WalletApi.class).addCoins(uid, 60, "注册赠送");
        CoinActivity coins = Robolectric.buildActivity(CoinActivity.class).setup().get();
        coins.findViewById(R.id.tv_right).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals(CoinLogActivity.class.getName(), intent.getComponent().getClassName());
        CoinLogActivity log = Robolectric.buildActivity(CoinLogActivity.class, intent).setup().get();
        View row = TestApp.row(((CommonRefreshView) log.findViewById(R.id.refreshView)).getRecyclerView(), "注册赠送");
        // "+60" must be the row's last text view, so a change in the order of the row's text views
        // breaks this.
        assertEquals("+60", TestApp.texts(row).get(TestApp.texts(row).size() - 1));
    }

    @Test
    public void incomeShowsVotesAndItsRecords() {
        String uid = app.signIn("13800000008", "sex", 2).getString("id");
        // Votes are seeded here, not coins: 30 seeded must show as "30" on the income screen.
        app.server.module(WalletApi.class).addVotes(uid, 30, "视频通话收益");
        MyInComeActivity income = Robolectric.buildActivity(MyInComeActivity.class).setup().get();
        TestApp.until(() -> ((TextView) income.findViewById(R.id.tv_amount)).getText().toString().equals("30"));
        income.findViewById(R.id.right_text).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals(InComeListActivity.class.getName(), intent.getComponent().getClassName());
        InComeListActivity list = Robolectric.buildActivity(InComeListActivity.class, intent).setup().get();
        // This list is found under R.id.refresh_view, not refreshView as on the other list
        // screens.
        TestApp.row(((CommonRefreshView) list.findViewById(R.id.refresh_view)).getRecyclerView(), "视频通话收益");
    }
}

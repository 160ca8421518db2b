/*
 * Checks one exchange of votes for coins on a sex-2 account. It seeds 150 votes and picks the rule
 * row labelled "100". After the exchange button, both the screen and the server must show 50 votes
 * and 100 coins. The newest EXCHANGE ledger entry must record "+100".
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.ExchangeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WalletApi;

/** Exchanging votes for diamonds. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void exchangeMovesVotesToCoins() {
        String uid = app.signIn("13800000004", "sex", 2).getString("id");
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addVotes(uid, 150, "礼物收益");
        ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TextView votes = screen.findViewById(R.id.tvVotes);
        TextView coins = screen.findViewById(R.id.tvCoin);
        TestApp.until(() -> votes.getText().toString().equals("150"));
        CommonRefreshView rules = screen.findViewById(R.id.refreshView);
        // The rule row must be selected before the button is pressed, because the exchange uses
        // that rule: 150 - 100 leaves 50 votes.
        TestApp.row(rules.getRecyclerView(), "100").performClick();
        screen.findViewById(R.id.btnExchange).performClick();
        TestApp.until(() -> votes.getText().toString().equals("50") && coins.getText().toString().equals("100"));
        assertEquals(50, wallet.votes(uid));
        assertEquals(100, wallet.coins(uid));
        assertEquals("+100", wallet.ledger(uid, WalletApi.EXCHANGE).get(0).getString("amount"));
    }
}

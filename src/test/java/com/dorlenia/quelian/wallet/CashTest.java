/*
 * Walks a sex-2 account through the withdrawal flow across three screens. CashActivity opens
 * CashAccountActivity for a result, and CashListActivity holds the history. The account screen is
 * built from the intent CashActivity started. Its result is fed back by hand with receiveResult,
 * because Robolectric does not pass results between separately built activities. Server state is
 * checked through WalletApi after each user step, and messages through ShadowToast.
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.CashAccountActivity;
import com.dorlenia.quelian.ui.CashActivity;
import com.dorlenia.quelian.ui.CashListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.WalletApi;

/** Withdrawing, withdrawal accounts, withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class CashTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void addAnAccountAndWithdrawToIt() {
        String uid = app.signIn("13800000005", "sex", 2).getString("id");
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addVotes(uid, 200, "礼物收益");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        TextView votes = cash.findViewById(R.id.votes);
        // Waiting for the seeded 200 makes sure the balance has loaded before the amount is typed.
        TestApp.until(() -> votes.getText().toString().equals("200"));
        ((EditText) cash.findViewById(R.id.amount)).setText("100");
        cash.findViewById(R.id.submitBtn).performClick();
        // Submitting before an account is picked must end in this toast.
        assertEquals("请选择账户", ShadowToast.getTextOfLatestToast());

        cash.findViewById(R.id.account).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cash).getNextStartedActivityForResult();
        // The same pick intent is passed back to receiveResult below, so its request code must
        // match what CashActivity asked for.
        assertEquals(30, pick.requestCode);
        CashAccountActivity accounts = Robolectric.buildActivity(CashAccountActivity.class, pick.intent).setup().get();
        accounts.findViewById(R.id.titleRight).performClick();
        EditText alias = accounts.findViewById(R.id.input_alias);
        alias.setText("张三");
        accounts.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        // The typed alias must survive the failed confirm, so a validation error must not reset
        // the form.
        assertEquals("张三", alias.getText().toString());
        ((EditText) accounts.findViewById(R.id.input_account)).setText("zs@example.com");
        accounts.findViewById(R.id.btn_confirm).performClick();
        // Clicking the new row is what picks the account and sets the result checked below.
        TestApp.row(accounts.findViewById(R.id.cash_account_list), "zs@example.com").performClick();
        JSONObject account = wallet.accounts(uid).get(0);
        assertEquals("张三", account.getString("name"));
        // The result code the picked row sets is passed on unchanged to CashActivity.
        assertEquals(20, shadowOf(accounts).getResultCode());
        shadowOf(cash).receiveResult(pick.intent, 20, shadowOf(accounts).getResultIntent());
        assertEquals("zs@example.com", ((TextView) cash.findViewById(R.id.account)).getText().toString());

        cash.findViewById(R.id.submitBtn).performClick();
        // Submitting 100 of the 200 votes must leave 100 once the balance refreshes. The server
        // record starts in review.
        TestApp.until(() -> votes.getText().toString().equals("100"));
        assertEquals("审核中", wallet.cashRecords(uid).get(0).getString("statusText"));

        cash.findViewById(R.id.titleRight).performClick();
        Intent history = TestApp.nextStarted();
        assertEquals(CashListActivity.class.getName(), history.getComponent().getClassName());
        CashListActivity list = Robolectric.buildActivity(CashListActivity.class, history).setup().get();
        CommonRefreshView records = list.findViewById(R.id.refreshView);
        // The history record is matched by the amount text "¥10.00", exactly as the list formats
        // it for this withdrawal.
        TestApp.row(records.getRecyclerView(), "¥10.00");
    }

    /**
     * Choosing the phone type from the popup must show the phone field group and save an account
     * with type 2 whose name is the phone number.
     */
    @Test
    public void thePhoneTypeIsOfferedAndAddsAPhoneAccount() {
        String uid = app.signIn("13800000006", "sex", 2).getString("id");
        CashAccountActivity accounts = Robolectric.buildActivity(CashAccountActivity.class).setup().get();
        accounts.findViewById(R.id.titleRight).performClick();
        accounts.findViewById(R.id.type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must offer exactly these two types, in this order.
        assertEquals(Arrays.asList("手机号", "银行卡"), TestApp.texts(types.getContentView()));
        TestApp.find(types.getContentView(), "手机号").performClick();
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.group_b).getVisibility());
        ((EditText) accounts.findViewById(R.id.input_phone)).setText("13912345678");
        accounts.findViewById(R.id.btn_confirm).performClick();
        TestApp.row(accounts.findViewById(R.id.cash_account_list), "13912345678");
        JSONObject account = app.server.module(WalletApi.class).accounts(uid).get(0);
        assertEquals(2, account.getIntValue("type"));
        assertEquals("13912345678", account.getString("name"));
    }
}

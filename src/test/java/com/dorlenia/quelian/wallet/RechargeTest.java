/*
 * Tests CoinActivity's pay flow. In @Before, a sex-1 account signs in with 20 seeded coins and the
 * screen opens from the mine page, waiting until the balance reads 20 so each test starts from a
 * loaded screen. In the Alipay and WeChat-install tests, the first pay press brings up the
 * agreement, handled by agreeWhenAsked, and only the second press goes on. The missing-WeChat test
 * agrees on the server first instead. No test completes a payment: orders must stay unpaid with 20
 * coins, and teen mode must stop before any order exists.
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.pay.dialog.PayAgreeActivity;
import com.dorlenia.quelian.ui.CoinActivity;
import com.dorlenia.quelian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.util2.SharedPrefs;
import server.WalletApi;

/** Buying diamonds (Alipay, WeChat Pay), the charge agreement. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public TestApp app = new TestApp();
    /**
     * These are set in openRecharge before every test; JUnit creates a new instance per test, so
     * nothing carries over.
     */
    private WalletApi wallet;
    private String uid;
    private CoinActivity screen;

    @Before
    public void openRecharge() {
        uid = app.signIn("13800000001", "sex", 1).getString("id");
        wallet = app.server.module(WalletApi.class);
        wallet.addCoins(uid, 20, "注册赠送");
        screen = TestApp.open(CoinActivity.class, TestApp.fromMine(R.id.btn_fans));
        TestApp.until(() -> ((TextView) screen.findViewById(R.id.tv_balance_coin)).getText().toString().equals("20"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alipayAsksForTheAgreementOnceThenEndsUnpaid() throws Exception {
        // Checks each pay row's colour before one is picked. The NATIVE graphics mode on this
        // method is what makes Robolectric render real pixels for these checks and the screenshot.
        TestApp.showsColour(TestApp.row(screen.findViewById(R.id.rv_pay), "微信支付"), 0x07C160);
        TestApp.showsColour(TestApp.row(screen.findViewById(R.id.rv_pay), "支付宝"), 0x1677FF);
        TestApp.screenshot(screen.getWindow().getDecorView(), "recharge-pay-methods");
        TestApp.row(screen.findViewById(R.id.rv_pay), "支付宝").performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        // The first press is answered with the agreement dialog instead of a payment.
        AlertDialog ask = agreeWhenAsked();

        screen.findViewById(R.id.pay_btn).performClick();
        // Passing ask makes alertAfter skip the agreement dialog, which is still the latest, and
        // wait for the new confirmation.
        AlertDialog confirm = Screens.alertAfter(ask);
        assertEquals("¥:6", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.noDialogShowing();
        JSONObject order = wallet.orders(uid).get(0);
        // The server records payType "1" for this Alipay order; the WeChat test below expects "2".
        assertEquals("1", order.getString("payType"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(20, wallet.coins(uid));
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_balance_coin)).getText().toString());
    }

    /** The 1009 answer's dialog: 同意 opens the agreement page, whose agree button shows once it is read. */
    private AlertDialog agreeWhenAsked() {
        // Null means any showing alert counts, since no earlier dialog exists at this point.
        AlertDialog ask = Screens.alertAfter(null);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals(PayAgreeActivity.class.getName(), intent.getComponent().getClassName());

        PayAgreeActivity page = Robolectric.buildActivity(PayAgreeActivity.class, intent).setup().get();
        LinearLayout box = page.findViewById(R.id.activity_coolin_left);
        // The agree button is taken as the box's last child and the text above it as the one
        // before, so a change in layout order breaks this.
        View agree = box.getChildAt(box.getChildCount() - 1);
        assertEquals(View.INVISIBLE, agree.getVisibility());
        // Scrolling the second-to-last child is what counts as reading here, and it is needed
        // before the agree click.
        box.getChildAt(box.getChildCount() - 2).scrollTo(0, 10);
        agree.performClick();
        TestApp.until(page::isFinishing);
        assertTrue(wallet.agreed(uid));
        return ask;
    }

    @Test
    public void wechatCannotBeReachedAndTheOrderStaysUnpaid() {
        // Agreeing on the server beforehand lets the single pay press go straight to the WeChat
        // check.
        wallet.agree(uid);
        TestApp.row(screen.findViewById(R.id.rv_pay), "微信支付").performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        // WeChat is not installed here, so the press must end in this toast with no activity
        // started. The order is still created, though, and stays unpaid.
        TestApp.toast("未安装微信");
        Screens.noDialogShowing();
        assertEquals("unpaid", wallet.orders(uid).get(0).getString("status"));
        assertEquals(20, wallet.coins(uid));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatPayAsksForTheAgreementThenHandsTheServersOrderToWeChat() throws Exception {
        // Makes WeChat appear installed, so the request is handed over instead of producing the
        // toast from the test above.
        TestApp.installWeChat();
        TestApp.row(screen.findViewById(R.id.rv_pay), "微信支付").performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        agreeWhenAsked();
        screen.findViewById(R.id.pay_btn).performClick();
        PayReq sent = new PayReq();
        // Rebuilds the PayReq from the bundle sent to WeChat. Its prepay id must equal "wx" plus
        // the server's order number, which ties the request to the order just created.
        sent.fromBundle(TestApp.wechatRequest());
        JSONObject order = wallet.orders(uid).get(0);
        assertEquals("wx" + order.getString("orderNo"), sent.prepayId);
        assertEquals("2", order.getString("payType"));

        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel answer is delivered through WXPayEntryActivity. It must close every dialog
        // and leave the order unpaid with 20 coins.
        TestApp.wechatAnswers(answer, WXPayEntryActivity.class);
        Screens.noDialogShowing();
        assertEquals("unpaid", order.getString("status"));
        assertEquals(20, wallet.coins(uid));
    }

    @Test
    public void teenModeBlocksPayment() {
        // The flag is set after the screen has opened, so the block must come from the pay press
        // itself.
        SharedPrefs.getInstance().putBoolean("Adolescent", true);
        TestApp.row(screen.findViewById(R.id.rv_pay), "支付宝").performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        Intent lock = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LocusPassWordActivity", lock.getComponent().getClassName());
        // The lock screen must be started with "open" false; because the default here is true, a
        // missing extra fails this check.
        assertFalse(lock.getBooleanExtra("open", true));
        assertTrue(wallet.orders(uid).isEmpty());
    }
}

/*
 * Buys a VIP plan with coins on sex-1 accounts. payWithCoins opens VipActivity and waits for the
 * not-yet-member text. It then taps the plan and picks "钻石支付" in the VipPayDialog. With 500 coins
 * the purchase succeeds and leaves 200, so the first plan costs 300. With 100 coins the refusal
 * toast appears and the balance stays unchanged.
 */
package com.dorlenia.quelian.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.VipActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WalletApi;

/** The VIP centre and buying a plan with the coin balance. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Returns once the coin method has been clicked; callers check the outcome through the toast
     * and the server.
     */
    private VipActivity payWithCoins(JSONObject me) {
        VipActivity screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView expire = screen.findViewById(R.id.tv_expire);
        TestApp.until(() -> expire.getText().toString().equals("暂未开通会员"));
        screen.findViewById(R.id.array_vip).performClick();
        DialogFragment dialog = TestApp.dialog(screen, "VipPayDialog");
        TestApp.row(dialog.getDialog().findViewById(R.id.rv_pay_list), "钻石支付").performClick();
        return screen;
    }

    @Test
    public void coinsBuyTheFirstPlan() {
        JSONObject me = app.signIn("13800000002", "sex", 1);
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addCoins(me.getString("id"), 500, "充值");
        payWithCoins(me);
        TestApp.toast("开通成功");
        assertEquals(1, me.getIntValue("isVip"));
        assertEquals(200, wallet.coins(me.getString("id")));
        VipActivity again = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView expire = again.findViewById(R.id.tv_expire);
        // A freshly built screen must show an expiry date in yyyy-MM-dd form instead of the
        // not-member text.
        TestApp.until(() -> expire.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void tooFewCoinsAreRefused() {
        JSONObject me = app.signIn("13800000003", "sex", 1);
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addCoins(me.getString("id"), 100, "充值");
        payWithCoins(me);
        TestApp.toast("钻石余额不足，请先充值");
        assertEquals(0, me.getIntValue("isVip"));
        // A refused purchase must leave both the VIP flag and the 100 coins untouched.
        assertEquals(100, wallet.coins(me.getString("id")));
    }
}

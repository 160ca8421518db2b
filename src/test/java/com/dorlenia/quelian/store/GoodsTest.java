/*
 * A test of exchanging a store good for roses (the wallet's score) on the detail screen. The
 * screen refuses the exchange until an address is saved and the address form refuses a missing
 * phone number. One exchange with 150 roses at a price of 100 leaves 50, so a second exchange is
 * refused. The StoreApi module's exchanges list confirms that only the first went through and that
 * it carries the saved phone.
 */
package com.dorlenia.quelian.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.DressingCenterActivity;
import com.dorlenia.quelian.ui.GoodAddressActivity;
import com.dorlenia.quelian.ui.ShopDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StoreApi;
import server.WalletApi;

/** A score good is exchanged for roses once an address is saved. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void goodsAreExchangedForRosesAfterSavingAnAddress() {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        app.server.module(WalletApi.class).addScore(me, 150);
        DressingCenterActivity shop = Steps.shop();
        TestApp.row(shop, "保温杯").performClick();
        Intent detailIntent = TestApp.nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The controller is kept so the detail screen can be paused and resumed after the address
        // is saved.
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class, detailIntent).setup();
        ShopDetailActivity detail = controller.get();
        TextView roses = detail.findViewById(R.id.tv_jifen);
        // The balance arrives asynchronously and reads "我的玫瑰150" after the 150 added above.
        TestApp.until(() -> "我的玫瑰150".equals(roses.getText().toString()));
        assertEquals("100", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        detail.findViewById(R.id.btn_submit).performClick();
        TestApp.toast("请先填写收货地址");

        detail.findViewById(R.id.tv_location).performClick();
        GoodAddressActivity form = TestApp.open(GoodAddressActivity.class, TestApp.nextStarted());
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.address)).setText("北京市朝阳区一号");
        form.findViewById(R.id.submit).performClick();
        TestApp.toast("请填写手机号");
        ((EditText) form.findViewById(R.id.moblie)).setText("13900000000");
        form.findViewById(R.id.submit).performClick();
        TestApp.toast("保存成功");

        // Pausing and resuming the detail screen makes it show the saved address, which the next
        // line waits for.
        controller.pause().resume();
        TextView location = detail.findViewById(R.id.tv_location);
        TestApp.until(() -> "北京市朝阳区一号".equals(location.getText().toString()));
        detail.findViewById(R.id.btn_submit).performClick();
        TestApp.toast("兑换成功");
        // 150 − 100 leaves 50 roses.
        assertEquals(50, app.server.module(WalletApi.class).score(me));
        assertEquals("13900000000", app.server.module(StoreApi.class).exchanges(me).get(0).getJSONObject("address").getString("contactMobile"));

        // With 50 left against a price of 100, a second exchange is refused and the exchange list
        // stays at one.
        detail.findViewById(R.id.btn_submit).performClick();
        TestApp.toast("玫瑰不足");
        assertEquals(1, app.server.module(StoreApi.class).exchanges(me).size());
    }
}

/*
 * Tests for the dress-up store screen, which DressingCenterActivity shows both as the shop
 * (Steps.shop) and as the owned-items view (myItems). Balances and ownership are set and read on
 * the StoreApi and WalletApi server modules, so every purchase path is checked on both the screen
 * and the server. A purchase opens the dialog from Steps.purchaseDialog, where the coin, rose,
 * Alipay and WeChat rows each pay a different way. Button2 on a row buys for oneself and button1
 * buys as a gift with a recipient row.
 */
package com.dorlenia.quelian.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.DressingCenterActivity;
import com.dorlenia.quelian.ui.SelectSearchUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StoreApi;
import server.WalletApi;

/** The dress-up store sells ornaments for coins (or leaves an unpaid order for money), and my items are worn one per type. */
@RunWith(RobolectricTestRunner.class)
public class DressingCenterTest {
    @Rule
    public TestApp app = new TestApp();

    private StoreApi store() {
        return app.server.module(StoreApi.class);
    }

    private WalletApi wallet() {
        return app.server.module(WalletApi.class);
    }

    /** The store's "my items" button opens the owned-items view. */
    private static DressingCenterActivity myItems(DressingCenterActivity shop) {
        shop.findViewById(R.id.navi_store_button).performClick();
        return TestApp.open(DressingCenterActivity.class, TestApp.nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyingWithCoinsDebitsTheBalanceAndListsTheItemAsMine() throws Exception {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        wallet().addCoins(me, 100);
        DressingCenterActivity shop = Steps.shop();
        View car = TestApp.row(shop, "跑车");
        // The car row lists its money price, "6元", for a "/7天" period next to the buy button.
        assertTrue(TestApp.texts(car).containsAll(List.of("6元", "/7天", "购买")));
        TestApp.showsColour(car, 0x43A047);
        TestApp.showsColour(TestApp.row(shop, "游艇"), 0x00ACC1);
        TestApp.screenshot(shop.getWindow().getDecorView(), "dressing-centre");

        // Button2 buys for oneself, which is why the recipient row stays hidden.
        car.findViewById(R.id.button2).performClick();
        View dialog = Steps.purchaseDialog(shop);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_user).getVisibility());
        dialog.findViewById(R.id.coinLayout).performClick();
        // The purchase completes asynchronously, so the test polls the server for an owned item
        // before reading the balance.
        TestApp.until(() -> !store().owned(me).isEmpty());
        // Starting from 100 coins and ending at 40 means the coin price is 60 (100 − 60 = 40), not
        // the 6 shown as money.
        assertEquals(40, wallet().coins(me));

        DressingCenterActivity mine = myItems(shop);
        View owned = TestApp.row(mine, "跑车");
        assertTrue(TestApp.texts(owned).contains("已激活"));
        assertTrue(TestApp.texts(owned).stream().anyMatch(t -> t.endsWith("到期")));
    }

    @Test
    public void wearingAnItemMarksItInUseAndTakesOffTheOtherOfItsType() {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        // Two ornaments are granted straight on the server, so the owned view has items without
        // any purchase.
        store().grant(me, store().ornaments.get(0), 7);
        store().grant(me, store().ornaments.get(1), 7);
        DressingCenterActivity mine = myItems(Steps.shop());

        // Each tap asks for confirmation before wearing. Waiting for "正在使用" on the tapped row
        // keeps the next tap from overlapping the previous request.
        for (String name : new String[]{"跑车", "游艇"}) {
            TestApp.row(mine, name).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否使用", Shadows.shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.until(() -> TestApp.texts(TestApp.row(mine, name)).contains("正在使用"));
        }
        // Wearing the yacht took the car off: defaultShow is 0 for the car and 1 for the yacht.
        // This relies on owned returning items in grant order.
        List<com.alibaba.fastjson.JSONObject> owned = store().owned(me);
        assertEquals(0, owned.get(0).getIntValue("defaultShow"));
        assertEquals(1, owned.get(1).getIntValue("defaultShow"));
        // Taking an item off leaves it activated, only no longer in use.
        assertTrue(TestApp.texts(TestApp.row(mine, "跑车")).contains("已激活"));
    }

    @Test
    public void tooFewCoinsOrRosesAndUnpaidOrdersBuyNothing() {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        // Ten coins and ten roses are both below the price, 60 coins by the first test, so both
        // balance paths must refuse.
        wallet().addCoins(me, 10);
        wallet().addScore(me, 10);
        DressingCenterActivity shop = Steps.shop();
        TestApp.row(shop, "跑车").findViewById(R.id.button2).performClick();
        View dialog = Steps.purchaseDialog(shop);

        dialog.findViewById(R.id.coinLayout).performClick();
        TestApp.toast("钻石余额不足，请先充值");
        dialog.findViewById(R.id.scoreLayout).performClick();
        TestApp.toast("玫瑰不足");
        assertTrue(wallet().orders(me).isEmpty());
        // Money leaves an unpaid order that the app pays: Alipay answers not paid, WeChat is not installed.
        dialog.findViewById(R.id.aliLayout).performClick();
        TestApp.toast("支付失败");
        dialog.findViewById(R.id.wxLayout).performClick();
        TestApp.until(() -> ShadowToast.showedToast("未安装微信"));
        List<JSONObject> orders = wallet().orders(me);
        // Each money tap creates one order, in tap order: first Alipay, then WeChat.
        assertEquals(List.of("alipay", "weixin"), orders.stream().map(o -> o.getString("payType")).collect(java.util.stream.Collectors.toList()));
        // Both orders stay unpaid at the 6 shown on the row, and the balances and ownership below
        // are unchanged.
        assertTrue(orders.stream().allMatch(o -> o.getString("status").equals("unpaid") && o.getString("money").equals("6")));
        assertEquals(10, wallet().coins(me));
        assertEquals(10, wallet().score(me));
        assertTrue(store().owned(me).isEmpty());
    }

    @Test
    public void theMallTabShowsNoDescription() {
        app.signIn("13800000001", "sex", 1);
        DressingCenterActivity shop = Steps.shop();
        TextView description = shop.findViewById(R.id.tv_description);
        ViewPager pages = shop.findViewById(R.id.vp);
        // Page 1 describes avatar frames, and switching to page 2 blanks the description text.
        pages.setCurrentItem(1);
        assertTrue(description.getText().toString().contains("头像框"));
        pages.setCurrentItem(2);
        assertEquals("", description.getText().toString());
    }

    @Test
    public void sexTwoHasNoGoodsTabAndNoRosePayment() {
        app.signIn("13800000001", "sex", 2);
        DressingCenterActivity shop = Steps.shop();
        View indicator = shop.findViewById(R.id.indicator);
        // The tab titles load asynchronously, so the check that the mall tab is absent waits for
        // the other two titles first.
        TestApp.until(() -> TestApp.texts(indicator).containsAll(List.of("座驾", "头像框")));
        assertTrue(!TestApp.texts(indicator).contains("商城"));

        TestApp.row(shop, "星光头像框").findViewById(R.id.button2).performClick();
        View dialog = Steps.purchaseDialog(shop);
        assertEquals(View.GONE, dialog.findViewById(R.id.scoreLayout).getVisibility());
    }

    @Test
    public void aGiftPurchaseGoesToTheUserPicked() {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        JSONObject friend = app.user("13800000002");
        wallet().addCoins(me, 100);
        DressingCenterActivity shop = Steps.shop();
        TestApp.row(shop, "跑车").findViewById(R.id.button1).performClick();
        View dialog = Steps.purchaseDialog(shop);

        // A search by ID shows the user found in the recipient row.
        ((EditText) dialog.findViewById(R.id.idInput)).setText(friend.getString("id"));
        dialog.findViewById(R.id.search).performClick();
        TextView name = dialog.findViewById(R.id.ll_user).findViewById(R.id.name);
        TestApp.until(() -> friend.getString("userNickname").contentEquals(name.getText()));
        dialog.findViewById(R.id.ll_user).performClick();
        Intent pick = TestApp.nextStarted();
        assertEquals(SelectSearchUserActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the intent the shop started, so its result intent matches the
        // shop's request.
        SelectSearchUserActivity picker = Robolectric.buildActivity(SelectSearchUserActivity.class, pick).setup().get();
        EditText input = picker.findViewById(R.id.et_key);
        input.setText(friend.getString("id"));
        // The search runs from the keyboard's search action, not from a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommonRefreshView users = picker.findViewById(R.id.refreshView);
        TestApp.until(() -> users.getRecyclerView().getChildCount() == 1);
        users.getRecyclerView().getChildAt(0).performClick();
        picker.findViewById(R.id.iv_right).performClick();
        // Because the picker was built on its own, its result is handed back to the shop
        // explicitly, as the answer to the pick request.
        Shadows.shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        dialog.findViewById(R.id.coinLayout).performClick();
        TestApp.until(() -> !store().owned(friend.getString("id")).isEmpty());
        assertEquals(40, wallet().coins(me));
        assertTrue(store().owned(me).isEmpty());
        assertEquals("1", store().owned(friend.getString("id")).get(0).getString("ornamentId"));
    }
}

/*
 * Gives a man 10 coins and has him call a woman whose videoValue is 30, then opens the call screen
 * that Navigator starts. After the screen is paused and resumed, it expects a balance alert.
 * Clicking the alert's positive button must start CoinActivity.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.CallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import router.Navigator;
import server.CallApi;
import server.WalletApi;

/**
 * Back on the call screen, a man with fewer coins than the other side's price is offered the
 * recharge screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBalanceTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void callingWithTooFewCoinsOffersRecharge() {
        JSONObject her = app.user("13800000002", "sex", 2, "videoValue", 30);
        JSONObject me = CallSteps.signedIn(app, "13800000001", "sex", 1);
        // 10 is below her videoValue of 30, the shortfall this test needs.
        app.server.module(WalletApi.class).addCoins(me.getString("id"), 10);
        CallApi.Conversation call = app.server.module(CallApi.class).initiate(me, her.getString("id"), "video");
        // Type 1 matches the video call initiated on the server just above. The true flag marks
        // this device as the caller, since the callee test below expects isCall false on its side.
        Navigator.startCall(RuntimeEnvironment.getApplication(), 1, her.getString("id"), call.id, true);
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, TestApp.nextStarted()).setup();
        // Waiting for her nickname makes sure her profile has loaded before the lifecycle steps
        // run.
        TestApp.until(() -> CallSteps.shown(screen.get()).contains(her.getString("userNickname")));

        // The balance check is driven by the screen returning to the foreground, so it is paused
        // and then resumed rather than left running.
        screen.pause().resume();
        TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的余额不足", shadowOf(low).getMessage().toString());
        low.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.dorlenia.quelian.ui.CoinActivity", TestApp.nextStarted().getComponent().getClassName());
    }
}

/*
 * Drives the call screen and the end-of-call summary under Robolectric against the in-process
 * server. Each test creates both users and a conversation through the server modules and opens
 * CallActivity the way the app does. It then plays the other side by calling the server, and by
 * having the RTC engine report a remote publish. Wallet balances, conversation status and IM
 * messages are read back from the same server to check charging, hang-up, the summary figures, and
 * the cancel, reject and low-balance paths.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.CallActivity;
import com.dorlenia.quelian.ui.CallEndActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.CallApi;
import server.ImApi;
import server.WalletApi;

/**
 * The call screen and the end screen against the server replacement. The other user
 * acts through the server, and the RTC engine reports their stream as it would when they publish.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenTest {
    /**
     * JUnit makes a new instance, and so a new TestApp, for every test; the rule is applied before
     * setUp, which is why the modules can be fetched from app.server there.
     */
    @Rule
    public TestApp app = new TestApp();

    private CallApi calls;
    private WalletApi wallet;

    @Before
    public void setUp() {
        calls = app.server.module(CallApi.class);
        wallet = app.server.module(WalletApi.class);
    }

    @Test
    public void connectedCallChargesTheManEveryMinuteAndHangsUp() throws Exception {
        // The callee asks 30 per minute for video; the signed-in caller gets 100 coins, enough for
        // three such minutes.
        JSONObject callee = app.user("13800000002", "sex", 2, "videoValue", 30, "userNickname", "小红");
        JSONObject caller = CallSteps.signedIn(app, "13800000001", "sex", 1);
        wallet.addCoins(caller.getString("id"), 100);
        CallApi.Conversation call = calls.initiate(caller, callee.getString("id"), "video");
        AtomicInteger charges = new AtomicInteger();
        // Wraps the time-charge endpoint so each request from the screen is counted while it is
        // still charged through the real module.
        app.server.api("/v2/call/timeCharge", req -> {
            charges.incrementAndGet();
            return calls.timeCharge(req.user(), req.need("conversaId"));
        });

        // Type 1 with isCall true opens the outgoing video screen; until she accepts, it shows her
        // price and the waiting text.
        CallActivity screen = CallSteps.openCall(1, callee, call.id, true);
        assertTrue(CallSteps.seen(screen, "小红", "30钻石/分钟", "正在等待对方接受视频邀请...", "挂断"));
        // Acceptance on the server followed by the remote publish makes the call connected, after
        // which the first minute is charged.
        calls.accept(callee, call.id);
        CallSteps.remotePublishes(callee.getString("id"));

        // One minute charged: 100 - 30 = 70 coins left for the caller and 30 votes for the callee.
        TestApp.until(() -> wallet.coins(caller.getString("id")) == 70);
        assertEquals(30, wallet.votes(callee.getString("id")));
        assertTrue(CallSteps.seen(screen, "小红", "已通话0分钟", "礼物", "挂断"));
        // The remote video view is added to video_other as its only child.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.video_other)).getChildCount());
        // She publishes again (as after a reconnect): the running minute is not asked for again.
        CallSteps.remotePublishes(callee.getString("id"));
        // A real sleep lets any background request go out before the main looper is drained, so a
        // second charge would show in the counter.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, charges.get());
        // My small picture follows a slow drag (3 px per move) and the drag is not taken for a tap.
        ViewGroup mine = screen.findViewById(R.id.video_my);
        View theirs = ((ViewGroup) screen.findViewById(R.id.video_other)).getChildAt(0);
        int top = mine.getTop();
        // Twelve events: down at y=20, ten moves of 3 px each ending at y=50, and up at y=50, so
        // the picture should end 30 px lower.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20 + 3 * Math.min(i, 10), 0));
            // Advancing the main looper 20 ms between events makes the drag slow rather than a
            // quick flick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(top + 30, mine.getTop());
        // The remote child being the same view is how the test tells that the drag was not handled
        // as a tap.
        assertEquals(theirs, ((ViewGroup) screen.findViewById(R.id.video_other)).getChildAt(0));
        // 展开更多 opens the more panel; 翻转镜头 there switches the camera.
        screen.findViewById(R.id.openMore).performClick();
        TestApp.row(TestApp.dialog(screen, "MoreDialog").getDialog().getWindow().getDecorView(), "翻转镜头").performClick();
        // After one switch the default video stream no longer reports the front camera.
        assertFalse(cn.rongcloud.rtc.api.RCRTCEngine.getInstance().getDefaultVideoStream().isFrontCamera());

        screen.findViewById(R.id.btn_exit_end).performClick();
        TestApp.until(screen::isFinishing);
        assertEquals(CallApi.ENDED, call.status);
        // The other side is told the call ended (action 51).
        List<JSONObject> told = app.server.module(ImApi.class).messagesBetween(caller.getString("id"), callee.getString("id"));
        // The last IM message between the two users carries a JSON data field whose action is 51.
        assertEquals(51, JSON.parseObject(told.get(told.size() - 1).getString("data")).getIntValue("action"));
    }

    @Test
    public void calleeAcceptsAndAfterHangingUpSeesTheSummary() throws Exception {
        // Here the device user is the callee with a voice price of 20, and the caller has 100
        // coins.
        JSONObject caller = app.user("13800000001", "sex", 1);
        JSONObject callee = CallSteps.signedIn(app, "13800000002", "sex", 2, "voiceValue", 20);
        wallet.addCoins(caller.getString("id"), 100);
        CallApi.Conversation call = calls.initiate(caller, callee.getString("id"), "voice");

        // isCall false opens the incoming voice screen, which offers the accept button.
        CallActivity screen = CallSteps.openCall(2, caller, call.id, false);
        assertTrue(CallSteps.seen(screen, "邀请您进行语音通话...", "接听"));
        screen.findViewById(R.id.btn_accept).performClick();
        // Accepting asks for permissions; once they are granted the accept button leaves the
        // layout and the server marks the call accepted.
        TestApp.grant(screen);
        TestApp.until(() -> screen.findViewById(R.id.btn_accept) == null);
        assertEquals(CallApi.ACCEPTED, call.status);

        CallSteps.remotePublishes(caller.getString("id"));
        // One minute is charged directly on the server, which is where the summary's total of 20
        // comes from.
        calls.timeCharge(caller, call.id);
        assertTrue(CallSteps.seen(screen, "礼物", "充值", "挂断"));
        // The caller sends a gift from the call's gift panel on his device.
        JSONObject gift = new JSONObject();
        gift.put("conversaId", call.id);
        gift.put("toUserId", callee.getString("id"));
        gift.put("giftId", "3");
        gift.put("nums", 1);
        app.post(caller, "/v2/gift/sendOvoGift", gift);
        // Hanging up as callee ends the call on the server and starts CallEndActivity.
        screen.findViewById(R.id.btn_exit).performClick();
        Intent end = TestApp.nextStarted();
        assertEquals(CallEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(CallApi.ENDED, call.status);

        // The summary is built from the intent the call screen started, and the test waits for its
        // duration text 00:00 before reading figures.
        CallEndActivity summary = Robolectric.buildActivity(CallEndActivity.class, end).setup().get();
        TestApp.until(() -> CallSteps.shown(summary).contains("00:00"));
        TestApp.screenshot(summary.getWindow().getDecorView(), "call-summary");
        // 20 is the one charged minute at the voice price, and 52 is the single gift.
        assertEquals("20", ((TextView) summary.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("52", ((TextView) summary.findViewById(R.id.tv_gift)).getText().toString());
        summary.findViewById(R.id.btn_confrim).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void ringingCallIsCancelledByTheCallerOrRejectedByTheCallee() {
        JSONObject other = app.user("13800000002", "sex", 2);
        JSONObject me = CallSteps.signedIn(app, "13800000001", "sex", 1);
        CallApi.Conversation outgoing = calls.initiate(me, other.getString("id"), "video");
        CallActivity calling = CallSteps.openCall(1, other, outgoing.id, true);
        // The same btn_cancel button cancels when this device is the caller; below, on the
        // incoming screen, it rejects.
        calling.findViewById(R.id.btn_cancel).performClick();
        TestApp.until(calling::isFinishing);
        assertEquals(CallApi.CANCELLED, outgoing.status);

        CallApi.Conversation incoming = calls.initiate(other, me.getString("id"), "video");
        CallActivity called = CallSteps.openCall(1, other, incoming.id, false);
        called.findViewById(R.id.btn_cancel).performClick();
        TestApp.until(called::isFinishing);
        assertEquals(CallApi.REJECTED, incoming.status);
    }

    @Test
    public void acceptingWithTooFewCoinsOpensRecharge() {
        // The device user is the callee with only 10 coins, while the caller's video price is 30
        // per minute.
        JSONObject caller = app.user("13800000002", "sex", 2, "videoValue", 30);
        JSONObject callee = CallSteps.signedIn(app, "13800000001", "sex", 1);
        wallet.addCoins(callee.getString("id"), 10);
        CallApi.Conversation call = calls.initiate(caller, callee.getString("id"), "video");

        CallActivity screen = CallSteps.openCall(1, caller, call.id, false);
        screen.findViewById(R.id.btn_accept).performClick();
        TestApp.grant(screen);
        // Accepting with too few coins opens CoinActivity instead; the conversation stays pending
        // and accept stays clickable, so it can be tried again after recharging.
        Intent next = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.CoinActivity", next.getComponent().getClassName());
        assertEquals(CallApi.PENDING, call.status);
        assertTrue(screen.findViewById(R.id.btn_accept).isClickable());
    }
}

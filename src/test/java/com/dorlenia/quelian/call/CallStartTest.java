/*
 * Covers the path from a user's page to the call screen. Tapping video on UserActivity creates a
 * pending conversation on the server and starts CallActivity with the type, target, conversation
 * id and isCall extras. It also sends the invitation as an IM message. A second test first puts a
 * call screen up and checks that the same tap is refused with a busy toast and creates no new
 * conversation.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.CallActivity;
import com.dorlenia.quelian.ui.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import router.Navigator;
import server.CallApi;
import server.ImApi;

/**
 * Starting a call from a user's page, and the busy rule while a call screen is up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStartTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void videoCallFromAUserPageRingsThemAndOpensTheCallScreen() {
        // Only the caller signs in on the device; the callee exists only on the server.
        JSONObject her = app.user("13800000002", "sex", 2);
        JSONObject me = CallSteps.signedIn(app, "13800000001", "sex", 1);

        UserActivity page = TestApp.userPage(her);
        page.findViewById(R.id.btn_video).performClick();
        // The tap asks for permissions, and granting them lets the call start.
        TestApp.grant(page);

        Intent call = TestApp.nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The server holds a single conversation here, so index 0 is the one just created.
        CallApi.Conversation started = app.server.module(CallApi.class).conversations().get(0);
        assertEquals(me.getString("id"), started.caller);
        assertEquals(her.getString("id"), started.callee);
        assertEquals(CallApi.PENDING, started.status);
        // Type 1 is the video call, and isCall true marks this device as the caller.
        assertEquals(1, call.getIntExtra("type", 0));
        assertEquals(her.getString("id"), call.getStringExtra("toUid"));
        assertEquals(started.id, call.getStringExtra("conversaId"));
        assertTrue(call.getBooleanExtra("isCall", false));

        // The invitation goes out after the screen starts, so the test waits for the first message
        // before reading it.
        TestApp.until(() -> !app.server.module(ImApi.class).messagesBetween(me.getString("id"), her.getString("id")).isEmpty());
        List<JSONObject> sent = app.server.module(ImApi.class).messagesBetween(me.getString("id"), her.getString("id"));
        JSONObject invite = JSON.parseObject(sent.get(0).getString("data"));
        // Action 50 is the invitation; it carries the conversation id and the receiver's id as
        // recUid.
        assertEquals(50, invite.getIntValue("action"));
        assertEquals(started.id, invite.getString("conversaId"));
        assertEquals(her.getString("id"), invite.getString("recUid"));
    }

    @Test
    public void noSecondCallWhileACallScreenIsUp() {
        JSONObject her = app.user("13800000002", "sex", 2);
        JSONObject me = app.signIn("13800000001", "sex", 1);
        // A ringing voice call (type 2) is put up as the current call screen before the user page
        // is shown.
        CallApi.Conversation ringing = app.server.module(CallApi.class).initiate(me, her.getString("id"), "voice");
        Navigator.startCall(RuntimeEnvironment.getApplication(), 2, her.getString("id"), ringing.id, true);
        Robolectric.buildActivity(CallActivity.class, TestApp.nextStarted()).setup();

        UserActivity page = TestApp.userPage(her);
        page.findViewById(R.id.btn_video).performClick();
        assertEquals("当前呼叫繁忙,请稍后重试", ShadowToast.getTextOfLatestToast());
        // Still one conversation: the busy check stops the tap before anything reaches the server.
        assertEquals(1, app.server.module(CallApi.class).conversations().size());
    }
}

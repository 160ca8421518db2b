/*
 * Tests the callee side of a call. signedInWithCalls opens the login screen, signs in and waits
 * until RongIMManager reports a connection. invite creates the call on the replacement server,
 * then sends a JSON ChatInfoBean from caller to callee through ImApi.sendCustom. The first test
 * checks the intent that invitation starts and the ringing screen it builds. The second stops both
 * of the test's screens and expects CallActivity to be started again.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.ui.CallActivity;
import com.dorlenia.quelian.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.call.RongIMManager;
import router.Navigator;
import server.CallApi;
import server.ImApi;

/**
 * Receiving a call: the caller's invitation arrives through the chat service and opens the
 * ringing call screen; a call screen sent to the background comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CallReceiveTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Set by signedInWithCalls and kept so callScreenSentToTheBackgroundComesBack can stop the
     * login screen along with the call screen.
     */
    private ActivityController<LoginActivity> login;

    /**
     * The device as it is after signing in: the login screen fetched the start-up config (the call
     * service's app key), and the app's SDKs started for the user, the call service connected.
     */
    private JSONObject signedInWithCalls(String mobile, Object... fields) {
        Navigator.startLogin(RuntimeEnvironment.getApplication());
        login = Robolectric.buildActivity(LoginActivity.class, TestApp.nextStarted()).setup();
        JSONObject me = CallSteps.signedIn(app, mobile, fields);
        // Fails as a timeout if the call service has not connected within ten seconds.
        TestApp.until(() -> RongIMManager.getInstance().isConnected());
        return me;
    }

    /** The caller's device: the call on the server and its invitation through the chat service. */
    private CallApi.Conversation invite(JSONObject caller, JSONObject callee, int type) {
        // Type 1 means video and any other value voice, both for the server call here and for the
        // invitation content below.
        CallApi.Conversation call = app.server.module(CallApi.class).initiate(caller, callee.getString("id"), type == 1 ? "video" : "voice");
        ChatInfoBean invitation = new ChatInfoBean();
        invitation.setMethod("call");
        invitation.setType(type);
        invitation.setAction(50);
        invitation.setSendUid(caller.getString("id"));
        invitation.setRecUid(callee.getString("id"));
        invitation.setShow_list(true);
        invitation.setContent(type == 1 ? "邀请您进行视频" : "邀请您进行语音");
        // The server's conversation id travels in the invitation so the ringing screen refers to
        // the same call.
        invitation.setConversaId(call.id);
        app.server.module(ImApi.class).sendCustom(caller.getString("id"), callee.getString("id"), JSON.toJSONString(invitation));
        return call;
    }

    @Test
    public void invitationOpensTheRingingCallScreen() {
        JSONObject caller = app.user("13800000001", "sex", 1, "userNickname", "阿强");
        JSONObject me = signedInWithCalls("13800000002", "sex", 2);
        CallApi.Conversation call = invite(caller, me, 1);

        // nextStarted waits for the activity the app starts on receiving the invitation. The
        // checks mirror the invitation: type 1, the caller as toUid, the call id, and isCall
        // false. Because isCall defaults to true here, a missing extra fails.
        Intent ring = TestApp.nextStarted();
        assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(1, ring.getIntExtra("type", 0));
        assertEquals(caller.getString("id"), ring.getStringExtra("toUid"));
        assertEquals(call.id, ring.getStringExtra("conversaId"));
        assertFalse(ring.getBooleanExtra("isCall", true));

        CallActivity screen = Robolectric.buildActivity(CallActivity.class, ring).setup().get();
        TestApp.until(() -> CallSteps.shown(screen).contains("阿强"));
        // The prompt is the invitation content 邀请您进行视频 followed by 通话..., so it reflects the video
        // type sent.
        assertTrue(CallSteps.shown(screen).contains("邀请您进行视频通话..."));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_accept).getVisibility());
    }

    @Test
    public void callScreenSentToTheBackgroundComesBack() {
        JSONObject caller = app.user("13800000001", "sex", 1);
        JSONObject me = signedInWithCalls("13800000002", "sex", 2);
        CallApi.Conversation call = app.server.module(CallApi.class).initiate(caller, me.getString("id"), "voice");
        // Type 2 with false opens the screen on the receiving side of a voice call, matching the
        // voice call initiated on the server.
        Navigator.startCall(RuntimeEnvironment.getApplication(), 2, caller.getString("id"), call.id, false);
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, TestApp.nextStarted()).setup();

        // Both screens this test built are paused and stopped, so none of them remains started.
        login.pause().stop();
        screen.pause().stop();
        Intent back = TestApp.nextStarted();
        assertEquals(CallActivity.class.getName(), back.getComponent().getClassName());
        // The restart names CallActivity but lacks the conversaId extra that the first start
        // carried.
        assertNull(back.getStringExtra("conversaId"));
    }
}

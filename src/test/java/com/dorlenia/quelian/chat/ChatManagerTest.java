/*
 * Tests ChatManager against the server's IM module. The first test registers itself on EventBus to
 * collect unread-count and message events. It has the other user send texts through the server,
 * then checks the unread count, read marking and a reply sent through the manager. The second test
 * signs the same account in to chat over a separate HTTP connection and expects the device to open
 * the login-invalid screen.
 */
package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.event.ImUnReadCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import app.session.UserSession;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chat.ChatManager;
import server.ImApi;

/** The chat connection: the unread count follows delivered and read messages; a sign-in elsewhere logs this device out. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Filled by the two subscribers while the test is registered; it is a per-instance field, so
     * each test starts with it empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ImUnReadCountEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ImMessageBean event) {
        events.add(event);
    }

    @Test
    public void unreadCountFollowsDeliveredAndReadMessages() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject other = app.user("13800000002");
        // Registered only for this test and unregistered in finally, so a failed assertion does
        // not leave the instance subscribed on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            ConversationListTest.signInChat();
            app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "hi");
            app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "there");
            // Two texts from the other user give an unread count of "2"; the manager reports the
            // count as a string.
            TestApp.until(() -> "2".equals(ChatManager.getInstance().getUnreadCount()));
            assertTrue(events.stream().anyMatch(e -> e instanceof ImMessageBean && "there".equals(ChatManager.getInstance().getMessageText((ImMessageBean) e))));
            // Marking the conversation read brings the count back to "0".
            ChatManager.getInstance().markRead(other.getString("id"), false);
            TestApp.until(() -> "0".equals(ChatManager.getInstance().getUnreadCount()));
            ImMessageBean reply = ChatManager.getInstance().createMessage(other.getString("id"), "hello back");
            boolean[] sent = new boolean[1];
            ChatManager.getInstance().sendMessage(other.getString("id"), reply, s -> sent[0] = s);
            TestApp.until(() -> sent[0]);
            List<JSONObject> stored = app.server.module(ImApi.class).messagesBetween(me.getString("id"), other.getString("id"));
            // The reply is the third stored message, after "hi" and "there", and counts as unread
            // for the other user.
            assertEquals("hello back", stored.get(2).getString("text"));
            assertEquals(1, app.server.module(ImApi.class).unread(other.getString("id")));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void signingInElsewhereLogsThisDeviceOut() throws Exception {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        ConversationListTest.signInChat();
        assertTrue(UserSession.getInstance().isConnected());

        // The same account opens a chat session on another device.
        HttpURLConnection other = (HttpURLConnection) new URL(app.server.url() + "/appapi/v2/tim/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("{\"userID\":\"" + me.getString("id") + "\",\"userSig\":\"" + me.getString("userSign") + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        Intent invalid = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginInvalidActivity", invalid.getComponent().getClassName());
        assertEquals("登录状态失效！", invalid.getStringExtra("tip"));
    }
}

package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.ChatManager;
import com.dorlenia.quelian.ui.MessageActivity;
import server.ImApi;

/** The conversation list shows what other users sent through the server. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @Rule
    public TestApp app = new TestApp();

    /** Signs the device's user in to chat as the app does at start. */
    static void signInChat() {
        boolean[] ok = new boolean[1];
        ChatManager.getInstance().init(null);
        ChatManager.getInstance().login(new callback.ResultCallback() {
            @Override public void onSuccess() { ok[0] = true; }
            @Override public void onError() { }
        });
        TestApp.until(() -> ok[0]);
    }

    /** The conversation list as the app shows it over a room (MessageActivity, the IM tab pages). */
    static RecyclerView openConversations() {
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        return messages.findViewById(R.id.m_recyclerview);
    }

    @Test
    public void showsConversationSentByAnotherUserAndOpensIt() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject other = app.user("13800000002", "userNickname", "小红");
        signInChat();
        app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "你好呀");

        RecyclerView list = openConversations();
        TestApp.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(TestApp.texts(list).containsAll(java.util.Arrays.asList("小红", "你好呀")));
        assertTrue(list.getChildAt(0).findViewById(R.id.unread_badge).isShown());

        // A second message updates the row in place through the SDK's conversation events.
        app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "在吗");
        TestApp.until(() -> TestApp.texts(list).contains("在吗"));

        list.getChildAt(0).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.ChatRoomActivity", intent.getComponent().getClassName());
        assertEquals(other.getString("id"), ((UserEntity) intent.getParcelableExtra("userBean")).getId());
    }

    @Test
    public void aRefreshAfterTheConversationsAreGoneEmptiesTheList() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject other = app.user("13800000002");
        signInChat();
        app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "你好呀");
        RecyclerView list = openConversations();
        TestApp.until(() -> list.getAdapter().getItemCount() == 1);

        // Deleted on another device: pulling to refresh drops the row.
        ChatManager.getInstance().deleteConversation(other.getString("id"), false);
        TestApp.untilNoConversations();
        ((SmartRefreshLayout) list.getRootView().findViewById(R.id.refreshLayout)).autoRefresh();
        TestApp.until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void pinAndDeleteReachTheServer() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject first = app.user("13800000002");
        JSONObject second = app.user("13800000003");
        ImApi im = app.server.module(ImApi.class);
        signInChat();
        im.sendText(first.getString("id"), me.getString("id"), "一");
        im.sendText(second.getString("id"), me.getString("id"), "二");

        RecyclerView list = openConversations();
        TestApp.until(() -> list.getChildCount() == 2);
        assertTrue(TestApp.texts(list.getChildAt(0)).contains("二"));

        // Pinning the older conversation puts it on top, here and on the server.
        list.getChildAt(1).findViewById(R.id.pin).performClick();
        TestApp.until(() -> TestApp.texts(list.getChildAt(0)).contains("取消置顶"));
        assertTrue(TestApp.texts(list.getChildAt(0)).contains("一"));

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        TestApp.until(() -> im.messagesBetween(me.getString("id"), first.getString("id")).size() == 1
                && im.unread(me.getString("id")) == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // The panel's clear button empties the list and the chat service; the service's replies leave the list empty.
        list.getRootView().findViewById(R.id.btn_ignore).performClick();
        TestApp.untilNoConversations();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, im.unread(me.getString("id")));
    }
}

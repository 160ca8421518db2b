/*
 * Checks that the server's IM list settings shape the conversation list. The test marks one user
 * as hidden on the ImApi module, then fetches the settings and stores them in UserSession. Only
 * after that does it sign in to chat, deliver messages and open the list. It then sends further
 * live messages and opens the system account's row, checking the rows, their order and the unread
 * count on the server.
 */
package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ImSetEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.UserSession;
import server.ImApi;

/** The IM list settings: hidden conversations stay out of the list, system accounts come first and open at once. */
@RunWith(RobolectricTestRunner.class)
public class ImListRulesTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void hiddenConversationsStayOutAndSystemAccountsLeadAndOpenRead() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject friend = app.user("13800000002");
        JSONObject hidden = app.user("13800000003");
        ImApi im = app.server.module(ImApi.class);
        // Must be added before getImListSet runs, so that the fetched settings already include
        // this user.
        im.conversationHidden.add(hidden.getString("id"));
        // The settings are fetched and kept as MainActivity does at start.
        boolean[] stored = new boolean[1];
        HttpUtils.getImListSet(new HttpEntityCallBack<BaseEntity<ImSetEntity>>() {
            @Override
            public void onSuccess(BaseEntity<ImSetEntity> entity, String msg) {
                UserSession.getInstance().setImSet(entity.getData());
                stored[0] = true;
            }
        });
        TestApp.until(() -> stored[0]);
        ConversationListTest.signInChat();
        im.sendText(friend.getString("id"), me.getString("id"), "朋友");
        im.sendText(hidden.getString("id"), me.getString("id"), "隐藏");
        im.sendText("admin", me.getString("id"), "系统公告");

        RecyclerView list = ConversationListTest.openConversations();
        // Two rows, not three: the hidden sender is left out. The admin row comes first even
        // though it was sent last.
        TestApp.until(() -> list.getChildCount() == 2);
        assertTrue(TestApp.texts(list.getChildAt(0)).contains("系统公告"));
        assertTrue(TestApp.texts(list.getChildAt(1)).contains("朋友"));

        // A live message from the hidden user adds no row either.
        im.sendText(hidden.getString("id"), me.getString("id"), "还在吗");
        // The friend's message is sent after the hidden one, so once it shows up the hidden user's
        // message has had its chance to appear.
        im.sendText(friend.getString("id"), me.getString("id"), "在线");
        TestApp.until(() -> TestApp.texts(list).contains("在线"));
        assertFalse(TestApp.texts(list).contains("还在吗"));
        // The adapter count also rules out a hidden row that is merely off screen.
        assertEquals(2, list.getAdapter().getItemCount());

        // The system account opens without a profile fetch and its message is read.
        list.getChildAt(0).performClick();
        Intent intent = TestApp.nextStarted();
        assertEquals("admin", ((UserEntity) intent.getParcelableExtra("userBean")).getId());
        // Five messages reached me (friend 2, hidden 2, admin 1); opening the admin row reads its
        // single message, leaving 5 - 1 = 4 unread.
        TestApp.until(() -> im.unread(me.getString("id")) == 4);
    }
}

/*
 * Opens the conversation panel from the main screen's message button and checks its list. A seeded
 * message and its sender show, the clear button empties the list, and messages arriving while it
 * is open add rows with the senders' names. A click on the container finishes the panel. The panel
 * is built from the Intent the button started, with screenshots after the clear and after the new
 * messages.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.MainActivity;
import com.dorlenia.quelian.ui.MessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ImApi;

/** The home page's message button opens the conversations in a panel; a tap outside closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void messagesPanelShowsConversations() throws Exception {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject hong = app.user("13800000002", "userNickname", "小红");
        app.server.module(ImApi.class).sendText(hong.getString("id"), me.getString("id"), "你好呀");
        MainActivity main = MainScreenTest.openMain();
        main.findViewById(R.id.message).performClick();
        // The button only records a start, so the panel activity is built from that Intent.
        MessageActivity panel = Robolectric.buildActivity(MessageActivity.class, TestApp.nextStarted()).setup().get();
        View container = panel.findViewById(R.id.container);
        TestApp.until(() -> TestApp.texts(container).contains("你好呀"));
        assertTrue(TestApp.texts(container).contains("小红"));

        panel.findViewById(R.id.btn_ignore).performClick();
        TestApp.toast("已清空消息");
        // The item count is read only after no conversation is left.
        TestApp.untilNoConversations();
        TestApp.screenshot(panel.getWindow().getDecorView(), "messages-cleared");
        assertEquals(0, ((RecyclerView) panel.findViewById(R.id.m_recyclerview)).getAdapter().getItemCount());

        // Users writing while the list is shown (two new ones, 小红 again after the clear) get rows with their names.
        ImApi im = app.server.module(ImApi.class);
        im.sendText(app.user("13800000003", "userNickname", "小明").getString("id"), me.getString("id"), "在吗");
        im.sendText(app.user("13800000004", "userNickname", "小兰").getString("id"), me.getString("id"), "晚上好");
        // 小红 writes again after the clear, so her row must come back with her name.
        im.sendText(hong.getString("id"), me.getString("id"), "又是我");
        for (String[] nameAndText : new String[][]{{"小明", "在吗"}, {"小兰", "晚上好"}, {"小红", "又是我"}}) {
            // Each row is found by its message text and must also show the matching sender's name.
            assertTrue(TestApp.texts(TestApp.row(container, nameAndText[1])).contains(nameAndText[0]));
        }
        TestApp.screenshot(panel.getWindow().getDecorView(), "messages-live");

        // A click on the container view finishes the panel.
        container.performClick();
        assertTrue(panel.isFinishing());
    }
}

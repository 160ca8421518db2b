package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import static org.robolectric.Shadows.shadowOf;
import java.io.File;
import java.nio.file.Files;

import server.WalletApi;

import com.dorlenia.quelian.ui.ChatRoomActivity;
import server.ImApi;

/** J36: a chat with another user, reached from the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    @Rule
    public TestApp app = new TestApp();

    JSONObject me, other;

    /** The chat room as the conversation list opens it for the other user's row. */
    Activity openChatFromList() {
        RecyclerView list = ConversationListTest.openConversations();
        TestApp.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent intent = TestApp.nextStarted();
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    @Test
    public void readsAndSendsTextThroughTheServer() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.server.users.create("13800000002", "x");
        ImApi im = app.server.module(ImApi.class);
        ConversationListTest.signInChat();
        im.sendText(other.getString("id"), me.getString("id"), "在吗");

        Activity room = openChatFromList();
        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("在吗") && im.unread(me.getString("id")) == 0);

        EditText input = room.findViewById(R.id.chat_input);
        input.setText("   ");
        room.findViewById(R.id.btn_chat_send).performClick();
        input.setText("你好");
        room.findViewById(R.id.btn_chat_send).performClick();
        TestApp.until(() -> im.messagesBetween(me.getString("id"), other.getString("id")).size() == 2);
        List<JSONObject> stored = im.messagesBetween(me.getString("id"), other.getString("id"));
        assertEquals("你好", stored.get(1).getString("text"));
        assertEquals(me.getString("id"), stored.get(1).getString("sender"));
        assertEquals(1, im.unread(other.getString("id")));
        assertEquals("", input.getText().toString());
        assertTrue(TestApp.texts(messages).contains("你好"));

        // The other user's answer arrives while the room is open and is read at once.
        im.sendText(other.getString("id"), me.getString("id"), "好的");
        TestApp.until(() -> TestApp.texts(messages).contains("好的") && im.unread(me.getString("id")) == 0);
    }

    /** The gift cell whose name is shown as {@code name}, in the gift panel. */
    static View giftCell(View root, String name) {
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            View cell = root;
            while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
            return cell;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = giftCell(((ViewGroup) root).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void giftTakesItsPriceAndShowsInTheChatButNotBeyondTheBalance() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.server.users.create("13800000002", "x");
        ImApi im = app.server.module(ImApi.class);
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.addCoins(me.getString("id"), 100);
        ConversationListTest.signInChat();
        im.sendText(other.getString("id"), me.getString("id"), "在吗");
        Activity room = openChatFromList();

        room.findViewById(R.id.btn_chat_gift).performClick();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("GiftDialog");
        View panel = dialog.getDialog().getWindow().getDecorView();
        TestApp.until(() -> giftCell(panel, "跑车") != null);

        giftCell(panel, "跑车").performLongClick();
        panel.findViewById(R.id.tv_send_gift).performClick();
        TestApp.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, wallet.coins(me.getString("id")));

        giftCell(panel, "玫瑰").performLongClick();
        panel.findViewById(R.id.tv_send_gift).performClick();
        TestApp.until(() -> wallet.coins(me.getString("id")) == 90);
        TestApp.until(() -> "90".equals(((TextView) panel.findViewById(R.id.coin_dress_money)).getText().toString()));
        assertEquals(10, wallet.votes(other.getString("id")));
        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("玫瑰"));
        assertEquals("gift", JSONObject.parseObject(im.messagesBetween(me.getString("id"), other.getString("id")).get(1).getString("data")).getString("method"));
    }

    @Test
    public void picturePickedInTheChooserIsSentWithItsFile() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.server.users.create("13800000002", "x");
        ImApi im = app.server.module(ImApi.class);
        ConversationListTest.signInChat();
        im.sendText(other.getString("id"), me.getString("id"), "发张照片");
        Activity room = openChatFromList();

        room.findViewById(R.id.btn_chat_image).performClick();
        Intent permission = TestApp.nextStarted();
        assertEquals("permission", permission.getStringExtra("type"));
        shadowOf(room).receiveResult(permission, Activity.RESULT_OK, new Intent().putExtra("AllGranted", true));
        Intent chooser = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.ChatChooseImageActivity",
                ((Intent) chooser.getParcelableExtra("intent")).getComponent().getClassName());
        File picture = new File(room.getCacheDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(room).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", picture.getAbsolutePath()));

        TestApp.until(() -> im.messagesBetween(me.getString("id"), other.getString("id")).size() == 2);
        JSONObject sent = im.messagesBetween(me.getString("id"), other.getString("id")).get(1);
        assertEquals(ImApi.IMAGE, sent.getIntValue("elemType"));
        String key = sent.getString("url").substring(sent.getString("url").indexOf("/files/") + 7);
        assertEquals(4, app.server.file(key).length);
    }

    @Test
    public void heldVoiceButtonRecordsAndSendsAClip() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.server.users.create("13800000002", "x");
        ImApi im = app.server.module(ImApi.class);
        ConversationListTest.signInChat();
        im.sendText(other.getString("id"), me.getString("id"), "说句话");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity room = openChatFromList();

        room.findViewById(R.id.btn_chat_mode).performClick();
        View record = room.findViewById(R.id.btn_chat_record);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 0, 0, 0));

        TestApp.until(() -> im.messagesBetween(me.getString("id"), other.getString("id")).size() == 2);
        JSONObject sent = im.messagesBetween(me.getString("id"), other.getString("id")).get(1);
        assertEquals(ImApi.SOUND, sent.getIntValue("elemType"));
        assertEquals(1, sent.getIntValue("duration"));
        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("1s"));
    }

    @Test
    public void giftFromTheOtherUserShowsInTheChatAndItsBanner() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.server.users.create("13800000002", "x");
        other.put("userNickname", "小蓝");
        String token = app.server.users.signIn(other);
        app.server.module(WalletApi.class).addCoins(other.getString("id"), 200);
        ConversationListTest.signInChat();
        app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "送你");
        Activity room = openChatFromList();

        java.net.HttpURLConnection send = (java.net.HttpURLConnection) new java.net.URL(app.server.url() + "/appapi/v2/gift/sendGift").openConnection();
        send.setRequestProperty("token", token);
        send.setDoOutput(true);
        send.getOutputStream().write(("{\"toUserId\":\"" + me.getString("id") + "\",\"giftId\":\"3\",\"nums\":\"2\"}").getBytes("UTF-8"));
        assertEquals(200, send.getResponseCode());

        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("爱心"));
        View banner = room.findViewById(R.id.gift_layout);
        TestApp.until(() -> TestApp.texts(banner).containsAll(java.util.Arrays.asList("小蓝", "x2")));
        assertEquals(200 - 2 * 52, app.server.module(WalletApi.class).coins(other.getString("id")));
    }
}

/*
 * Exercises ChatRoomActivity end to end against the server. openChat signs in to chat, has the
 * other user send a text, and opens the room by tapping the single conversation in the list, so
 * each test must set me and other first. The tests then send text, a call invitation, gifts, an
 * image and a voice clip. They check what the server stored (sender, type, file, duration), the
 * wallets, the unread counts and what the room shows, including the bubble, the banner and the
 * gift colours.
 */
package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.ChatChooseImageActivity;
import com.dorlenia.quelian.ui.ChatRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.ImApi;
import server.StoreApi;
import server.WalletApi;

/** A chat with another user, reached from the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Set at the start of each test before openChat reads them; im is assigned inside openChat.
     */
    JSONObject me, other;
    ImApi im;

    /** The chat room as the conversation list opens it once the other user has sent the text. */
    Activity openChat(String sent) {
        ConversationListTest.signInChat();
        im = app.server.module(ImApi.class);
        im.sendText(other.getString("id"), me.getString("id"), sent);
        RecyclerView list = ConversationListTest.openConversations();
        // The text creates exactly one conversation row, which is tapped to open the room.
        TestApp.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return TestApp.open(ChatRoomActivity.class, TestApp.nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readsAndSendsTextThroughTheServer() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002");
        // The other user wears the pink chat bubble: their text shows on it.
        StoreApi store = app.server.module(StoreApi.class);
        // Grants the other user ornament 4 of the store's list and wears the first ornament they
        // own, so their messages are drawn on that bubble.
        store.grant(other.getString("id"), store.ornaments.get(4), 7);
        app.post(other, "/v2/ornament/setUserOrnament", new JSONObject().fluentPut("userOrnamentId", store.owned(other.getString("id")).get(0).getString("id")));
        Activity room = openChat("在吗");
        RecyclerView messages = room.findViewById(R.id.chat_list);
        // Opening the room shows the text and marks it read on the server.
        TestApp.until(() -> TestApp.texts(messages).contains("在吗") && im.unread(me.getString("id")) == 0);
        // The bubble appears as a nine-patch background once its image has loaded.
        TestApp.until(() -> TestApp.find(messages, "在吗").getBackground() instanceof android.graphics.drawable.NinePatchDrawable);
        TestApp.screenshot(room.getWindow().getDecorView(), "chat-bubble");
        // Nothing lies over the room: the list, the input and its buttons show.
        for (int id : new int[]{R.id.chat_list, R.id.chat_input, R.id.btn_chat_send, R.id.btn_chat_gift}) {
            assertTrue(TestApp.seen(room.findViewById(id)));
        }

        EditText input = room.findViewById(R.id.chat_input);
        // A blank input sends nothing: afterwards the server holds just two messages, the first
        // text and "你好".
        input.setText("   ");
        room.findViewById(R.id.btn_chat_send).performClick();
        input.setText("你好");
        room.findViewById(R.id.btn_chat_send).performClick();
        TestApp.until(() -> im.messagesBetween(me.getString("id"), other.getString("id")).size() == 2);
        List<JSONObject> stored = im.messagesBetween(me.getString("id"), other.getString("id"));
        assertEquals("你好", stored.get(1).getString("text"));
        assertEquals(me.getString("id"), stored.get(1).getString("sender"));
        // The sent text is unread for the other user, and the input is cleared after sending.
        assertEquals(1, im.unread(other.getString("id")));
        assertEquals("", input.getText().toString());
        assertTrue(TestApp.texts(messages).contains("你好"));

        // The other user's answer arrives while the room is open and is read at once.
        im.sendText(other.getString("id"), me.getString("id"), "好的");
        TestApp.until(() -> TestApp.texts(messages).contains("好的") && im.unread(me.getString("id")) == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoCallFromTheRoomShowsItsInvitationInTheChat() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002", "sex", 2, "userNickname", "小红");
        ConversationListTest.signInChat();
        app.server.module(ImApi.class).sendText(other.getString("id"), me.getString("id"), "在吗");
        // This time the room is opened from the user page's chat button rather than from the
        // conversation list.
        TestApp.userPage(other).findViewById(R.id.btn_chat).performClick();
        Activity room = TestApp.open(ChatRoomActivity.class, TestApp.nextStarted());
        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("在吗"));
        Thread.sleep(500); // past the app's guard against a second tap within 0.5 s
        room.findViewById(R.id.btn_chat_video).performClick();
        TestApp.grant(room);
        // The invitation shows at once, in the time group of the text before it (no label of its own).
        View invite = TestApp.row(messages, "邀请您进行视频");
        TestApp.screenshot(room.getWindow().getDecorView(), "chat-call-invite");
        // The invitation row's time label is hidden because the row falls in the same time group
        // as the text before it.
        assertFalse(invite.findViewById(R.id.time).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftTakesItsPriceAndShowsInTheChatButNotBeyondTheBalance() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002");
        WalletApi wallet = app.server.module(WalletApi.class);
        // 100 coins is enough for the rose but not for the sports car.
        wallet.addCoins(me.getString("id"), 100);
        Activity room = openChat("在吗");

        room.findViewById(R.id.btn_chat_gift).performClick();
        View panel = TestApp.dialog((FragmentActivity) room, "GiftDialog").getDialog().getWindow().getDecorView();
        TestApp.showsColour(TestApp.row(panel, "玫瑰"), 0xE53935);
        TestApp.showsColour(TestApp.row(panel, "跑车"), 0x1E88E5);
        TestApp.screenshot(panel, "chat-gift-panel");
        // A long click selects a gift; sending the car is refused with a 金币不足 toast and the
        // balance stays at 100.
        TestApp.row(panel, "跑车").performLongClick();
        panel.findViewById(R.id.tv_send_gift).performClick();
        TestApp.toast("金币不足");
        assertEquals(100, wallet.coins(me.getString("id")));

        TestApp.row(panel, "玫瑰").performLongClick();
        panel.findViewById(R.id.tv_send_gift).performClick();
        // The rose costs 10: the sender drops to 90, the panel's balance shows 90, and the
        // receiver gains 10 votes.
        TestApp.until(() -> wallet.coins(me.getString("id")) == 90);
        TestApp.until(() -> "90".equals(((TextView) panel.findViewById(R.id.coin_dress_money)).getText().toString()));
        assertEquals(10, wallet.votes(other.getString("id")));
        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("玫瑰"));
        TestApp.showsColour(messages, 0xE53935);
        TestApp.screenshot(room.getWindow().getDecorView(), "chat-gift");
        // The gift is stored as the second message, with a data field whose method is gift.
        assertEquals("gift", JSONObject.parseObject(im.messagesBetween(me.getString("id"), other.getString("id")).get(1).getString("data")).getString("method"));
    }

    @Test
    public void picturePickedInTheChooserIsSentWithItsFile() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002");
        Activity room = openChat("发张照片");

        room.findViewById(R.id.btn_chat_image).performClick();
        TestApp.grant(room);
        File picture = new File(room.getCacheDir(), "photo.jpg");
        // A four-byte file in the cache dir is picked through the chooser; the server's copy must
        // have the same length.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        TestApp.pick(room, ChatChooseImageActivity.class, picture);

        TestApp.until(() -> im.messagesBetween(me.getString("id"), other.getString("id")).size() == 2);
        JSONObject sent = im.messagesBetween(me.getString("id"), other.getString("id")).get(1);
        assertEquals(ImApi.IMAGE, sent.getIntValue("elemType"));
        // The key is everything after "/files/" in the stored URL; 7 is the length of that marker.
        String key = sent.getString("url").substring(sent.getString("url").indexOf("/files/") + 7);
        assertEquals(4, app.server.file(key).length);
    }

    @Test
    public void heldVoiceButtonRecordsAndSendsAClip() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002");
        // Recording needs the audio permission, granted before the room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity room = openChat("说句话");

        // Switches the input to voice mode so the hold-to-record button is in place.
        room.findViewById(R.id.btn_chat_mode).performClick();
        View record = room.findViewById(R.id.btn_chat_record);
        // Down, a real wait of 1.1 s, then up with a matching event time; the clip is stored with
        // duration 1 and shown as "1s", a whole number of seconds.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftFromTheOtherUserShowsInTheChatAndItsBanner() throws Exception {
        me = app.signIn("13800000001", "sex", 1);
        other = app.user("13800000002", "userNickname", "小蓝");
        app.server.module(WalletApi.class).addCoins(other.getString("id"), 200);
        Activity room = openChat("送你");

        // Gift 3 twice, sent by the other user from outside the room; it arrives as a 爱心 message,
        // and the banner shows their name and x2.
        app.post(other, "/v2/gift/sendGift", new JSONObject().fluentPut("toUserId", me.getString("id")).fluentPut("giftId", "3").fluentPut("nums", "2"));

        RecyclerView messages = room.findViewById(R.id.chat_list);
        TestApp.until(() -> TestApp.texts(messages).contains("爱心"));
        View banner = room.findViewById(R.id.gift_layout);
        TestApp.until(() -> TestApp.texts(banner).containsAll(java.util.Arrays.asList("小蓝", "x2")));
        TestApp.showsColour(banner, 0xD81B60);
        TestApp.screenshot(room.getWindow().getDecorView(), "chat-gift-banner");
        // Each gift 3 costs 52, so 200 - 2 * 52 = 96 coins remain.
        assertEquals(200 - 2 * 52, app.server.module(WalletApi.class).coins(other.getString("id")));
    }
}

/*
 * Builds the chat view, wires its buttons, and fills the message list from ChatManager and
 * EventBus. The expected order is constructor, setListener, init, then start. destroy undoes start
 * and init: it unregisters from EventBus, clears ChatManager's delete listener, stops recording
 * and playback, and releases the adapter. History comes in pages of PAGE_SIZE: start and refresh
 * replace the list from the newest message, while scrolling to the top prepends the page before
 * the first shown message. Voice playback is owned here: the adapter reports a downloaded clip and
 * one AudioPlayer at a time plays it.
 */
package chat;

import android.Manifest;
import android.app.Dialog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.MyImageView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ImChatImageBean;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.ChatRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.adapter2.KeyboardPagerAdapter;
import app.chat.ChatManager;
import app.chat2.ChatAdapter;
import app.chat2.ImageMessageAdapter;
import app.listener.CommentInputListener;
import app.media.AudioRecorder;
import app.player.AudioPlayer;
import app.session.UserSession;
import app.text.TimeFormatUtils;
import app.util2.FileUtils2;
import app.util2.ToastUtils;
import callback.ChatRoomListener;
import router.Navigator;

/**
 * The chat with one user inside ChatRoomActivity: the message list, the input bar (text, emoji,
 * hold-to-talk voice), and the picture, camera, gift and call buttons, which it hands to its
 * ChatRoomListener. Messages arrive through ChatManager's EventBus posts.
 */
public class ChatPresenter implements ChatAdapter.ChatListener {
    /**
     * Messages per history request; a page shorter than this means the oldest message has been
     * reached.
     */
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final ViewGroup container;
    private final UserEntity peer;
    private final String peerId;
    /**
     * Set from outside and cleared by destroy, so every call on it is null-checked.
     */
    private ChatRoomListener listener;
    private ChatAdapter adapter;
    private RecyclerView messageList;
    private EditText input;
    private TextView recordButton;
    private ViewPager emojiPanel;
    /**
     * Non-null only while a clip is being recorded; stopRecording treats null as nothing to stop.
     */
    private AudioRecorder recorder;
    /**
     * File and start time of the current clip, read by stopRecording to send or delete it and to
     * work out its length.
     */
    private String recordPath;
    private long recordStart;
    private AudioPlayer player;
    /**
     * True while a history request is pending, so repeated scroll events at the top do not ask for
     * the same page twice.
     */
    private boolean loadingHistory;
    /**
     * Set when the last page came back short. It only stops loads of older pages, never a load
     * from the newest.
     */
    private boolean allHistoryLoaded;

    /**
     * Only stores its arguments; no view or adapter exists until init, so the methods that use
     * them need init first.
     */
    public ChatPresenter(Context context, ViewGroup container, UserEntity peer) {
        this.context = context;
        this.container = container;
        this.peer = peer;
        this.peerId = peer.getId();
    }

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the views into the container.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // Inflated without attaching and then added, so the root gets layout params from the
        // container.
        View root = LayoutInflater.from(context).inflate(R.layout.view_chat_room, container, false);
        container.addView(root);
        ((TextView) root.findViewById(R.id.chat_title)).setText(peer.getUserNickname());
        messageList = root.findViewById(R.id.chat_list);
        messageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new ChatAdapter(context, peerId, peer);
        adapter.setListener(this);
        messageList.setAdapter(adapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy is a scroll toward older messages; if the list also cannot scroll
                // further up, the top is showing and the previous page is requested.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    loadHistory(false);
                }
            }
        });
        input = root.findViewById(R.id.chat_input);
        recordButton = root.findViewById(R.id.btn_chat_record);
        emojiPanel = root.findViewById(R.id.chat_emoji_panel);
        emojiPanel.setAdapter(new KeyboardPagerAdapter(context, new CommentInputListener() {
            @Override
            public void onInput(String content, int id) {
                // Emoji text goes in at the cursor, not at the end.
                input.getText().insert(input.getSelectionStart(), content);
            }

            @Override
            public void onDelete() {
                // Removes the one char before the cursor; at position 0 there is nothing to
                // delete.
                int end = input.getSelectionStart();
                if (end > 0) {
                    input.getText().delete(end - 1, end);
                }
            }
        }));
        root.findViewById(R.id.btn_chat_back).setOnClickListener(v -> handleBackPress());
        root.findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText());
        // Toggles the panel: the argument is true when the panel is hidden now.
        root.findViewById(R.id.btn_chat_emoji).setOnClickListener(v -> showEmojiPanel(emojiPanel.getVisibility() != View.VISIBLE));
        root.findViewById(R.id.btn_chat_mode).setOnClickListener(v -> {
            // Swaps the text field for the hold-to-talk button or back; the mode button's label
            // then names the mode a further tap switches to.
            boolean voice = recordButton.getVisibility() != View.VISIBLE;
            recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            input.setVisibility(voice ? View.GONE : View.VISIBLE);
            ((TextView) v).setText(voice ? "键盘" : "语音");
        });
        // A press starts a clip, a release sends it, and a cancelled gesture discards it.
        // Returning true keeps the rest of the gesture coming to this button.
        recordButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
            }
            return true;
        });
        root.findViewById(R.id.btn_chat_image).setOnClickListener(v -> {
            if (listener != null) listener.onPickImage();
        });
        root.findViewById(R.id.btn_chat_camera).setOnClickListener(v -> {
            if (listener != null) listener.onVideoRequest();
        });
        root.findViewById(R.id.btn_chat_gift).setOnClickListener(v -> {
            if (listener != null) listener.onGiftClick();
        });
        root.findViewById(R.id.btn_chat_video).setOnClickListener(v -> {
            if (listener != null) listener.onUserCardClick();
        });
        root.findViewById(R.id.btn_chat_voice).setOnClickListener(v -> {
            if (listener != null) listener.onUserDetailClick();
        });
        // Any deletion reported by ChatManager reloads the list from the newest message.
        ChatManager.getInstance().setDeleteListener(message -> refresh());
    }

    /**
     * Loads the newest messages, marks the chat read and starts taking new messages.
     */
    public void start() {
        // Guarded because EventBus rejects a second registration of the same subscriber, and start
        // may run more than once before destroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadHistory(true);
        ChatManager.getInstance().markRead(peerId, false);
    }

    /**
     * Loads the chat again from the newest message.
     */
    public void refresh() {
        loadHistory(true);
    }

    private void loadHistory(boolean fromNewest) {
        // A pending request blocks every load, including one from the newest. Once the oldest
        // message has been seen, only loads of older pages stop.
        if (loadingHistory || (!fromNewest && allHistoryLoaded)) {
            return;
        }
        loadingHistory = true;
        // null asks for the newest page; otherwise the page ends before the first message shown.
        ImMessageBean before = fromNewest ? null : adapter.getFirstMessage();
        ChatManager.getInstance().getHistory(peerId, before, PAGE_SIZE, list -> {
            // Cleared before the adapter check, so a later load can run even when this answer is
            // dropped.
            loadingHistory = false;
            // destroy nulls the adapter, so an answer arriving after it is dropped.
            if (adapter == null) {
                return;
            }
            labelTimes(list);
            if (fromNewest) {
                // Example: 20 returned means there may be more; 7 returned means the oldest
                // message was reached.
                allHistoryLoaded = list.size() < PAGE_SIZE;
                // Cleared and then set, so the list shows only this page, scrolled to the newest
                // message.
                adapter.clearMessages();
                adapter.setMessages(list);
                adapter.scrollToBottom();
            } else {
                allHistoryLoaded = list.size() < PAGE_SIZE;
                // Older messages go on top. Time labels were set within this page only, without
                // comparing to the messages already shown.
                adapter.prependMessages(list);
            }
        });
    }

    /**
     * Gives a time label to the first message and to each one outside the time group of the
     * label before it.
     */
    private void labelTimes(List<ImMessageBean> list) {
        // The last message that got a label. Each message is compared with it, not with its
        // neighbour, so a run of messages in the first one's group gets one label.
        ImMessageBean labelled = null;
        for (ImMessageBean message : list) {
            if (labelled == null || !TimeFormatUtils.isSameTimeGroup(message.getmShowTime(), labelled.getmShowTime())) {
                // System chats get the detailed time format, others the short one.
                message.setmShowTimeString(UserSession.getInstance().isSystemIm(peerId)
                        ? TimeFormatUtils.formatDetailedTime(message.getmShowTime())
                        : TimeFormatUtils.formatTime(message.getmShowTime()));
                labelled = message;
            }
        }
    }

    /**
     * The typed text goes out as one message; blank input sends nothing.
     */
    private void sendText() {
        String text = input.getText().toString();
        // The trim is only for the check. "  hi " goes out with its spaces, while "   " sends
        // nothing.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        adapter.sendMessage(ChatManager.getInstance().createMessage(peerId, text));
        input.setText("");
    }

    public void sendImage(String path) {
        // A missing path or one that is not a file sends nothing and reports nothing.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        ImMessageBean message = ChatManager.getInstance().createImageMessage(peerId, path);
        message.setImageFile(new File(path));
        adapter.sendMessage(message);
    }

    private void startRecording() {
        // Without the permission nothing is recorded; the listener is asked to obtain it, and the
        // user has to press again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) listener.onPermissionRequest();
            return;
        }
        // Named by the current millisecond, so each clip gets its own file.
        recordPath = FileUtils2.getFilePath(context, "audioRecorderEx", System.currentTimeMillis() + ".wav");
        recorder = AudioRecorder.create(context);
        recorder.setOutputPath(recordPath);
        recorder.prepare();
        recorder.start();
        // Taken after start, so prepare and start do not count toward the clip's length.
        recordStart = System.currentTimeMillis();
        recordButton.setText("松开 发送");
    }

    /**
     * A clip shorter than a second is dropped.
     */
    private void stopRecording(boolean send) {
        // A release with no recording running, as after a denied permission, does nothing.
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        // Cleared before the checks, so a second stop is ignored.
        recorder = null;
        recordButton.setText("按住 说话");
        // Whole seconds, rounded down: a 1.9 s hold gives 1 and is sent as 1 s, while a 0.8 s hold
        // gives 0 and is dropped.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        File file = new File(recordPath);
        // A cancelled, too-short or unwritten clip is deleted. Only a too-short release shows the
        // toast.
        if (!send || seconds < 1 || !file.isFile()) {
            if (send) ToastUtils.showToast("说话时间太短");
            file.delete();
            return;
        }
        adapter.sendMessage(ChatManager.getInstance().createVoiceMessage(peerId, recordPath, seconds));
    }

    private void showEmojiPanel(boolean show) {
        emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener gets the panel's layout height while it is shown and 0 when it is hidden,
        // so the input area can make room.
        if (listener != null) listener.onBottomMarginChanged(show ? emojiPanel.getLayoutParams().height : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean message) {
        // Every registered presenter receives each posted message, so messages from other chats
        // are skipped here, as is every message after destroy.
        if (adapter == null || !peerId.equals(message.getUid())) {
            return;
        }
        adapter.addMessage(message);
        // Only the peer's messages mark the chat read, since it is open on screen.
        if (!message.isFromSelf()) {
            ChatManager.getInstance().markRead(peerId, false);
        }
        // For type 5, the animation plays for both sides, only the peer's gifts reach the
        // activity's received-gift display, and the intimacy is reloaded.
        if (message.getType() == 5) {
            if (listener != null) listener.onGiftSelected(giftOf(message));
            if (!message.isFromSelf() && context instanceof ChatRoomActivity) {
                ((ChatRoomActivity) context).showReceivedGift(message.getmGiftBean());
            }
            loadIntimacy();
        }
    }

    /**
     * The gift of a gift message, with its animation.
     */
    private static DressingCenterEntity giftOf(ImMessageBean message) {
        // The gift is JSON held in the message's custom element, read as UTF-8.
        // SupportNonPublicField lets fastjson fill non-public fields.
        byte[] data = message.getTimRawMessage().getCustomElem().getData();
        return JSON.parseObject(new String(data, StandardCharsets.UTF_8), DressingCenterEntity.class, Feature.SupportNonPublicField);
    }

    private void loadIntimacy() {
        // Fetches the peer's profile only to pass its intimacy on; an answer without data is
        // ignored.
        HttpUtils.getUserInfo(peerId, new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                if (listener != null && entity.getData() != null) {
                    listener.onIntimacyChanged(entity.getData().getIntimate());
                }
            }
        });
    }

    public void onLayoutChanged() {
        if (adapter != null) {
            // Keeps the newest message in view after a layout change.
            adapter.scrollToBottom();
        }
    }

    /**
     * Back closes the emoji panel first, then the room.
     */
    public void handleBackPress() {
        // Null-checked because back can be pressed before init has built the panel.
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            showEmojiPanel(false);
        } else if (listener != null) {
            listener.onCloseClick();
        }
    }

    public void onPause() {
        // A clip still recording is discarded, not sent, when the screen pauses.
        if (recorder != null) {
            stopRecording(false);
        }
        // Releases the player; the adapter then resets its voice state.
        onVoiceStopped();
        if (adapter != null) {
            adapter.stopVoice();
        }
    }

    public void onResume() {
        ChatManager.getInstance().markRead(peerId, false);
    }

    public void destroy() {
        // Unregistered first, so no message is handled while the rest is torn down.
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().setDeleteListener(null);
        // onPause runs while the adapter is still set, so its voice state is reset before the
        // adapter is released.
        onPause();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        listener = null;
    }

    /**
     * Shows the chat's pictures full screen, from the tapped one; a tap closes them.
     */
    @Override
    public void onImageClick(MyImageView imageView, int x, int y) {
        // The adapter gathers the chat's image messages and the index of the tapped one.
        ImChatImageBean images = adapter.collectImageMessages(imageView.getImMessageBean());
        // A plain full-screen Dialog holding a horizontal RecyclerView, opened at the tapped
        // picture.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ImageMessageAdapter imageAdapter = new ImageMessageAdapter(context, images.getList());
        imageAdapter.setListener(dialog::dismiss);
        pager.setAdapter(imageAdapter);
        pager.scrollToPosition(images.getPosition());
        dialog.setContentView(pager);
        dialog.show();
    }

    @Override
    public void onVoiceStopped() {
        // Released and nulled, so the next clip starts with a new player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDriverLoaded(DressingCenterEntity entity) {
        if (listener != null) listener.onGiftSelected(entity);
    }

    @Override
    public void onAvatarClick(String uid) {
        Navigator.openUserHome(context, uid);
    }

    @Override
    public void onVoiceDownloaded(File file) {
        // Any clip still playing stops first, so only one player exists at a time.
        onVoiceStopped();
        player = new AudioPlayer(context);
        // When the clip ends, the adapter clears its playing mark.
        player.setPlayEndListener(() -> {
            if (adapter != null) adapter.stopVoice();
        });
        player.play(file.getAbsolutePath());
    }
}

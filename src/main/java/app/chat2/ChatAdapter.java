/*
 * Adapts the list of chat messages between the signed-in user and one peer for a RecyclerView.
 * Each message's type and sender side map to a view type, and each view type has a holder that
 * binds it. Messages enter through setMessages, prependMessages, addMessage or sendMessage, and
 * sendMessage later refreshes its row with a non-null payload so holders skip content binding and
 * redo send status. Voice playback state lives here: playingVoice, the looping voiceAnimator and
 * the frozen RecyclerView layout are set and cleared together by the voice click listener,
 * stopVoiceIfPlaying and stopVoice. Ornaments from two asynchronous requests skin bubbles and
 * avatars on each bind. onAttachedToRecyclerView must run before addMessage, scrollToBottom or a
 * long press.
 */
package app.chat2;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.BubbleImLayout;
import com.dorlenia.quelian.custom.ChatVoiceLayout;
import com.dorlenia.quelian.custom.MyImageView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.entity.ChatReceiveGiftBean;
import com.dorlenia.quelian.entity.DressingAllEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ImChatImageBean;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.entity.ImMsgLocationBean;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ninepatch.NinePatchBitmapFactory;

import callback.ResultCallback2;
import app.callback.SendFinishCallback;
import app.chat.ChatManager;
import app.image.ImageLoader;
import app.session.UserSession;
import app.text.ContentTextFormatter;
import app.text.TimeFormatUtils;
import app.util2.CallInitiator;
import app.util2.ClickThrottle;
import app.util2.DensityUtils;
import app.util2.Md5Util;
import app.util2.SpanUtils;
import app.util2.StringResources;
import app.util2.ToastUtils;
import gift.view.SvgaGiftView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All chat state sits in the adapter, and the holder classes are inner, non-static classes, so
 * they read its fields (ornaments, listeners, icons, context) directly instead of receiving them.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks to the host screen; every call site in this adapter checks for a null listener
     * first, so each one fires only while a listener is set.
     */
    public interface ChatListener {
        /**
         * Receives the tapped image view together with its on-screen x and y, read into the shared
         * screenLocation buffer at the moment of the tap.
         */
        void onImageClick(MyImageView imageView, int x, int y);
        /**
         * Fires when playback ends by tapping the playing clip again, or when its message is
         * deleted or recalled; stopVoice does not fire it.
         */
        void onVoiceStopped();
        /**
         * Fires when the own ornament response contains a driver entry; that driver is also cached
         * in ChatManager.
         */
        void onDriverLoaded(DressingCenterEntity entity);
        void onAvatarClick(String uid);
        /**
         * Fires from voiceCallback with the downloaded clip, after the list has been frozen and
         * the frame animation started.
         */
        void onVoiceDownloaded(File file);
    }

    /**
     * The most recently shown long-press popup; its own buttons dismiss it through this field, and
     * each new long press replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Ornament sets for the signed-in user and the peer. They stay null until the loadOrnaments
     * responses arrive, and while null the bubbles fall back to the default drawn background.
     */
    private DressingAllEntity ownDressing, peerDressing;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The voice layout whose clip is downloading or playing, or null. The animator reads it on
     * every frame, and the click listener compares its message by identity to choose between stop
     * and switch.
     */
    private ChatVoiceLayout playingVoice;
    private ValueAnimator voiceAnimator;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list; a list index equals the adapter position, which the voice holders rely on when
     * they tag their layout with it.
     */
    private List<ImMessageBean> messages;
    private UserEntity selfUser, peerUser;
    /**
     * mapKey and mapSecret feed the static map request and its signature in LocationHolder.
     */
    private String peerId, selfAvatar, peerAvatar, mapKey, mapSecret;
    /**
     * Two-element buffer reused for screen and window coordinates by the image click and
     * long-press handlers.
     */
    private int[] screenLocation;
    /**
     * Fixed display width in pixels for images that have just been downloaded; their height is
     * scaled from it.
     */
    private int imageMaxWidth;
    private ChatListener listener;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener voiceClickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * One download callback shared by every clip passed to ChatManager.downloadVoice.
     */
    private ResultCallback2<File> voiceCallback;
    /**
     * Loaded once in the constructor and shared by every InfoHolder bind.
     */
    private Drawable selfNoticeIcon, peerNoticeIcon, selfActionIcon, peerActionIcon;

    /**
     * Reads the signed-in user from UserSession for the own avatar and builds every shared
     * listener once, so each holder reuses the same instances. It then sends the ornament
     * requests. peerUser must be non-null because its avatar is read right away.
     */
    public ChatAdapter(Context context, String peerId, UserEntity peerUser) {
        this.context = context;
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        selfUser = UserSession.getInstance().getUser();
        this.peerUser = peerUser;
        this.peerId = peerId;
        selfAvatar = selfUser.getAvatar();
        peerAvatar = peerUser.getAvatar();
        screenLocation = new int[2];
        imageMaxWidth = DensityUtils.dpToPx(120);
        // Reports the uid stored under R.id.tag_avatar. Only peer rows set that tag, so taps on
        // the own avatar do nothing.
        avatarClickListener = v -> {
            Object uid = v.getTag(R.id.tag_avatar);
            if (uid != null && listener != null) {
                listener.onAvatarClick((String) uid);
            }
        };
        // Throttled by ClickThrottle, so a burst of taps opens the viewer only once. It passes the
        // view and its current on-screen position.
        imageClickListener = v -> {
            if (!ClickThrottle.isNotFastClick()) {
                return;
            }
            MyImageView imageView = (MyImageView) v;
            imageView.getLocationOnScreen(screenLocation);
            if (listener != null) {
                listener.onImageClick(imageView, screenLocation[0], screenLocation[1]);
            }
        };
        // Runs once downloadVoice delivers the file. Freezing the layout stops the list from
        // laying out or scrolling while the clip plays, and starting the animator drives the
        // frames of playingVoice.
        voiceCallback = file -> {
            if (recyclerView != null) {
                recyclerView.setLayoutFrozen(true);
            }
            if (voiceAnimator != null) {
                voiceAnimator.start();
            }
            if (listener != null) {
                listener.onVoiceDownloaded(file);
            }
        };
        voiceClickListener = v -> {
            if (!ClickThrottle.isNotFastClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag is the adapter position written by a voice holder's full bind, so it indexes
            // messages directly.
            int index = (int) tag;
            ImMessageBean message = messages.get(index);
            // The old layout is unfrozen and showIdle() is called on it before playingVoice is
            // reassigned. Otherwise the previous clip's layout would keep its state.
            if (playingVoice != null) {
                if (recyclerView != null) {
                    recyclerView.setLayoutFrozen(false);
                }
                playingVoice.showIdle();
                // Identity comparison. Tapping the clip that is already playing stops it; tapping
                // any other clip replaces it and starts that clip's download.
                if (playingVoice.getImMessageBean() == message) {
                    playingVoice = null;
                    if (listener != null) {
                        listener.onVoiceStopped();
                    }
                } else {
                    // The new layout becomes playingVoice before the download starts, so the
                    // animator and voiceCallback act on it.
                    playingVoice = (ChatVoiceLayout) v;
                    ChatManager.getInstance().downloadVoice(message, voiceCallback);
                }
            } else {
                playingVoice = (ChatVoiceLayout) v;
                ChatManager.getInstance().downloadVoice(message, voiceCallback);
            }
        };
        // Animates from 0 to 900 in a straight line every 700 ms and repeats until cancelled.
        // Dividing by 300 gives frame 0 for 0–299, frame 1 for 300–599 and frame 2 for 600–899, so
        // each frame lasts about 233 ms. Only release cancels it; while playingVoice is null the
        // updates change nothing.
        voiceAnimator = ValueAnimator.ofFloat(0, 900);
        voiceAnimator.setInterpolator(new LinearInterpolator());
        voiceAnimator.setDuration(700);
        voiceAnimator.setRepeatCount(-1);
        voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
        voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (playingVoice != null) {
                    playingVoice.setFrame((int) (value / 300));
                }
            }
        });
        // long press shows a copy/delete popup above the pressed view
        longClickListener = v -> {
            // The message is read from R.id.tag_first, which holders set on every bind. A view
            // without that tag gets no popup, and the press is not consumed.
            ImMessageBean message = (ImMessageBean) v.getTag(R.id.tag_first);
            if (message == null) {
                return false;
            }
            View popLayout = null;
            // A type 1 message from self gets copy and delete, any other own message gets delete
            // only, and a type 1 message from the peer gets copy only. Peer messages of other
            // types end up with no layout and no popup.
            if (message.getType() == 1 && message.isFromSelf()) {
                // Popup layouts are inflated without a parent, so their size comes from the
                // PopupWindow built below: wrap-content width and 30 dp height.
                popLayout = LayoutInflater.from(this.context).inflate(R.layout.layout_message_pop_self_text, null);
                popLayout.findViewById(R.id.tag_first).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the raw text that ChatManager extracts for the message, not the
                        // formatted text shown in the bubble.
                        String text = ChatManager.getInstance().getMessageText(message);
                        ClipboardManager manager = (ClipboardManager) ChatAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("text", text));
                        ToastUtils.showToastRes(R.string.message_copy_success);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                popLayout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback stops first, so playingVoice never points at a deleted voice
                        // message. ChatManager then deletes the message; this adapter's list is
                        // not changed here.
                        stopVoiceIfPlaying(message);
                        ChatManager.getInstance().deleteMessage(peerUser.getId(), message, false);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            } else if (message.getType() != 1 && message.isFromSelf()) {
                popLayout = LayoutInflater.from(this.context).inflate(R.layout.layout_message_pop_self_other, null);
                popLayout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVoiceIfPlaying(message);
                        ChatManager.getInstance().deleteMessage(peerUser.getId(), message, false);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            } else if (message.getType() == 1 && !message.isFromSelf()) {
                popLayout = LayoutInflater.from(this.context).inflate(R.layout.layout_message_pop_peer_text, null);
                popLayout.findViewById(R.id.tag_first).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = ChatManager.getInstance().getMessageText(message);
                        ClipboardManager manager = (ClipboardManager) ChatAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("text", text));
                        ToastUtils.showToastRes(R.string.message_copy_success);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
            if (popLayout == null) {
                return false;
            }
            // Takes the pressed view's window coordinates. The popup goes at its left edge, 30 dp
            // above its top, which matches the popup's 30 dp height.
            v.getLocationInWindow(screenLocation);
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = DensityUtils.dpToPx(30);
            // Focusable, so the popup takes touches. A background drawable together with
            // outside-touchable lets a touch outside the popup dismiss it.
            PopupWindow popupWindow = new PopupWindow(popLayout, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(recyclerView, Gravity.START | Gravity.TOP,
                    screenLocation[0], screenLocation[1] - DensityUtils.dpToPx(30));
            this.popupWindow = popupWindow;
            return true;
        };
        selfNoticeIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_chat_self_notice);
        peerNoticeIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_chat_other_notice);
        selfActionIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_chat_self_action);
        peerActionIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_chat_other_action);
        // The requests leave from the constructor, so a response may arrive before setListener is
        // called. In that case onDriverLoaded is skipped, but the driver is still cached.
        loadOrnaments();
    }

    /**
     * Acts only when the message is a voice message (type 3) and is the very instance playingVoice
     * shows. It resets the layout, unfreezes the list, clears the state and reports
     * onVoiceStopped. It is called before delete and recall.
     */
    private void stopVoiceIfPlaying(ImMessageBean message) {
        if (message.getType() == 3 && playingVoice != null && playingVoice.getImMessageBean() == message) {
            playingVoice.showIdle();
            if (recyclerView != null) {
                recyclerView.setLayoutFrozen(false);
            }
            playingVoice = null;
            if (listener != null) {
                listener.onVoiceStopped();
            }
        }
    }

    /**
     * Two requests with results arriving in any order. The peer's ornaments cover chat and avatar.
     * Our own ornaments, fetched with a null id, also include the driver. Each result triggers notifyDataSetChanged()
     * so visible bubbles pick up the skin.
     */
    private void loadOrnaments() {
        HttpUtils.userDefaultOrnament(peerId, "chat,avatar", new HttpEntityCallBack<BaseEntity<DressingAllEntity>>() {
            @Override
            public void onSuccess(BaseEntity<DressingAllEntity> entity, String errMsg) {
                // A response without data leaves peerDressing null, so peer bubbles keep the
                // default background.
                peerDressing = entity.getData();
                notifyDataSetChanged();
            }
        });
        HttpUtils.userDefaultOrnament(null, "chat,avatar,driver", new HttpEntityCallBack<BaseEntity<DressingAllEntity>>() {
            @Override
            public void onSuccess(BaseEntity<DressingAllEntity> entity, String errMsg) {
                ownDressing = entity.getData();
                notifyDataSetChanged();
                if (ownDressing != null && ownDressing.getDriver() != null) {
                    if (listener != null) {
                        listener.onDriverLoaded(ownDressing.getDriver());
                    }
                    // The driver is cached under the peer's id, whether or not a listener is set.
                    ChatManager.getInstance().cacheDriver(peerId, ownDressing.getDriver());
                }
            }
        });
    }

    /**
     * Picks the ornament set by sender side. Without a chat ornament, the BubbleImLayout draws its
     * default bubble. With one, it stops drawing, turns the text black and loads the ornament
     * image as the text view's background. Roots that are not a BubbleImLayout are left untouched.
     */
    private void applyChatSkin(View holderRoot, View textView, boolean fromSelf) {
        if (!(holderRoot instanceof BubbleImLayout)) {
            return;
        }
        BubbleImLayout bubbleImLayout = (BubbleImLayout) holderRoot;
        if (fromSelf) {
            if (ownDressing == null || ownDressing.getChat() == null) {
                bubbleImLayout.setDraw(true);
                bubbleImLayout.requestLayout();
                return;
            }
            if (textView instanceof TextView) {
                ((TextView) textView).setTextColor(Color.BLACK);
            }
            String material = ownDressing.getChat().getMaterial();
            bubbleImLayout.setDraw(false);
            bubbleImLayout.requestLayout();
            applyBubbleSkin(textView, material, bubbleImLayout);
        } else {
            if (peerDressing == null || peerDressing.getChat() == null) {
                bubbleImLayout.setDraw(true);
                bubbleImLayout.requestLayout();
                return;
            }
            if (textView instanceof TextView) {
                ((TextView) textView).setTextColor(Color.BLACK);
            }
            String material = peerDressing.getChat().getMaterial();
            bubbleImLayout.setDraw(false);
            bubbleImLayout.requestLayout();
            applyBubbleSkin(textView, material, bubbleImLayout);
        }
    }

    /**
     * Loads the material URL as a bitmap. Only a raw nine-patch bitmap becomes a NinePatchDrawable
     * set as the background of role; any other bitmap takes the fallback below.
     */
    private void applyBubbleSkin(View role, String material, BubbleImLayout bubbleImLayout) {
        ImageLoader.loadBitmap(context, material, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (NinePatchBitmapFactory.isRawNinePatchBitmap(bitmap)) {
                    NinePatchDrawable d = NinePatchBitmapFactory.create9PatchDrawable(context, bitmap, null);
                    role.setBackground(d);
                } else {
                    // not a nine-patch: fall back to the default drawn bubble
                    bubbleImLayout.setDraw(true);
                    bubbleImLayout.requestLayout();
                    if (role instanceof TextView) {
                        ((TextView) role).setTextColor(Color.WHITE);
                    }
                }
            }
        });
    }

    /**
     * Public way for the host to end playback: it resets the layout, clears playingVoice and
     * unfreezes the list, without calling onVoiceStopped.
     */
    public void stopVoice() {
        if (playingVoice != null) {
            playingVoice.showIdle();
        }
        playingVoice = null;
        if (recyclerView != null) {
            recyclerView.setLayoutFrozen(false);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each message type gets a peer view type and a self view type. For types 1 to 6 the peer
        // type is odd and the self type even; type 9 gives 14 for the peer and 15 for self. Types
        // 7 and 10 use one view type whatever the sender, and any other type returns 0. For
        // example, a voice message (type 3) sent by self becomes view type 6, bound by
        // SelfVoiceHolder.
        ImMessageBean message = messages.get(position);
        switch (message.getType()) {
            case 1: {
                return message.isFromSelf() ? 2 : 1;
            }
            case 2: {
                return message.isFromSelf() ? 4 : 3;
            }
            case 3: {
                return message.isFromSelf() ? 6 : 5;
            }
            case 4: {
                return message.isFromSelf() ? 8 : 7;
            }
            case 5: {
                return message.isFromSelf() ? 10 : 9;
            }
            case 6: {
                return message.isFromSelf() ? 12 : 11;
            }
            case 7: {
                return 13;
            }
            case 9: {
                return message.isFromSelf() ? 15 : 14;
            }
            case 10: {
                return 16;
            }
            default:
                return 0;
        }
    }

    /**
     * Inserts older messages at the front in their given order. Every existing position shifts, so
     * the whole list is rebound, which also refreshes the position tags that voice holders read.
     * Null or empty input does nothing.
     */
    public void prependMessages(List<ImMessageBean> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(0, messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and refreshes, even when the list was already empty.
     */
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Collects every type 2 message in list order, plus the index of click within that subset. If
     * click is not an image in the list, the index stays 0. For example, with [text, image A,
     * voice, image B] and click B, it returns [A, B] with index 1.
     */
    public ImChatImageBean collectImageMessages(ImMessageBean click) {
        List<ImMessageBean> messages = new ArrayList<>();
        int index = 0;
        for (int i = 0, len = this.messages.size(); i < len; i++) {
            ImMessageBean message = this.messages.get(i);
            if (message.getType() == 2) {
                messages.add(message);
                if (message == click) {
                    index = messages.size() - 1;
                }
            }
        }
        return new ImChatImageBean(messages, index);
    }

    /**
     * Returns the oldest loaded message, or null when none are loaded.
     */
    public ImMessageBean getFirstMessage() {
        if (null == messages || 0 == messages.size()) {
            return null;
        }
        return messages.get(0);
    }

    /**
     * Appends one message and returns its index, which is the old size. For example, with 5
     * messages it returns 5 and compares findLastVisibleItemPosition() against 4. It returns -1 only for a null message or
     * list. The list and layout manager must already be set through onAttachedToRecyclerView().
     */
    public int addMessage(ImMessageBean message) {
        if (messages == null || message == null) {
            return -1;
        }
        // size is both the new message's index and the return value; position is the index of the
        // current last row, or -1 when the list is empty.
        int size = messages.size();
        int position = size - 1;
        int sizes = size;
        // the new message gets a time label only if it falls outside the last labelled message's time group
        for (int k = sizes - 1; k >= 0; k--) {
            ImMessageBean last = messages.get(k);
            if (TextUtils.isEmpty(last.getmShowTimeString())) {
                continue;
            }
            // In the same time group, the label stays empty. Otherwise a system conversation (per
            // UserSession.isSystemIm) gets the detailed format and any other conversation the
            // normal one. The loop stops at the first labelled message either way, so if no
            // message has a label, the new one gets none.
            if (TimeFormatUtils.isSameTimeGroup(message.getmShowTime(), last.getmShowTime())) {
                ;
            } else if (UserSession.getInstance().isSystemIm(peerId)) {
                message.setmShowTimeString(TimeFormatUtils.formatDetailedTime(message.getmShowTime()));
            } else {
                message.setmShowTimeString(TimeFormatUtils.formatTime(message.getmShowTime()));
            }
            break;
        }
        messages.add(message);
        // Only the insertion is signalled, so the rows already shown keep their binding.
        notifyItemInserted(size);
        // The branch depends on whether findLastVisibleItemPosition() equals the previous last index before the append.
        if (layoutManager.findLastVisibleItemPosition() != position) {
            // Taken when the previous last row is not the last visible one: the list scrolls
            // smoothly to the new row.
            recyclerView.smoothScrollToPosition(size);
        } else {
            // Taken when the previous last row is the last visible one. An empty list also lands
            // here, since position is -1 and findLastVisibleItemPosition returns -1 when no row is
            // visible, so the first message is jumped to.
            recyclerView.scrollToPosition(size);
        }
        return size;
    }

    /**
     * Marks the message as loading so self holders show their spinner, appends it, then sends it
     * through ChatManager.
     */
    public void sendMessage(ImMessageBean message) {
        message.setLoading(true);
        final int position = addMessage(message);
        if (position != -1) {
            ChatManager.getInstance().sendMessage(peerId, message, new SendFinishCallback() {
                @Override
                public void onSendFinish(boolean isSuccess) {
                    // The flags live on the message itself, so any holder that binds it later also
                    // shows the final state.
                    message.setLoading(false);
                    if (!isSuccess) {
                        message.setSendFail(true);
                        ToastUtils.showToast(StringResources.getString(R.string.send_fah) + "!!!!");
                    }
                    // The index is looked up again because prepends may have shifted the row since
                    // it was added. A message no longer in the list is not refreshed.
                    int index = messages.indexOf(message);
                    if (index != -1) {
                        // The non-null payload makes holders skip content binding and update only
                        // their status views, so the spinner hides and, on failure, the
                        // send-failed mark appears.
                        notifyItemChanged(index, "payload");
                    }
                }
            });
        }
    }

    /**
     * Finds the first message whose underlying IM SDK message has msgId, stops it if it is the
     * playing clip, and changes it to type 7, which getItemViewType maps to the relation-tip row.
     * The change carries no payload, and the view type changes, so the row is rebound in a holder
     * of the new type. An empty list, an empty id or no match does nothing.
     */
    public void recallMessage(String msgId) {
        if (messages == null || 0 == messages.size() || TextUtils.isEmpty(msgId)) {
            return;
        }
        for (int i = 0, len = messages.size(); i < len; i++) {
            ImMessageBean message = messages.get(i);
            V2TIMMessage timRawMessage = message.getTimRawMessage();
            if (timRawMessage != null && msgId.equals(timRawMessage.getMsgID())) {
                stopVoiceIfPlaying(message);
                message.setType(7);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager must be a LinearLayoutManager. addMessage and scrollToBottom use it,
        // and the long-press popup is anchored to this RecyclerView.
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Cancels the looping voice animation, the only place it is stopped. It also drops the host
     * listener, the image and voice click listeners and the context.
     */
    public void release() {
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        listener = null;
        imageClickListener = null;
        voiceClickListener = null;
        context = null;
    }

    /**
     * Jumps to the last row without animation. It does nothing when the list is empty or before a
     * layout manager is attached.
     */
    public void scrollToBottom() {
        if (messages.size() > 0) {
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(messages.size() - 1, Integer.MIN_VALUE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // binding is done in the payload overload below
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        // Only the first payload is used; an empty payload list means a full bind and is passed on
        // as null. Every holder extends TimeHolder, so the cast holds for every holder that
        // onCreateViewHolder creates.
        Object payload = list.size() > 0 ? list.get(0) : null;
        TimeHolder holder = (TimeHolder) viewHolder;
        holder.bind(messages.get(position), position, payload);
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder obj = null;
        switch (i) {
            case 1: {
                obj = new TextHolder(inflater.inflate(R.layout.item_message_text, viewGroup, false));
                break;
            }
            case 2: {
                obj = new SelfTextHolder(inflater.inflate(R.layout.item_message_self_text, viewGroup, false));
                break;
            }
            case 3: {
                obj = new ImageHolder(inflater.inflate(R.layout.item_message_image, viewGroup, false));
                break;
            }
            case 4: {
                obj = new SelfImageHolder(inflater.inflate(R.layout.item_message_self_image, viewGroup, false));
                break;
            }
            case 5: {
                obj = new VoiceHolder(inflater.inflate(R.layout.item_message_voice, viewGroup, false));
                break;
            }
            case 6: {
                obj = new SelfVoiceHolder(inflater.inflate(R.layout.item_message_self_voice, viewGroup, false));
                break;
            }
            case 7: {
                obj = new LocationHolder(inflater.inflate(R.layout.item_message_location, viewGroup, false));
                break;
            }
            case 8: {
                obj = new SelfLocationHolder(inflater.inflate(R.layout.item_message_self_location, viewGroup, false));
                break;
            }
            case 9: {
                obj = new GiftHolder(inflater.inflate(R.layout.item_message_gift, viewGroup, false));
                break;
            }
            case 10: {
                obj = new GiftHolder(inflater.inflate(R.layout.item_message_self_gift, viewGroup, false));
                break;
            }
            case 11: {
                obj = new InfoHolder(inflater.inflate(R.layout.item_message_info, viewGroup, false));
                break;
            }
            case 12: {
                obj = new InfoHolder(inflater.inflate(R.layout.item_message_self_info, viewGroup, false));
                break;
            }
            case 13: {
                obj = new RelationTipHolder(inflater.inflate(R.layout.item_message_relation_tip, viewGroup, false));
                break;
            }
            case 14: {
                obj = new LoverHolder(inflater.inflate(R.layout.item_message_text, viewGroup, false));
                break;
            }
            case 15: {
                obj = new SelfLoverHolder(inflater.inflate(R.layout.item_message_self_text, viewGroup, false));
                break;
            }
            case 16: {
                obj = new SystemTipHolder(inflater.inflate(R.layout.item_message_relation_tip, viewGroup, false));
                break;
            }
        }
        return obj;
    }

    /**
     * Replaces the whole list. Null or empty input is ignored, so clearMessages is the way to
     * empty the list.
     */
    public void setMessages(List<ImMessageBean> messages) {
        if (this.messages != null && messages != null && messages.size() > 0) {
            this.messages.clear();
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Base of every holder. It shows the message's precomputed time label and hides the time view
     * when the label is empty. Only full binds touch the label, so payload refreshes leave it as
     * it was.
     */
    class TimeHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        public TimeHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
        }

        void bind(ImMessageBean message, int position, Object payload) {
            if (payload == null) {
                String showTimeString = message.getmShowTimeString();
                if (TextUtils.isEmpty(showTimeString)) {
                    if (timeText.getVisibility() != View.GONE) {
                        timeText.setVisibility(View.GONE);
                    }
                } else {
                    if (timeText.getVisibility() != View.VISIBLE) {
                        timeText.setVisibility(View.VISIBLE);
                    }
                    timeText.setText(showTimeString);
                }
            }
        }
    }

    /**
     * Adds the avatar and, for own messages, the SVGA avatar ornament. Self and peer rows have
     * separate view types, so each holder instance always shows one side.
     */
    class BaseMessageHolder extends TimeHolder {
        ImageView avatarView;
        RelativeLayout bubbleLayout;

        private SvgaGiftView avatarDressing;

        public BaseMessageHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            bubbleLayout = itemView.findViewById(R.id.layout_bg);
            avatarView.setOnClickListener(avatarClickListener);
        }

        @Override
        void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            // Own rows show selfAvatar without a uid tag, so avatarClickListener ignores taps on
            // them; peer rows store the uid that the click reports.
            if (message.isFromSelf()) {
                ImageLoader.displayUrl(context, selfAvatar, avatarView);
                if (bubbleLayout != null) {
                    if (ownDressing != null && ownDressing.getAvatar() != null) {
                        DressingCenterEntity avatar = ownDressing.getAvatar();
                        // The ornament view is created once per holder on bubbleLayout. It is
                        // played only when not already playing, so rebinding does not restart a
                        // running animation.
                        if (null == avatarDressing) {
                            avatarDressing = new SvgaGiftView(context, bubbleLayout);
                            avatarDressing.onAddToParent();
                            avatarDressing.prepare();
                        }
                        if (!avatarDressing.isPlaying()) {
                            avatarDressing.playForced(avatar.getMaterial());
                        }
                    }
                }
            } else {
                ImageLoader.displayUrl(context, peerAvatar, avatarView);
                avatarView.setTag(R.id.tag_avatar, message.getUid());
            }
        }
    }

    /**
     * Text row for either side. The long-press tag is set on every bind, the text only on full
     * binds, and the chat skin is reapplied each time.
     */
    class TextHolder extends BaseMessageHolder {
        TextView textView;
        View bubbleView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            bubbleView = itemView.findViewById(R.id.bubble);
            bubbleView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            bubbleView.setTag(R.id.tag_first, message);
            if (payload == null) {
                String messageText = ChatManager.getInstance().getMessageText(message);
                if (!TextUtils.isEmpty(messageText)) {
                    textView.setText(ContentTextFormatter.format(messageText));
                }
            }
            // Runs on payload binds too, so the status-only refresh after sending also reloads the
            // skin image.
            applyChatSkin(bubbleView, textView, message.isFromSelf());
        }
    }

    /**
     * Adds the sending spinner and the failure mark, updated on every bind, including the payload
     * binds from sendMessage. Hidden views are set to INVISIBLE, so they keep their space in the
     * row.
     */
    class SelfTextHolder extends TextHolder {

        View sendFailView, loadingView;

        public SelfTextHolder(View itemView) {
            super(itemView);
            sendFailView = itemView.findViewById(R.id.send_fah);
            loadingView = itemView.findViewById(R.id.loading);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (message.isSendFail()) {
                if (sendFailView.getVisibility() != View.VISIBLE) {
                    sendFailView.setVisibility(View.VISIBLE);
                }
            } else if (sendFailView.getVisibility() == View.VISIBLE) {
                sendFailView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows one of two fixed strings, chosen by sender side, for type 7 messages, including those
     * that recallMessage converted. The text is set on every bind, payload or not.
     */
    class RelationTipHolder extends TimeHolder {
        TextView tipText;

        public RelationTipHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tip);
        }

        @Override
        void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            tipText.setText(message.isFromSelf() ?
                    R.string.chat_relation_tip_self :
                    R.string.chat_relation_tip_other);
        }
    }

    /**
     * Shows the message's own tip text for type 10 messages, on every bind.
     */
    class SystemTipHolder extends TimeHolder {

        TextView tipText;

        public SystemTipHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tip);
        }

        @Override
        void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            tipText.setText(message.getSystemTips());
        }
    }

    /**
     * Peer row for type 9. It shows the relationship text from the message's lover data, which
     * must be present, and unlike TextHolder it applies no chat skin.
     */
    class LoverHolder extends BaseMessageHolder {
        TextView textView;
        View bubbleView;

        public LoverHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            bubbleView = itemView.findViewById(R.id.bubble);
            bubbleView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            bubbleView.setTag(R.id.tag_first, message);
            if (payload != null) {
                return;
            }

            String content = message.getLoverBean().getRelationship();
            if (!TextUtils.isEmpty(content)) {
                textView.setText(ContentTextFormatter.format(content));
            }
        }
    }

    /**
     * Own-side counterpart of LoverHolder with the same binding. It has no send status views.
     */
    class SelfLoverHolder extends BaseMessageHolder {
        TextView textView;
        View bubbleView;

        public SelfLoverHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            bubbleView = itemView.findViewById(R.id.bubble);
            bubbleView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            bubbleView.setTag(R.id.tag_first, message);
            if (payload != null) {
                return;
            }

            String content = message.getLoverBean().getRelationship();
            if (!TextUtils.isEmpty(content)) {
                textView.setText(ContentTextFormatter.format(content));
            }
        }
    }

    /**
     * Image row for either side. Taps go to imageClickListener with the MyImageView, which carries
     * the message and, once known, its file.
     */
    class ImageHolder extends BaseMessageHolder {
        MyImageView imageView;
        ImMessageBean imageMessage;
        ResultCallback2<File> imageLoadCallback;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            imageView.setOnClickListener(imageClickListener);
            // One callback per holder. It is used only for a result whose message the holder is
            // still bound to, and stores the file on that message so later binds skip the
            // download.
            imageLoadCallback = new ResultCallback2<File>() {
                @Override
                public void onResult(File file) {
                    if (null != imageMessage && null != imageView) {
                        imageMessage.setImageFile(file);
                        imageView.setFile(file);
                        ImageLoader.loadFile(context, file, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onFallback() {
                                ImageLoader.displayFile(context, file, imageView);
                            }

                            @Override
                            public void onLoaded(Drawable drawable) {
                                // scale the height to the fixed image width, keeping the aspect ratio
                                int width = drawable.getIntrinsicWidth();
                                // For a 1080 by 1920 image, with imageMaxWidth 360 px (120 dp at
                                // density 3), height = 1920 / 1080 × 360 = 640. A layout pass is
                                // requested only when the height actually changes.
                                int height = (int) (drawable.getIntrinsicHeight() / (float) width * imageMaxWidth);
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                if (params.height != height) {
                                    params.height = height;
                                    imageView.requestLayout();
                                }
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    }
                }
            };
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            // Recorded before the download starts, so the download callback can compare against
            // it.
            imageMessage = message;
            imageView.setImMessageBean(message);
            File imageFile = message.getImageFile();
            // A file already saved on the message is shown with displayFile directly, without the
            // height scaling that onLoaded applies after a fresh download.
            if (imageFile != null) {
                imageView.setFile(imageFile);
                ImageLoader.displayFile(context, imageFile, imageView);
            } else {
                ChatManager.getInstance().downloadImage(context, message, file -> {
                    if (imageMessage == message) {
                        imageLoadCallback.onResult(file);
                    } else {
                        message.setImageFile(file);
                    }
                });
            }
        }
    }

    /**
     * Own image row. It adds long press on the image and the same status views as SelfTextHolder,
     * refreshed on every bind.
     */
    class SelfImageHolder extends ImageHolder {

        View sendFailView, loadingView;

        public SelfImageHolder(View itemView) {
            super(itemView);
            sendFailView = itemView.findViewById(R.id.send_fah);
            loadingView = itemView.findViewById(R.id.loading);
            imageView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            imageView.setTag(R.id.tag_first, message);
            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (message.isSendFail()) {
                if (sendFailView.getVisibility() != View.VISIBLE) {
                    sendFailView.setVisibility(View.VISIBLE);
                }
            } else if (sendFailView.getVisibility() == View.VISIBLE) {
                sendFailView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Peer voice row. It registers no long-press listener, so no popup appears on it.
     */
    class VoiceHolder extends BaseMessageHolder {
        TextView durationText;
        ChatVoiceLayout voiceView;

        public VoiceHolder(View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.duration);
            voiceView = itemView.findViewById(R.id.voice_layout);
            voiceView.setOnClickListener(voiceClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            // The duration is shown with an "s" suffix, so a value of 5 reads as 5s.
            durationText.setText(message.getVoiceDuration() + "s");
            // voiceClickListener uses this position tag to find the message. The long press uses
            // the separate R.id.tag_first key instead.
            voiceView.setTag(position);
            voiceView.setImMessageBean(message);
            voiceView.setDuration(message.getVoiceDuration());
        }
    }

    /**
     * Own voice row, a separate class from VoiceHolder. It registers long press on both the bubble
     * and the voice view and, like the other self holders, updates send status on every bind.
     */
    class SelfVoiceHolder extends BaseMessageHolder {
        TextView durationText;
        ChatVoiceLayout voiceView;

        View bubbleView, sendFailView, loadingView;

        public SelfVoiceHolder(View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.duration);
            voiceView = itemView.findViewById(R.id.voice_layout);
            voiceView.setOnClickListener(voiceClickListener);
            sendFailView = itemView.findViewById(R.id.send_fah);
            loadingView = itemView.findViewById(R.id.loading);
            bubbleView = itemView.findViewById(R.id.bubble_layout);
            bubbleView.setOnLongClickListener(longClickListener);
            voiceView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            bubbleView.setTag(R.id.tag_first, message);
            voiceView.setTag(R.id.tag_first, message);
            if (payload == null) {
                durationText.setText(message.getVoiceDuration() + "s");
                voiceView.setTag(position);
                voiceView.setImMessageBean(message);
                voiceView.setDuration(message.getVoiceDuration());
            }

            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (message.isSendFail()) {
                if (sendFailView.getVisibility() != View.VISIBLE) {
                    sendFailView.setVisibility(View.VISIBLE);
                }
            } else if (sendFailView.getVisibility() == View.VISIBLE) {
                sendFailView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Location row. It reads the title and address from the location's address field and shows a
     * static map image for its coordinates.
     */
    class LocationHolder extends BaseMessageHolder {
        TextView titleText, addressText;
        ImageView mapView;

        public LocationHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            addressText = itemView.findViewById(R.id.address);
            mapView = itemView.findViewById(R.id.map_view);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            ImMsgLocationBean bean = ChatManager.getInstance().getLocation(message);
            if (bean == null) {
                return;
            }
            try {
                // The address is parsed as a JSON object with name and info. A parse failure, or a
                // null result that makes getString throw, blanks both texts.
                JSONObject json = JSON.parseObject(bean.getAddress());
                titleText.setText(json.getString("name"));
                addressText.setText(json.getString("info"));
            } catch (Exception e) {
                titleText.setText("");
                addressText.setText("");
            }
            int zoom = bean.getZoom();
            // A zoom outside 4 to 18 is replaced by 16; for example, 20 becomes 16 and 10 is kept.
            if (zoom > 18 || zoom < 4) {
                zoom = 16;
            }
            double lat = bean.getLat();
            double lng = bean.getLng();
            // the static map request is signed with a hash of its path plus the secret
            String urlPath = "/ws/staticmap/v2/?center=" + lat + "," + lng + "&key=" + mapKey + "&scale=2&size=200*120&zoom=" + zoom + mapSecret;
            // The sig is the MD5 of that path with mapSecret appended; mapSecret itself is not
            // part of the request URL.
            String sign = Md5Util.md5(urlPath);
            String url = "https://apis.map.qq.com/ws/staticmap/v2/?center=" + lat + "," + lng + "&size=200*120&scale=2&zoom=" + zoom + "&key=" + mapKey + "&sig=" + sign;
            ImageLoader.displayUrl(context, url, mapView);
        }
    }

    /**
     * Own location row. It adds long press on the location layout and the shared status views.
     */
    class SelfLocationHolder extends LocationHolder {

        View bubbleView, sendFailView, loadingView;

        public SelfLocationHolder(View itemView) {
            super(itemView);
            sendFailView = itemView.findViewById(R.id.send_fah);
            loadingView = itemView.findViewById(R.id.loading);
            bubbleView = itemView.findViewById(R.id.location_layout);
            bubbleView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            bubbleView.setTag(R.id.tag_first, message);
            if (message.isLoading()) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (message.isSendFail()) {
                if (sendFailView.getVisibility() != View.VISIBLE) {
                    sendFailView.setVisibility(View.VISIBLE);
                }
            } else if (sendFailView.getVisibility() == View.VISIBLE) {
                sendFailView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gift row for both sides. Content binding stops when the message carries no gift data.
     */
    class GiftHolder extends BaseMessageHolder {
        ImageView iconView;
        TextView nameText, numText;

        public GiftHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.gift_icon);
            nameText = itemView.findViewById(R.id.gift_name);
            numText = itemView.findViewById(R.id.num);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            ChatReceiveGiftBean gift = message.getmGiftBean();
            if (gift == null) {
                return;
            }
            ImageLoader.displayUrl(context, gift.getThumb(), iconView);
            nameText.setText(gift.getName());
            numText.setText(SpanUtils.buildSmallNumber(gift.getNums()));
        }
    }

    /**
     * Info row for both sides. Info type 1 gets the notice icon and starts a video call on tap;
     * any other type gets the action icon and starts a voice call.
     */
    class InfoHolder extends BaseMessageHolder {
        TextView textView;
        ImageView iconView;

        public InfoHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            iconView = itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(ImMessageBean message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload != null) {
                return;
            }
            ChatInfoBean info = message.getmChatInfoBean();
            if (info == null) {
                return;
            }
            textView.setText(info.getContent());
            if (info.getType() == 1) {
                if (message.isFromSelf()) {
                    iconView.setImageDrawable(selfNoticeIcon);
                } else {
                    iconView.setImageDrawable(peerNoticeIcon);
                }
            } else {
                if (message.isFromSelf()) {
                    iconView.setImageDrawable(selfActionIcon);
                } else {
                    iconView.setImageDrawable(peerActionIcon);
                }
            }
            // The click listener is replaced on every full bind, so it reads the current info. The
            // adapter's context must be an AbsActivity for the call to start.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getType() == 1) {
                        CallInitiator.startVideoCall((AbsActivity) context, peerId);
                    } else {
                        CallInitiator.startVoiceCall((AbsActivity) context, peerId);
                    }
                }
            });
        }
    }
}

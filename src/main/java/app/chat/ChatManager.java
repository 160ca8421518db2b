package app.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.entity.ChatReceiveGiftBean;
import com.dorlenia.quelian.entity.ConversationEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.entity.ImMsgLocationBean;
import com.dorlenia.quelian.entity.ImUserBean;
import com.dorlenia.quelian.entity.MultiInfoEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.event.ImUnReadCountEvent;
import com.dorlenia.quelian.event.ImUserMsgEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.bridge.ConnectorFacade;
import app.callback.SendFinishCallback;
import app.session.UserSession;
import app.text.TimeFormatUtils;
import app.util2.AppLogger;
import app.util2.SharedPrefs;
import callback.ResultCallback;
import callback.ResultCallback2;
import config.ImConfig;

/**
 * The app's side of the chat SDK: signs the user in, makes and sends messages, turns SDK messages
 * into ImMessageBean, and keeps the conversation rows and the unread count current.
 * <p>
 * Message types of ImMessageBean: 1 text, 2 image, 3 voice, 4 location, 5 gift, 6 call info.
 * New messages are posted on EventBus as ImMessageBean; conversation changes as ImUserMsgEvent
 * (with the users' profile fields);
 * the total unread count as ImUnReadCountEvent.
 */
public class ChatManager {
    private static ChatManager instance;

    private final ImConnectionListener connectionListener = new ImConnectionListener();
    private final Map<String, DressingCenterEntity> drivers = new HashMap<>();
    private boolean soundClosed;
    private boolean inForeground;
    private String unreadCount = "0";
    private ResultCallback2<JSONObject> customMessageHandler;
    private ResultCallback2<ImMessageBean> deleteListener;
    /** Conversation changes waiting for their users' profiles, oldest first; one lookup at a time keeps them in order. */
    private final List<List<ImUserBean>> changes = new ArrayList<>();

    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onMessage(msg);
        }
    };

    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            List<ImUserBean> users = new ArrayList<>();
            for (V2TIMConversation conversation : conversationList) {
                users.add(toUser(conversation));
            }
            changes.add(users);
            if (changes.size() == 1) postChange();
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            unreadCount = String.valueOf(totalUnreadCount);
            EventBus.getDefault().post(new ImUnReadCountEvent(unreadCount));
        }
    };

    /**
     * Posts the oldest waiting change with the profile fields a loaded row of the conversation list
     * has (so a row that arrives live shows its user's name), then looks up the next one.
     */
    private void postChange() {
        List<ImUserBean> users = changes.get(0);
        String ids = users.stream().map(UserEntity::getId).collect(Collectors.joining(","));
        HttpUtils.getMultiInfo(ids, new HttpEntityCallBack<BaseEntity<MultiInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<MultiInfoEntity> entity, String msg) {
                for (ImUserBean user : users) {
                    for (UserEntity info : entity.getData().getMultiInfo()) {
                        if (info.getId().equals(user.getId())) {
                            user.setProfile(info);
                        }
                    }
                }
            }

            @Override
            public boolean isShowToust() {
                return false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                for (ImUserBean user : users) {
                    EventBus.getDefault().post(new ImUserMsgEvent(user));
                }
                changes.remove(0);
                if (!changes.isEmpty()) postChange();
            }
        });
    }

    private ChatManager() {
        soundClosed = SharedPrefs.getInstance().getBoolean("chatMusicClose");
        // The SDK's connection state is the session's "connected" flag.
        connectionListener.setConnectCallback(new ResultCallback() {
            @Override
            public void onSuccess() {
                UserSession.getInstance().setConnected(true);
            }

            @Override
            public void onError() {
                UserSession.getInstance().setConnected(false);
            }
        });
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK against the app's server and registers the connection, message and
     * conversation listeners.
     */
    public void init(ResultCallback callback) {
        ImConfig config = new ImConfig(AppContext.getContext(), UserSession.serverHost);
        if (!ConnectorFacade.create(config).init(connectionListener)) {
            if (callback != null) callback.onError();
            return;
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        if (callback != null) callback.onSuccess();
    }

    /**
     * Signs the session's user in with the IM signature saved at sign-in ("txImUserSign").
     */
    public void login(ResultCallback callback) {
        String uid = UserSession.getInstance().getUserId();
        String sign = SharedPrefs.getInstance().getString("txImUserSign");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sign)) {
            if (callback != null) callback.onError();
            return;
        }
        V2TIMManager.getInstance().login(uid, sign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.logErrorTag("TIM", "login error " + code + " " + desc);
                if (callback != null) callback.onError();
            }
        });
    }

    public void logout() {
        UserSession.getInstance().setConnected(false);
        unreadCount = "0";
        V2TIMManager.getInstance().logout(null);
    }

    /**
     * Custom messages from the other party (call signalling, charges, notices) are handed to this
     * handler as their JSON; gifts are shown in the chat instead.
     */
    public void setCustomMessageHandler(ResultCallback2<JSONObject> handler) {
        this.customMessageHandler = handler;
    }

    /**
     * Told of each message deleted through deleteMessage, once the SDK has deleted it.
     */
    public void setDeleteListener(ResultCallback2<ImMessageBean> listener) {
        this.deleteListener = listener;
    }

    public ImMessageBean createMessage(String toUid, String text) {
        return toBean(V2TIMManager.getMessageManager().createTextMessage(text), toUid);
    }

    public ImMessageBean createImageMessage(String toUid, String path) {
        return toBean(V2TIMManager.getMessageManager().createImageMessage(path), toUid);
    }

    public ImMessageBean createVoiceMessage(String toUid, String path, int duration) {
        return toBean(V2TIMManager.getMessageManager().createSoundMessage(path, duration), toUid);
    }

    public void sendMessage(String toUid, ImMessageBean message, SendFinishCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(message.getTimRawMessage(), toUid, null, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (callback != null) callback.onSendFinish(true);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        AppLogger.logErrorTag("TIM", "send error " + code + " " + desc);
                        if (callback != null) callback.onSendFinish(false);
                    }
                });
    }

    /**
     * Sends JSON text as a custom message. The callback gets the sent message, or null when the
     * send failed.
     */
    public void sendMessage(String toUid, String json, boolean showList, ResultCallback2<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().sendMessage(message, toUid, null, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (callback != null) callback.onResult(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        AppLogger.logErrorTag("TIM", "send custom error " + code + " " + desc);
                        if (callback != null) callback.onResult(null);
                    }
                });
    }

    /**
     * The text of a text message; for other types the short label the conversation list shows.
     */
    public String getMessageText(ImMessageBean message) {
        V2TIMMessage raw = message.getTimRawMessage();
        if (raw != null && raw.getTextElem() != null) {
            return raw.getTextElem().getText();
        }
        switch (message.getType()) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[位置]";
            case 5:
                return "[礼物]";
            case 6:
                return message.getmChatInfoBean() == null ? "" : message.getmChatInfoBean().getContent();
            default:
                return "";
        }
    }

    /**
     * One page of conversations from position nextSeq; the callback gets null on failure.
     */
    public void getConversationList(long nextSeq, int count, ResultCallback2<ConversationEntity> callback) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ImUserBean> list = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    list.add(toUser(conversation));
                }
                ConversationEntity entity = new ConversationEntity();
                entity.setList(list);
                entity.setNextSeq(result.getNextSeq());
                entity.setFinished(result.isFinished());
                callback.onResult(entity);
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.logErrorTag("TIM", "conversation list error " + code + " " + desc);
                callback.onResult(null);
            }
        });
    }

    /**
     * History with the user before {@code before} (or the newest), oldest first; the callback gets
     * an empty list on failure.
     */
    public void getHistory(String uid, ImMessageBean before, int count, ResultCallback2<List<ImMessageBean>> callback) {
        V2TIMMessage last = before == null ? null : before.getTimRawMessage();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, count, last, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<ImMessageBean> list = new ArrayList<>();
                for (V2TIMMessage message : messages) {
                    ImMessageBean bean = toBean(message, uid);
                    if (bean != null) list.add(bean);
                }
                Collections.reverse(list);
                callback.onResult(list);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onResult(new ArrayList<>());
            }
        });
    }

    private static String conversationId(String uid, boolean group) {
        return (group ? "group_" : "c2c_") + uid;
    }

    public void deleteConversation(String uid, boolean group) {
        // A change still waiting for its profiles would bring the deleted row back.
        for (List<ImUserBean> waiting : changes) waiting.removeIf(user -> user.getId().equals(uid));
        V2TIMManager.getConversationManager().deleteConversation(conversationId(uid, group), null);
    }

    public void setConversationPin(String conversationId, boolean pin, ResultCallback callback) {
        V2TIMManager.getConversationManager().pinConversation(conversationId, pin, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError();
            }
        });
    }

    public void markRead(String uid, boolean group) {
        if (!group) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(uid, null);
        }
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void clearAllUnread() {
        V2TIMManager.getMessageManager().markAllMessageAsRead(null);
    }

    public void clearAllConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (List<ImUserBean> waiting : changes) waiting.clear();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationID(), null);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void deleteMessage(String uid, ImMessageBean message, boolean group) {
        if (message.getTimRawMessage() == null) {
            return;
        }
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message.getTimRawMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (deleteListener != null) deleteListener.onResult(message);
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.logErrorTag("TIM", "delete error " + code + " " + desc);
            }
        });
    }

    /**
     * The picture of an image message: the local file for one sent from here, else a download
     * into the cache.
     */
    public void downloadImage(Context context, ImMessageBean message, ResultCallback2<File> callback) {
        V2TIMImageElem elem = message.getTimRawMessage() == null ? null : message.getTimRawMessage().getImageElem();
        if (elem == null) {
            return;
        }
        if (elem.getPath() != null && new File(elem.getPath()).isFile()) {
            callback.onResult(new File(elem.getPath()));
            return;
        }
        if (elem.getImageList().isEmpty()) {
            return;
        }
        File file = new File(context.getCacheDir(), "im_image/" + message.getTimRawMessage().getMsgID());
        if (file.isFile()) {
            callback.onResult(file);
            return;
        }
        elem.getImageList().get(0).downloadImage(file.getAbsolutePath(), new V2TIMDownloadCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(file);
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.logErrorTag("TIM", "image download error " + code + " " + desc);
            }
        });
    }

    public void loadImage(Context context, ImMessageBean message, ResultCallback2<File> callback) {
        downloadImage(context, message, callback);
    }

    /**
     * The clip of a voice message: the recorded file for one sent from here, else a download.
     */
    public void downloadVoice(ImMessageBean message, ResultCallback2<File> callback) {
        V2TIMMessage raw = message.getTimRawMessage();
        if (raw == null || raw.getSoundElem() == null) {
            return;
        }
        if (raw.getSoundElem().getPath() != null && new File(raw.getSoundElem().getPath()).isFile()) {
            callback.onResult(new File(raw.getSoundElem().getPath()));
            return;
        }
        File file = new File(UserSession.voiceDir, raw.getMsgID());
        if (file.isFile()) {
            callback.onResult(file);
            return;
        }
        raw.getSoundElem().downloadSound(file.getAbsolutePath(), new V2TIMDownloadCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(file);
            }

            @Override
            public void onError(int code, String desc) {
                AppLogger.logErrorTag("TIM", "voice download error " + code + " " + desc);
            }
        });
    }

    /**
     * The place of a location message (type 4), read from its JSON; null for other messages.
     */
    public ImMsgLocationBean getLocation(ImMessageBean message) {
        if (message.getType() != 4 || message.getTimRawMessage() == null || message.getTimRawMessage().getCustomElem() == null) {
            return null;
        }
        String json = new String(message.getTimRawMessage().getCustomElem().getData(), StandardCharsets.UTF_8);
        return JSON.parseObject(json, ImMsgLocationBean.class, Feature.SupportNonPublicField);
    }

    /**
     * Keeps the user's own driver ornament for the chat with {@code uid}.
     */
    public void cacheDriver(String uid, DressingCenterEntity driver) {
        drivers.put(uid, driver);
    }

    public void setSoundClosed(boolean soundClosed) {
        this.soundClosed = soundClosed;
    }

    /**
     * While a chat room is in front, new messages play no sound.
     */
    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    private void onMessage(V2TIMMessage msg) {
        JSONObject custom = null;
        if (msg.getCustomElem() != null) {
            custom = parse(msg.getCustomElem().getData());
            if (custom != null && !msg.isSelf() && !"gift".equals(custom.getString("method")) && customMessageHandler != null) {
                customMessageHandler.onResult(custom);
            }
        }
        ImMessageBean bean = toBean(msg, msg.getUserID());
        if (bean == null) {
            return;
        }
        EventBus.getDefault().post(bean);
        if (!msg.isSelf() && !soundClosed && !inForeground) {
            Ringtone ringtone = RingtoneManager.getRingtone(AppContext.getContext(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) ringtone.play();
        }
    }

    private static JSONObject parse(byte[] data) {
        try {
            return JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The message as the chat shows it, or null for one the chat does not show (notices, charges,
     * call signalling not meant for the list).
     */
    private ImMessageBean toBean(V2TIMMessage msg, String uid) {
        ImMessageBean bean;
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                bean = new ImMessageBean(uid, msg, 1, msg.isSelf());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                bean = new ImMessageBean(uid, msg, 2, msg.isSelf());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                bean = new ImMessageBean(uid, msg, 3, msg.isSelf());
                bean.setVoiceDuration(msg.getSoundElem().getDuration());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                JSONObject json = parse(msg.getCustomElem().getData());
                String method = json == null ? null : json.getString("method");
                if ("gift".equals(method)) {
                    bean = new ImMessageBean(uid, msg, 5, msg.isSelf());
                    bean.setmGiftBean(JSON.parseObject(json.toJSONString(), ChatReceiveGiftBean.class, Feature.SupportNonPublicField));
                } else if ("call".equals(method) && json.getBooleanValue("show_list")) {
                    bean = new ImMessageBean(uid, msg, 6, msg.isSelf());
                    bean.setmChatInfoBean(json.toJavaObject(ChatInfoBean.class));
                } else if ("location".equals(method)) {
                    bean = new ImMessageBean(uid, msg, 4, msg.isSelf());
                } else {
                    return null;
                }
                break;
            }
            default:
                return null;
        }
        bean.setmShowTime(msg.getTimestamp());
        return bean;
    }

    /**
     * A conversation as a row of the conversation list (profile fields are merged in later, by the
     * list for a loaded page and by postChange for a change).
     */
    private ImUserBean toUser(V2TIMConversation conversation) {
        ImUserBean user = new ImUserBean();
        user.setId(conversation.getUserID());
        user.setConversationId(conversation.getConversationID());
        user.setType(conversation.getType());
        user.setOrderKey(conversation.getOrderKey());
        user.setUnReadCount(conversation.getUnreadCount());
        user.setPin(conversation.isPinned());
        V2TIMMessage last = conversation.getLastMessage();
        if (last != null) {
            ImMessageBean bean = toBean(last, conversation.getUserID());
            user.setLastMessage(bean == null ? "" : getMessageText(bean));
            user.setLastTimeStamp(last.getTimestamp());
            user.setLastTime(TimeFormatUtils.formatTime(last.getTimestamp()));
        } else {
            user.setLastMessage("");
        }
        return user;
    }
}

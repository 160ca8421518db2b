// Stand-in for Tencent IM (not served by Maven here): the SDK's entry point. Its service is the app's server
// replacement: initSDK takes the service's address where the SDK takes an app id, login opens a session there,
// and a background loop fetches new messages every POLL_MILLIS and hands them to the listeners on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Kicked offline: the same account signed in to the service elsewhere. */
    static final int ERR_KICKED = 6208;
    /** The user signature is not (or no longer) valid. */
    static final int ERR_USER_SIG_EXPIRED = 70001;

    static final long POLL_MILLIS = 300;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private volatile Session session;
    private volatile boolean logining;
    /** Counts the sessions begun or ended here; a login answered after a later login or a logout has no say. */
    private int attempts;

    /** One signed-in session and the loop that fetches its messages. */
    static final class Session {
        final String userID;
        final String id;
        volatile boolean active = true;
        volatile long since;
        volatile long unread = -1;
        /** Conversations deleted here that the service has not deleted yet: replies made before do not bring them back. */
        final Set<String> deleting = ConcurrentHashMap.newKeySet();

        Session(String userID, String id, long since) {
            this.userID = userID;
            this.id = id;
            this.since = since;
        }

        JSONObject body() {
            JSONObject body = new JSONObject();
            body.put("userID", userID);
            body.put("session", id);
            return body;
        }
    }

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** Starts the SDK against the IM service at {@code serverAddress} (e.g. {@code http://host:port}). */
    public boolean initSDK(Context context, String serverAddress) {
        if (context == null || serverAddress == null || serverAddress.isEmpty()) {
            return false;
        }
        TimService.address = serverAddress.endsWith("/") ? serverAddress.substring(0, serverAddress.length() - 1) : serverAddress;
        return true;
    }

    /** Signs out, drops every listener and forgets the service. */
    public void unInitSDK() {
        endSession();
        sdkListeners.clear();
        MESSAGE_MANAGER.listeners.clear();
        CONVERSATION_MANAGER.listeners.clear();
        TimService.address = null;
        TimService.reset();
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /** Synchronized: the service gets the logins in the order they are counted here. */
    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        int attempt = endSession();
        logining = true;
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onConnecting();
        }
        TimService.async(() -> {
            JSONObject body = new JSONObject();
            body.put("userID", userID);
            body.put("userSig", userSig);
            JSONObject data = TimService.call("login", body);
            return new Session(userID, data.getString("session"), data.getLongValue("seq"));
        }, new TimService.Done<Session>() {
            @Override
            public void onSuccess(Session value) {
                if (!begin(attempt, value)) {
                    if (callback != null) callback.onError(6014, "login replaced");
                    return;
                }
                logining = false;
                for (V2TIMSDKListener listener : sdkListeners) {
                    listener.onConnectSuccess();
                }
                startPolling(value);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                logining = false;
                if (code == TimService.ERR_NETWORK) {
                    for (V2TIMSDKListener listener : sdkListeners) {
                        listener.onConnectFailed(code, desc);
                    }
                }
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        Session old = session;
        endSession();
        if (old == null) {
            if (callback != null) TimService.main(callback::onSuccess);
            return;
        }
        TimService.async(() -> TimService.call("logout", old.body()), TimService.of(callback));
    }

    public String getLoginUser() {
        Session current = session;
        return current == null ? null : current.userID;
    }

    public int getLoginStatus() {
        return session != null ? V2TIM_STATUS_LOGINED : logining ? V2TIM_STATUS_LOGINING : V2TIM_STATUS_LOGOUT;
    }

    /** The signed-in session, or an error for the callback. */
    Session session() throws TimService.TimError {
        Session current = session;
        if (current == null) {
            throw new TimService.TimError(6014, "not logged in");
        }
        return current;
    }

    /** Marks the conversation deleted in the signed-in session (if any) and returns that session. */
    Session deleting(String conversationID) {
        Session current = session;
        if (current != null) {
            current.deleting.add(conversationID);
        }
        return current;
    }

    private synchronized int endSession() {
        Session old = session;
        session = null;
        if (old != null) {
            old.active = false;
        }
        return ++attempts;
    }

    /** Makes the answered login's session the signed-in one, unless a later login or a logout came first. */
    private synchronized boolean begin(int attempt, Session value) {
        if (attempt != attempts) {
            return false;
        }
        session = value;
        return true;
    }

    /** Ends the session if it is still the signed-in one; false when a later login or a logout ended it here. */
    private synchronized boolean end(Session current) {
        if (session != current) {
            return false;
        }
        endSession();
        return true;
    }

    private void startPolling(Session current) {
        Thread thread = new Thread(() -> {
            boolean connected = true;
            while (current.active) {
                try {
                    JSONObject body = current.body();
                    body.put("since", current.since);
                    JSONObject data = TimService.call("poll", body);
                    if (!connected) {
                        connected = true;
                        TimService.main(() -> {
                            if (current.active) {
                                for (V2TIMSDKListener listener : sdkListeners) listener.onConnectSuccess();
                            }
                        });
                    }
                    JSONArray messages = data.getJSONArray("messages");
                    if (messages != null && !messages.isEmpty()) {
                        List<V2TIMMessage> received = new ArrayList<>();
                        for (int i = 0; i < messages.size(); i++) {
                            V2TIMMessage message = V2TIMMessage.fromService(messages.getJSONObject(i), current.userID);
                            current.since = Math.max(current.since, message.getSeq());
                            received.add(message);
                        }
                        TimService.main(() -> {
                            if (!current.active) return;
                            for (V2TIMMessage message : received) {
                                MESSAGE_MANAGER.dispatch(message);
                            }
                        });
                    }
                    changed(current, data);
                } catch (TimService.TimError e) {
                    if (e.code == ERR_KICKED || e.code == ERR_USER_SIG_EXPIRED) {
                        // A session ended here (a later login, a logout) just stops: only a sign-in elsewhere kicks.
                        if (!end(current)) return;
                        TimService.main(() -> {
                            for (V2TIMSDKListener listener : sdkListeners) {
                                if (e.code == ERR_KICKED) listener.onKickedOffline();
                                else listener.onUserSigExpired();
                            }
                        });
                        return;
                    }
                    if (connected) {
                        connected = false;
                        TimService.main(() -> {
                            if (current.active) {
                                for (V2TIMSDKListener listener : sdkListeners) listener.onConnectFailed(e.code, e.getMessage());
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "tim-poll-" + current.userID);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Hands changed conversations and a changed total unread count (fields "conversations" and "unread" of a
     * service reply) to the conversation listeners on the main thread.
     */
    static void changed(Session current, JSONObject data) {
        List<V2TIMConversation> conversations = new ArrayList<>();
        JSONArray list = data.getJSONArray("conversations");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                conversations.add(new V2TIMConversation(list.getJSONObject(i), current.userID));
            }
        }
        Long unread = data.getLong("unread");
        TimService.main(() -> {
            if (!current.active) return;
            conversations.removeIf(c -> current.deleting.contains(c.getConversationID()));
            if (!conversations.isEmpty()) {
                for (V2TIMConversationListener listener : CONVERSATION_MANAGER.listeners) {
                    listener.onConversationChanged(conversations);
                }
            }
            if (unread != null && unread != current.unread) {
                current.unread = unread;
                for (V2TIMConversationListener listener : CONVERSATION_MANAGER.listeners) {
                    listener.onTotalUnreadMessageCountChanged(unread);
                }
            }
        });
    }
}

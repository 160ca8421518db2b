// Stand-in for Tencent IM (not served by Maven here): makes, sends, lists, reads and deletes one-to-one
// messages through the IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    void dispatch(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(message);
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.setTextElem(new V2TIMTextElem(text));
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.setCustomElem(new V2TIMCustomElem(data));
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.setImageElem(new V2TIMImageElem(imagePath));
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.setSoundElem(new V2TIMSoundElem(soundPath, duration));
        return message;
    }

    /**
     * Sends a one-to-one message (groupID, priority and push info are not used). With onlineUserOnly the
     * service delivers it but keeps it out of the history, the conversation and the unread count.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            body.put("receiver", receiver);
            body.put("elemType", message.getElemType());
            body.put("onlineUserOnly", onlineUserOnly);
            switch (message.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    body.put("text", message.getTextElem().getText());
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    body.put("data", new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    putFile(body, message.getImageElem().getPath());
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    putFile(body, message.getSoundElem().getPath());
                    body.put("duration", message.getSoundElem().getDuration());
                    break;
                default:
                    throw new TimService.TimError(6017, "empty message");
            }
            JSONObject data;
            try {
                data = TimService.call("send", body);
            } catch (TimService.TimError e) {
                TimService.main(() -> message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL));
                throw e;
            }
            message.fill(data.getJSONObject("message"), session.userID);
            V2TIMManager.changed(session, data);
            return message;
        }, TimService.of(callback));
        // The SDK gives a message its ID when the message is created, but here a message from a
        // create method keeps a null msgID until fill takes the service's reply. This returns
        // whatever msgID the message has when this line runs.
        return message.getMsgID();
    }

    private static void putFile(JSONObject body, String path) throws Exception {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            throw new TimService.TimError(6017, "file not found: " + path);
        }
        body.put("fileName", file.getName());
        body.put("file", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
    }

    /** Up to {@code count} messages with the user before {@code lastMsg} (or the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            body.put("peer", userID);
            body.put("count", count);
            if (lastMsg != null) {
                body.put("beforeSeq", lastMsg.getSeq());
            }
            JSONArray list = TimService.call("history", body).getJSONArray("messages");
            List<V2TIMMessage> messages = new ArrayList<>();
            for (int i = 0; list != null && i < list.size(); i++) {
                messages.add(V2TIMMessage.fromService(list.getJSONObject(i), session.userID));
            }
            return messages;
        }, TimService.of(callback));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            body.put("peer", userID);
            V2TIMManager.changed(session, TimService.call("read", body));
            return null;
        }, TimService.of(callback));
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            V2TIMManager.changed(session, TimService.call("readAll", session.body()));
            return null;
        }, TimService.of(callback));
    }

    /** Deletes the messages for the signed-in user (the other party keeps them). */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            JSONArray ids = new JSONArray();
            for (V2TIMMessage message : messages) {
                ids.add(message.getMsgID());
            }
            body.put("msgIDs", ids);
            V2TIMManager.changed(session, TimService.call("deleteMessages", body));
            return null;
        }, TimService.of(callback));
    }
}

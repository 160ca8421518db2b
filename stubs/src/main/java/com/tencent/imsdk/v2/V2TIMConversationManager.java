// Stand-in for Tencent IM (not served by Maven here): the signed-in user's conversations, kept by the IM
// service (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** Pinned conversations first, then the newest; {@code nextSeq} 0 is the first page. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            body.put("nextSeq", nextSeq);
            body.put("count", count);
            JSONObject data = TimService.call("conversations", body);
            JSONArray list = data.getJSONArray("list");
            List<V2TIMConversation> conversations = new ArrayList<>();
            for (int i = 0; list != null && i < list.size(); i++) {
                conversations.add(new V2TIMConversation(list.getJSONObject(i), session.userID));
            }
            return new V2TIMConversationResult(data.getLongValue("nextSeq"), data.getBooleanValue("finished"), conversations);
        }, TimService.of(callback));
    }

    /** Removes the conversation and its messages for the signed-in user; at once here, on the service in turn. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.Session deleting = V2TIMManager.getInstance().deleting(conversationID);
        TimService.async(() -> {
            try {
                V2TIMManager.Session session = V2TIMManager.getInstance().session();
                JSONObject body = session.body();
                body.put("conversationID", conversationID);
                V2TIMManager.changed(session, TimService.call("deleteConversation", body));
                return null;
            } finally {
                if (deleting != null) TimService.main(() -> deleting.deleting.remove(conversationID));
            }
        }, TimService.of(callback));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            JSONObject body = session.body();
            body.put("conversationID", conversationID);
            body.put("pinned", isPinned);
            V2TIMManager.changed(session, TimService.call("pin", body));
            return null;
        }, TimService.of(callback));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        TimService.async(() -> {
            V2TIMManager.Session session = V2TIMManager.getInstance().session();
            return TimService.call("unread", session.body()).getLongValue("unread");
        }, TimService.of(callback));
    }
}

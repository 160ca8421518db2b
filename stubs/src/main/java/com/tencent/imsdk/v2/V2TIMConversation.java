// Stand-in for Tencent IM (not served by Maven here): a one-to-one conversation as the signed-in user sees it.
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String conversationID;
    private final String userID;
    private final int unreadCount;
    private final boolean pinned;
    private final long orderKey;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(JSONObject json, String me) {
        conversationID = json.getString("conversationID");
        userID = json.getString("userID");
        unreadCount = json.getIntValue("unreadCount");
        pinned = json.getBooleanValue("pinned");
        orderKey = json.getLongValue("orderKey");
        JSONObject last = json.getJSONObject("lastMessage");
        lastMessage = last == null ? null : V2TIMMessage.fromService(last, me);
    }

    /**
     * This is always one-to-one in this stub. The SDK also returns V2TIM_GROUP for group
     * conversations.
     */
    public int getType() {
        return V2TIM_C2C;
    }

    /** "c2c_" and the other user's id. */
    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}

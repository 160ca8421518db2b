// Stand-in for Tencent IM (not served by Maven here): one message; userID is the other party of a one-to-one chat.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;
    private final String userID;

    public V2TIMMessage(String msgID, String userID) {
        this.msgID = msgID;
        this.userID = userID;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }
}

// Stand-in for Tencent IM (not served by Maven here): one message; userID is the other party of a one-to-one chat.
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private String msgID;
    private String userID;
    private String sender;
    private boolean self;
    private long timestamp;
    private long seq;
    private int status = V2TIM_MSG_STATUS_SENDING;
    private boolean read;
    private final int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMImageElem imageElem;
    private V2TIMSoundElem soundElem;

    public V2TIMMessage(String msgID, String userID) {
        this.msgID = msgID;
        this.userID = userID;
        this.elemType = V2TIM_ELEM_TYPE_NONE;
    }

    /** A message made on this device, not sent yet. */
    V2TIMMessage(int elemType) {
        this.elemType = elemType;
        this.self = true;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /** A message as the service stores it, seen by {@code me}. */
    static V2TIMMessage fromService(JSONObject json, String me) {
        V2TIMMessage message = new V2TIMMessage(json.getIntValue("elemType"));
        message.fill(json, me);
        switch (message.elemType) {
            case V2TIM_ELEM_TYPE_TEXT:
                message.textElem = new V2TIMTextElem(json.getString("text"));
                break;
            case V2TIM_ELEM_TYPE_CUSTOM:
                message.customElem = new V2TIMCustomElem(String.valueOf(json.getString("data")).getBytes(StandardCharsets.UTF_8));
                break;
            case V2TIM_ELEM_TYPE_IMAGE:
                message.imageElem = new V2TIMImageElem(null);
                message.imageElem.setUrl(json.getString("url"));
                break;
            case V2TIM_ELEM_TYPE_SOUND:
                message.soundElem = new V2TIMSoundElem(null, json.getIntValue("duration"));
                message.soundElem.setUrl(json.getString("url"));
                break;
            default:
                break;
        }
        return message;
    }

    /** Takes the service's id, time, parties and read state. */
    void fill(JSONObject json, String me) {
        msgID = json.getString("msgID");
        seq = json.getLongValue("seq");
        sender = json.getString("sender");
        self = me != null && me.equals(sender);
        userID = self ? json.getString("receiver") : sender;
        timestamp = json.getLongValue("timestamp");
        read = json.getBooleanValue("read");
        status = V2TIM_MSG_STATUS_SEND_SUCC;
        if (imageElem != null && json.getString("url") != null) {
            imageElem.setUrl(json.getString("url"));
        }
        if (soundElem != null && json.getString("url") != null) {
            soundElem.setUrl(json.getString("url"));
        }
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setTextElem(V2TIMTextElem textElem) {
        this.textElem = textElem;
    }

    void setCustomElem(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }

    void setImageElem(V2TIMImageElem imageElem) {
        this.imageElem = imageElem;
    }

    void setSoundElem(V2TIMSoundElem soundElem) {
        this.soundElem = soundElem;
    }

    long getSeq() {
        return seq;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    /** For a received message: this user has read it; for a sent one: the peer has. */
    public boolean isPeerRead() {
        // The SDK keeps a received message's own read state in isRead and uses isPeerRead for sent
        // messages, while this stub has no isRead and answers both cases from the single read flag
        // the service reply carries.
        return read;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }
}

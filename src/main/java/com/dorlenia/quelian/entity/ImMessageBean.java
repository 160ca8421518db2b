/*
 * Wraps one Tencent IM V2TIMMessage together with its sender id, a type code and whether it came
 * from the local user. It also holds the state needed to draw the message: display time and text,
 * a local image file, sending and failure flags, voice length, and parsed extras such as couple,
 * chat-info and gift content. The four-argument constructor is the only path that ties the bean to
 * a raw message. The no-argument constructor leaves timRawMessage null and mShowTime zero. Most
 * display fields have setters, so callers update the same bean in place.
 */
package com.dorlenia.quelian.entity;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;

/**
 * A chat message with the raw IM message and its display state.
 */
public class ImMessageBean {
    private String uid;
    private V2TIMMessage timRawMessage;
    private int type;
    private boolean fromSelf;
    private long mShowTime;
    /**
     * Not derived from mShowTime by this class; it stays null until setmShowTimeString is called.
     */
    private String mShowTimeString;
    private File imageFile;
    /**
     * loading and sendFail are independent flags; nothing here clears one when the other is set.
     */
    private boolean loading;
    private boolean sendFail;
    private int voiceDuration;
    /**
     * systemTips and loverBean have getters only, so nothing in this class assigns them.
     */
    private String systemTips;
    private LoverBean loverBean;
    private ChatInfoBean mChatInfoBean;
    private ChatReceiveGiftBean mGiftBean;

    public ImMessageBean() {
    }

    /**
     * timRawMessage must be non-null, since its timestamp is read at once. A null message throws
     * NullPointerException before the bean is returned.
     */
    public ImMessageBean(String uid, V2TIMMessage timRawMessage, int type, boolean fromSelf) {
        this.uid = uid;
        this.timRawMessage = timRawMessage;
        this.type = type;
        this.fromSelf = fromSelf;
        // The display time starts as the IM message's own timestamp; setmShowTime can replace it
        // later.
        this.mShowTime = timRawMessage.getTimestamp();
    }

    public String getUid() {
        return uid;
    }

    public V2TIMMessage getTimRawMessage() {
        return timRawMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public long getmShowTime() {
        return mShowTime;
    }

    public String getmShowTimeString() {
        return mShowTimeString;
    }

    public void setmShowTimeString(String mShowTimeString) {
        this.mShowTimeString = mShowTimeString;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getSystemTips() {
        return systemTips;
    }

    public LoverBean getLoverBean() {
        return loverBean;
    }

    public ChatInfoBean getmChatInfoBean() {
        return mChatInfoBean;
    }

    public void setmChatInfoBean(ChatInfoBean mChatInfoBean) {
        this.mChatInfoBean = mChatInfoBean;
    }

    public ChatReceiveGiftBean getmGiftBean() {
        return mGiftBean;
    }

    public void setmShowTime(long mShowTime) {
        this.mShowTime = mShowTime;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setmGiftBean(ChatReceiveGiftBean mGiftBean) {
        this.mGiftBean = mGiftBean;
    }

    /**
     * Content of a couple (lover) message.
     */
    public static class LoverBean {
        private String relationship;

        public String getRelationship() {
            return relationship;
        }
    }
}

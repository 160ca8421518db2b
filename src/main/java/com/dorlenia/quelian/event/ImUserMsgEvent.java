/*
 * Snapshots a conversation row's latest message from an ImUserBean. The constructor copies the id,
 * last message, time, timestamp and unread count, and also keeps the bean itself.
 */
package com.dorlenia.quelian.event;

import com.dorlenia.quelian.entity.ImUserBean;

/**
 * A new IM message for a conversation row.
 */
public class ImUserMsgEvent {
    private String uid;
    private ImUserBean imUserBean;
    private String lastMessage;
    private String lastTime;
    private long lastTimeStamp;
    private int unReadCount;
    /**
     * The constructor never sets this field, so it stays false.
     */
    private boolean mIsGroupMsg;

    /**
     * imUserBean must not be null, because its getters are called at once; later changes to the
     * bean do not reach the copied fields.
     */
    public ImUserMsgEvent(ImUserBean imUserBean) {
        this.uid = imUserBean.getId();
        this.imUserBean = imUserBean;
        this.lastMessage = imUserBean.getLastMessage();
        this.lastTime = imUserBean.getLastTime();
        this.lastTimeStamp = imUserBean.getLastTimeStamp();
        this.unReadCount = imUserBean.getUnReadCount();
    }

    public String getUid() {
        return uid;
    }

    public ImUserBean getImUserBean() {
        return imUserBean;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public boolean ismIsGroupMsg() {
        return mIsGroupMsg;
    }
}

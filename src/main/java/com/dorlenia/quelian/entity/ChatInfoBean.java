/*
 * Holds call signalling data as plain fields with getters and setters and no logic. Every field
 * can be set, so a message can be built before sending and read after receipt. The meaning of the
 * method, type and action values is left to callers. Both sender and receiver uids are carried, so
 * a receiver can tell who started the call. show_list is a boolean, and desc and content are free
 * text.
 */
package com.dorlenia.quelian.entity;

/**
 * Call signalling carried as the JSON text of an IM message.
 */
public class ChatInfoBean {
    private String method;
    private int type;
    private int action;
    private String sendUid;
    private String recUid;
    private boolean show_list;
    private String content;
    private String conversaId;
    private String desc;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public String getRecUid() {
        return recUid;
    }

    public void setRecUid(String recUid) {
        this.recUid = recUid;
    }

    public boolean isShow_list() {
        return show_list;
    }

    public void setShow_list(boolean show_list) {
        this.show_list = show_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversaId() {
        return conversaId;
    }

    public void setConversaId(String conversaId) {
        this.conversaId = conversaId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

/*
 * Three lists of conversation id strings, each with a getter and a setter, so the settings can be
 * read from a reply and replaced whole by callers. Each setter stores the list reference it is
 * given, and a null argument is kept as null.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * IM settings: hidden, system and pinned conversation ids.
 */
public class ImSetEntity {
    private List<String> conversationHidden;
    private List<String> systemImId;
    private List<String> conversationTop;

    public List<String> getConversationHidden() {
        return conversationHidden;
    }

    public void setConversationHidden(List<String> conversationHidden) {
        this.conversationHidden = conversationHidden;
    }

    public List<String> getSystemImId() {
        return systemImId;
    }

    public void setSystemImId(List<String> systemImId) {
        this.systemImId = systemImId;
    }

    public List<String> getConversationTop() {
        return conversationTop;
    }

    public void setConversationTop(List<String> conversationTop) {
        this.conversationTop = conversationTop;
    }
}

/*
 * Read-only holder for the conversation id of a started call; null unless set by reflection.
 */
package com.dorlenia.quelian.entity;

/**
 * A started call.
 */
public class RongInitiateEntity {
    private String conversaId;

    public String getConversaId() {
        return conversaId;
    }
}

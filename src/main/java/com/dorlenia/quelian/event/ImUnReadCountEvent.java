/*
 * Carries the unread count as a string, fixed by the constructor since there is no setter.
 */
package com.dorlenia.quelian.event;

/**
 * The total unread IM count.
 */
public class ImUnReadCountEvent {
    private String unReadCount;

    public ImUnReadCountEvent(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUnReadCount() {
        return unReadCount;
    }
}

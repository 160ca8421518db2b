package com.dorlenia.quelian.event;

/**
 * The total unread IM count.
 */
public class ImUnReadCountEvent {
    private String unReadCount;

    public String getUnReadCount() {
        return unReadCount;
    }
}

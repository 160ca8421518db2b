package com.dorlenia.quelian.event;

/**
 * Network change: type 1 available, 2 lost, 3 connected but not validated.
 */
public class NetChangeEvent {
    public int type;
}

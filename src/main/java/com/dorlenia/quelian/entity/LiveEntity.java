package com.dorlenia.quelian.entity;

/**
 * A room of the room list.
 */
public class LiveEntity {
}

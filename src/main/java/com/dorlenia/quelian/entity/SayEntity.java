/*
 * Wraps one greeting string; getContent returns null until the field is set.
 */
package com.dorlenia.quelian.entity;

/**
 * A greeting text.
 */
public class SayEntity {
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Holds the list of SayEntity greetings; getSayHello returns the stored list itself, or null.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * The greeting texts.
 */
public class SayListEntity {
    private List<SayEntity> sayHello;

    public List<SayEntity> getSayHello() {
        return sayHello;
    }
}

package com.dorlenia.quelian.entity;

/**
 * Reply of the IM send checks.
 */
public class ChatCheakEntity {
}

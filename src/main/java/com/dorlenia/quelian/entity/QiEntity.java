package com.dorlenia.quelian.entity;

/**
 * Upload token reply.
 */
public class QiEntity {
}

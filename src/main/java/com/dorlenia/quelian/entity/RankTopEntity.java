package com.dorlenia.quelian.entity;

/**
 * Ranking reply.
 */
public class RankTopEntity {
}

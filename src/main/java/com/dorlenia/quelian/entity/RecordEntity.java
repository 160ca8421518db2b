package com.dorlenia.quelian.entity;

/**
 * One bill record.
 */
public class RecordEntity {
}

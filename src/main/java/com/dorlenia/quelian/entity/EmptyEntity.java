package com.dorlenia.quelian.entity;

/**
 * Reply data of calls whose data is not read.
 */
public class EmptyEntity {
}

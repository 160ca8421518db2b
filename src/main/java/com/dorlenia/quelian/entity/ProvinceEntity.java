package com.dorlenia.quelian.entity;

/**
 * Province list reply.
 */
public class ProvinceEntity {
}

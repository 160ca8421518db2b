package com.dorlenia.quelian.entity;

/**
 * IM notice that a recharge succeeded.
 */
public class ChargeSuccessBean {
}

/*
 * Read-only holder for an order reply. One object carries the fields for several pay channels at
 * once, and the class has no setters. The WeChat group runs from appId through sign, the Fuiou
 * group from orderNo through order_token, and the Fuiou group comes with a nested FuyouEntity of
 * merchant settings.
 */
package com.dorlenia.quelian.entity;

/**
 * A pay order: amounts, the Alipay order string, WeChat's pay request and the Fuiou fields.
 */
public class OrderEntity {
    /**
     * money and couponMoney are ints while orderAmt is a string; the class does not relate or
     * convert them.
     */
    private int money;
    private int couponMoney;
    private String orderInfoAlipay;
    /**
     * The WeChat request values are all strings, including timeStamp, so they can be passed on
     * without conversion.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    /**
     * The Fuiou values stay strings too, including the amount and the start and end times.
     */
    private String orderNo;
    private String orderDate;
    private String orderAmt;
    private String goodsName;
    private String goodsDetail;
    private String orderTmStart;
    private String orderTmEnd;
    private String order_token;
    /**
     * config holds the merchant ids, app id and notification URLs sent with this order, and may be
     * null if the reply omits it.
     */
    private FuyouEntity config;

    public int getMoney() {
        return money;
    }

    public int getCouponMoney() {
        return couponMoney;
    }

    public String getOrderInfoAlipay() {
        return orderInfoAlipay;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getOrderTmStart() {
        return orderTmStart;
    }

    public String getOrderTmEnd() {
        return orderTmEnd;
    }

    public String getOrder_token() {
        return order_token;
    }

    public FuyouEntity getConfig() {
        return config;
    }
}

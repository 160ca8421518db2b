// Stand-in for Fuiou pay (not served by Maven here): the order to be paid.
package com.fuiou.pay.sdk;

public class FUPayParamModel {
    public String mchntCd;
    public String subMchntCd;
    public String orderDate;
    public long orderAmt;
    public String orderId;
    public String pageNotifyUrl;
    public String backNotifyUrl;
    public String goodsName;
    public String goodsDetail;
    public String orderTmStart;
    public String orderTmEnd;
    public String userId;
    public boolean isHideQueryDialog;
    public String order_token;
}

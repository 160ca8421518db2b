// Stand-in for Fuiou pay (not served by Maven here): told the outcome of a payment.
package com.fuiou.pay.sdk;

public interface FUPayCallBack {
    void payResultCallBack(boolean isPaySuccess, String msg, String code);
}

// Stand-in for Alipay/Aliyun face verification (not served by Maven here): the outcome of verify().
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
}

// Stand-in for Alipay/Aliyun face verification (not served by Maven here): told the outcome of verify().
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}

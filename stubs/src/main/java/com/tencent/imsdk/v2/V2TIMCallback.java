// Stand-in for Tencent IM (not served by Maven here): the outcome of an operation.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

// Stand-in for Tencent IM (not served by Maven here): the outcome of an operation that returns a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}

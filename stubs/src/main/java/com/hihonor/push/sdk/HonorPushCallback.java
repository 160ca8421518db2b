// Stand-in for Honor push (not served by Maven here): the outcome of a push client call.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}

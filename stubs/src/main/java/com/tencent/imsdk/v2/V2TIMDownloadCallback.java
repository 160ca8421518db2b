// Stand-in for Tencent IM (not served by Maven here): the outcome of downloading a message's file.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onSuccess();

    void onError(int code, String desc);
}

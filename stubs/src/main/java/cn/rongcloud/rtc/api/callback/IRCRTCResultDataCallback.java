// Stand-in for RongCloud RTC (not served by Maven here): the outcome of an operation that yields data;
// onFailed(T, RTCErrorCode) reports the part that failed.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(RTCErrorCode errorCode);

    public void onFailed(T failed, RTCErrorCode errorCode) {
    }
}

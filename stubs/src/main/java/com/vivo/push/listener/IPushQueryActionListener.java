// Stand-in for vivo push (not served by Maven here): the answer to a reg id query.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}

// Stand-in for Tencent IM (not served by Maven here): new messages; every hook does nothing until overridden.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}

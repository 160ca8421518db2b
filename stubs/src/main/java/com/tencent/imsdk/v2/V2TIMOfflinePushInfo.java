// Stand-in for Tencent IM (not served by Maven here): the offline push shown for a message (no push here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}

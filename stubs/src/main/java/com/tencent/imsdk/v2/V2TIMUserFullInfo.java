// Stand-in for Tencent IM (not served by Maven here): a user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}

/*
 * Extends the vivo push message receiver, overriding nothing, so inherited handling applies.
 */
package com.dorlenia.quelian.push;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

}

/*
 * Extends the Honor push message service, overriding nothing, so inherited handling applies.
 */
package com.dorlenia.quelian.push;

import com.hihonor.push.sdk.HonorMessageService;

public class MyHonorMessageService extends HonorMessageService {

}

/*
 * Receives HMS push callbacks for new tokens, incoming messages, send results, delivery reports
 * and token errors; every override has an empty body, so each event is accepted and dropped
 * without effect.
 */
package com.dorlenia.quelian.push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HUAWEIHmsMessageService extends HmsMessageService {
    private static final String TAG = HUAWEIHmsMessageService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

    }

    @Override
    public void onMessageSent(String msgId) {

    }

    @Override
    public void onSendError(String msgId, Exception exception) {

    }

    @Override
    public void onMessageDelivered(String s, Exception e) {

    }

    @Override
    public void onTokenError(Exception exception) {

    }
}

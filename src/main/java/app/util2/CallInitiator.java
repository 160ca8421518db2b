/*
 * Starts a voice or video call after a permission check, then asks the server to set up the call.
 * startVoiceCall and startVideoCall first check whether a call screen is already running and
 * whether the click throttle allows the tap. Each creates a fresh instance, records the mode in
 * callMode and requests permissions through PermissionGroups. Once permission is granted,
 * initiateCall posts the request with HttpUtils.initiate. On success it sends the invite message
 * through CallMessageSender and then opens the call screen with the conversaId the server
 * returned.
 */
package app.util2;

import android.app.Dialog;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.RongInitiateEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import app.call.CallReceiver;
import app.callback.PermissionCallback;
import app.chat.CallMessageSender;
import router.Navigator;
import app.session.UserSession;

/**
 * 发起通话辅助类，负责权限请求、视频/语音通话发起以及相关消息发送。
 */
public class CallInitiator {

    /**
     * The activity that hosts the permission flow, the loading dialog, the refusal dialog and the
     * navigation to the call screen.
     */
    private AbsActivity activity;
    // 1: 视频, 2: 语音
    private int callMode = 1;

    /**
     * The constructor is private, so instances come only from the static starters, one per call,
     * and callMode is never shared between two calls.
     */
    private CallInitiator(AbsActivity activity) {
        this.activity = activity;
    }

    /**
     * 发起通话请求，发送呼叫消息并跳转至呼叫界面。
     */
    private void initiateCall(final String targetId) {
        // Only mode 1 maps to "video"; any other value, including 2, is sent as "voice".
        final String mediaType = callMode == 1 ? "video" : "voice";
        AppLogger.logInfoTag("RongHelper", "initiate");
        // The ready flag is raised before the request and lowered in both onError and onSuccess,
        // so it stays true only while the request is in flight.
        UserSession.getInstance().setReady(true);
        HttpUtils.initiate(mediaType, targetId, new HttpEntityCallBack<BaseEntity<RongInitiateEntity>>() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(activity);
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                UserSession.getInstance().setReady(false);
            }

            @Override
            public void onSuccess(BaseEntity<RongInitiateEntity> response, String desc) {
                UserSession.getInstance().setReady(false);
                RongInitiateEntity data = response.getData();
                // The invite is sent before the call screen opens, and it uses the conversaId from
                // the server response, so both ends refer to the same conversation.
                CallMessageSender.sendInviteMessage(targetId, callMode, data.getConversaId());
                AppLogger.appendLogFile("呼叫中:conversaId:" + data.getConversaId());
                Navigator.startCallActivity(activity, callMode, targetId, data.getConversaId(), true);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    public static void startVoiceCall(AbsActivity abstractActivity, String targetId) {
        // The busy check runs first, and the throttle is only consulted when no call screen is
        // running, so a "busy" toast does not consume the 500 ms throttle window.
        if (CallReceiver.getInstance().isCallActivityRunning()) {
            ToastUtils.showToast("当前呼叫繁忙,请稍后重试");
        } else if (ClickThrottle.isNotFastClick()) {
            new CallInitiator(abstractActivity).requestVoiceCall(targetId);
        }
    }

    public static void startVideoCall(AbsActivity abstractActivity, String targetId) {
        if (CallReceiver.getInstance().isCallActivityRunning()) {
            ToastUtils.showToast("当前呼叫繁忙,请稍后重试");
        } else if (ClickThrottle.isNotFastClick()) {
            new CallInitiator(abstractActivity).requestVideoCall(targetId);
        }
    }

    /**
     * 请求权限并发起语音通话
     */
    public void requestVoiceCall(final String targetId) {
        // callMode must be set before the permission request because initiateCall reads it later,
        // inside the asynchronous onGranted callback.
        callMode = 2;
        PermissionGroups.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                initiateCall(targetId);
            }

            @Override
            public void onRefused() {
                super.onRefused();
                // On refusal the user gets a confirm dialog whose button dismisses it and opens
                // the app settings page, and the refusal is also written to the log file.
                DialogUtils.showConfirmDialog(
                        activity,
                        "获取权限失败,请到设置里打开", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String extraMessage) {
                                dialog.dismiss();
                                Navigator.openAppSettings(activity);
                            }
                        });
                AppLogger.appendLogFile("语音呼叫:权限拒绝:" + targetId + "onRefused");
            }
        }, PermissionGroups.getRecordPermissions());
    }

    /**
     * 请求权限并发起视频通话
     */
    public void requestVideoCall(final String targetId) {
        // Video mode asks for both record-audio and camera permissions through
        // getVideoCallPermissions, while voice mode asks for record-audio only.
        callMode = 1;
        PermissionGroups.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                initiateCall(targetId);
            }

            @Override
            public void onRefused() {
                super.onRefused();
                DialogUtils.showConfirmDialog(
                        activity,
                        "获取权限失败,请到设置里打开", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, String extraMessage) {
                                dialog.dismiss();
                                Navigator.openAppSettings(activity);
                            }
                        });
                AppLogger.appendLogFile("视频呼叫:权限拒绝:" + targetId + "onRefused");
            }
        }, PermissionGroups.getVideoCallPermissions());
    }
}

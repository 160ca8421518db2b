/*
 * Receives IM SDK connection events and logs each one. Connection outcomes go to one optional
 * ResultCallback set through setConnectCallback: success on connect, and error on a connect
 * failure or an expired user signature. Being kicked offline bypasses the callback and shows the
 * login-invalid prompt through Navigator.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import app.util2.AppLogger;
import router.Navigator;
import callback.ResultCallback;

import java.util.List;

public class ImConnectionListener extends V2TIMSDKListener{
    private ResultCallback callback;

    public boolean autoReconnect;

    /**
     * Replaces any earlier callback; null stops forwarding, since every use checks for null.
     */
    public void setConnectCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectFailed(int code, String error) {
        if(callback!=null){
            callback.onError();
        }
        AppLogger.logErrorTag("TIM","onConnectFailed---连接失败---code---> "+ code +" ---error---> "+error);
    }

    @Override
    public void onConnectSuccess() {
        if(callback!=null){
            callback.onSuccess();
        }
        AppLogger.logErrorTag("TIM","onConnectSuccess---->连接成功");
    }

    @Override
    public void onConnecting() {
        AppLogger.logErrorTag("TIM","onConnecting---->连接中");
    }

    @Override
    public void onKickedOffline() {
        // The callback is not notified here; the user only sees the login-invalid prompt.
        AppLogger.logErrorTag("TIM","onKickedOffline---->被其他终端顶掉了");
        Navigator.showLoginInvalid("登录状态失效！");
    }

    @Override
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
        AppLogger.logErrorTag("TIM","onSelfInfoUpdated---个人资料更新-->");
    }

    @Override
    public void onUserSigExpired() {
        // Reported as an error just like onConnectFailed, so the callback cannot tell the two
        // apart.
        if(callback!=null){
            callback.onError();
        }

        AppLogger.logErrorTag("TIM","onUserSigExpired----用户签名过期了，需要重新登录");
    }

    @Override
    public void onUserStatusChanged(List<V2TIMUserStatus> list) {
        // Only logs each user's id and status type; a null list is skipped.
        AppLogger.logErrorTag("TIM","onUserStatusChanged--登录状态发生变化-->");
        if(list!=null){
            for(V2TIMUserStatus status:list){
                AppLogger.logErrorTag("TIM","onUserStatusChanged---userId-->"+status.getUserID()+"---statusType---->"+status.getStatusType());
            }
        }
    }
}

/*
 * Singleton that owns the IM connection and the RTC engine setup. init reads the app key, logs
 * out, initializes the core client and calls fetchToken. fetchToken gets a token from the server
 * and passes it to connectIm. A connect that succeeds for the session user sets loggedIn and runs
 * onConnected, which registers a listener that resumes calls and replays a stored invitation. A
 * connect for another user logs out and fetches again, and a token error retries through
 * reconnectIfTokenIncorrect; both paths stop once connectAttempts exceeds 20. currentRoomId is set
 * from outside and is read by CallReceiver to tell whether a call is active.
 */
package app.call;

import android.app.Application;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.RongToken;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.listener.AppStateListener;
import app.session.UserSession;
import app.util2.AppLogger;

import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.InitOption;

public class RongIMManager {

    /**
     * Set only by a successful connect for the session user and cleared by disconnectIm;
     * isConnected falls back to it.
     */
    private boolean loggedIn;
    /**
     * Null means no call room is active.
     */
    private String currentRoomId;
    /**
     * Counts connectIm calls since the last disconnectIm, except the one after a connect for
     * another user, which keeps it. Retries stop once it exceeds 20, allowing up to 21 connects per
     * reset.
     */
    private int connectAttempts;
    /**
     * Passed to the default video stream's encoder mirror in initRTC.
     */
    private static boolean mirrorEnabled = true;
    private static RongIMManager instance = new RongIMManager();

    public static RongIMManager getInstance() {
        return instance;
    }

    /**
     * Registered by onConnected. Each app state change tries to bring the call screen back.
     */
    private AppStateListener roomCallback = new AppStateListener() {
        @Override
        public void onStateChanged() {
            CallReceiver.getInstance().resumeCall();
        }
    };

    private void onConnected() {
        // Existing listeners are reset before roomCallback is added, then a stored invitation is
        // checked now that IM is up.
        AppContext.getInstance().resetAppStateListeners();
        AppContext.getInstance().addAppStateListener(this.roomCallback);
        CallReceiver.getInstance().checkPendingCall();
    }

    /**
     * 建立融云IM连接
     *
     * @param rongIMToken 融云IM的Token
     */
    private void connectIm(String rongIMToken) {
        // Counted before connecting, so the first attempt already reads 1 when its result comes
        // back.
        this.connectAttempts++;
        RongIMClient.connect(rongIMToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                log("onDatabaseOpened:" + status.name());
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // A connect error is only logged; no retry starts here.
                log("initIm:" + errorCode.name());
            }

            @Override
            public void onSuccess(String userId) {
                log("---------------------------RongIm:" + userId);

                // The token belongs to another user. The attempt count survives the logout, and
                // the retry proceeds while no more than 20 attempts have been made.
                if (!UserSession.getInstance().getUserId().equals(userId)) {
                    int attempts = connectAttempts;
                    // 退出
                    RongIMManager.this.disconnectIm();
                    // disconnectIm sets the counter to zero, so its value is saved and restored
                    // around that call.
                    connectAttempts = attempts;
                    // 重连
                    if (connectAttempts <= 20) {
                        fetchToken();
                    }
                    log("IM:connect:LOGINERRir?:" + userId);
                    return;
                }

                loggedIn = true;
                onConnected();
            }
        });

        //连接状态变化监听
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                log("onChanged:" + connectionStatus.getMessage());
            }
        });
    }

    private void fetchToken() {
        // 未登录前不再请求
        if (UserSession.getInstance().getToken() == null) {
            return;
        }
        // A session token is required. Without one nothing is requested and the retry chain ends.
        HttpUtils.getRongcloudToken(new HttpEntityCallBack<BaseEntity<RongToken>>() {
            @Override
            public void onError(int errorCode, String sMsg) {
                super.onError(errorCode, sMsg);

                // Code 1001 never retries. Other codes retry only when the IM status is
                // TOKEN_INCORRECT.
                if (errorCode != 1001) {
                    reconnectIfTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(BaseEntity<RongToken> entity, String sMsg) {
                String rongcloudToken = entity.getData().getToken();
                RongIMManager.this.connectIm(rongcloudToken);
            }

            @Override
            public boolean isShowToust() {
                return false;
            }
        });
    }

    private void log(String text) {
        AppLogger.logInfoTag("RongHelper", text);
        AppLogger.appendLogFile(text);
    }

    private void reconnectIfTokenIncorrect() {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
            return;
        }
        if (AppContext.getInstance() == null) {
            return;
        }
        // 未登录
        if (UserSession.getInstance().getToken() == null) {
            return;
        }
        // Uses the same bound as connectIm: no further fetch once more than 20 connects have been
        // made.
        if (this.connectAttempts > 20) {
            return;
        }
        fetchToken();
    }

    /**
     * 断开融云IM连接
     */
    public void disconnectIm() {
        // Resetting the counter here gives each later init a fresh retry budget.
        loggedIn = false;
        connectAttempts = 0;
        RongIMClient.getInstance().logout();
        log("---------------------------Rong disconnect:");
    }

    public boolean isConnected() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        // Returns true either when the SDK reports CONNECTED or when loggedIn is still set from a
        // matching connect.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return true;
        }
        return loggedIn;
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public void init(Application application) {

        // Without an app key, neither the client nor the connection is set up.
        String appkey = UserSession.getConfigValue("rongcloudAppkey");
        if (appkey == null) {
            return;
        }

        log("initRong:key" + appkey);
        try {
            // Runs before initialization, so the flag and counter start from zero. An exception
            // anywhere in this block is logged, and the token fetch is skipped.
            disconnectIm();
            RongCoreClient.getInstance().enableSingleProcess(true);
            InitOption.Builder bulider = new InitOption.Builder();

            bulider.enablePush(true);
            RongCoreClient.init(application, appkey, bulider.build());

            // 建立融云IM连接
            fetchToken();
        } catch (Exception e) {
            e.printStackTrace();
            log("初始化融云失败");
        }
    }

    /**
     * RTC配置
     */
    public void initRTC() {
        AppLogger.logInfo("-0-------------------------------------initRTC");

        RCRTCConfig.Builder configBuilder = RCRTCConfig.Builder.create();
        configBuilder.enableHardwareDecoder(true);
        configBuilder.enableHardwareEncoder(true);
        // The status report interval is set to 3000.
        configBuilder.setStatusReportInterval(3000);

        RCRTCEngine sInstance = RCRTCEngine.getInstance();
        // The engine is uninitialized first, so each call rebuilds it with this configuration.
        sInstance.unInit();
        sInstance.init(AppContext.getInstance(), configBuilder.build());

        // 回声消除与降噪配置
        RCRTCAudioStreamConfig.Builder audioConfigBuilder = RCRTCAudioStreamConfig.Builder.create()
                .enableEchoFilter(true).
                        setEchoCancel(RCRTCParamsType.AECMode.AEC_MODE2).setNoiseSuppression(RCRTCParamsType.NSMode.NS_MODE3).
                        setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.NS_VERYHIGH);
        // The audio settings are applied only if a default audio stream exists; the mirror setting
        // below has the same guard for video.
        if (audioConfigBuilder != null && sInstance.getDefaultAudioStream() != null) {
            sInstance.getDefaultAudioStream().setAudioConfig(audioConfigBuilder.build());
        }

        // 是否镜像
        if (sInstance.getDefaultVideoStream() != null) {
            sInstance.getDefaultVideoStream().setEncoderMirror(mirrorEnabled);
        }
    }
}

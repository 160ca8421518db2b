/*
 * Wraps the RongCloud RTC engine for a live-streaming screen. It joins a live room as broadcaster
 * or audience, starts the camera and publishes the default streams, subscribes remote users or a
 * CDN stream, and tears the session down. init must run first: it stores the Activity, creates the
 * main-thread Handler, obtains the engine singleton and registers the engine, audio-route and
 * status-report listeners, and most other methods dereference engine without a check. SDK
 * callbacks reach the single LiveRoomListener through postToMainThread, which drops work once the
 * Activity is finishing or destroyed and calls leaveRoom2 instead. The fields room, otherRoom,
 * networkGood, mirrorPreview and frontCamera are shared between these callbacks and the public
 * methods.
 */
package app.call;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import cn.rongcloud.rtc.api.RCRTCAudioRouteManager;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCOtherRoom;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.RCRTCRoomConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCAudioRouteListener;
import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.report.RCRTCLiveAudioState;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCCDNInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.audioroute.RCAudioRouteType;
import cn.rongcloud.rtc.base.RCRTCAudioEventCode;
import cn.rongcloud.rtc.base.RCRTCLiveRole;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RCRTCVideoEventCode;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.core.RendererCommon;

import app.rtc.RongRoomListener;
import app.util2.AppLogger;
import app.util2.ToastUtils;

import com.dorlenia.quelian.AppContext;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 融云直播相关操作封装
 */
public class   LiveRoomManager {

    /**
     * Used to create video views, to supply the Handler's looper and the application for audio
     * routing, and to decide in isActivityGone whether queued work may still run.
     */
    private Activity activity;
    /**
     * Created in init; until then both post helpers do nothing, so callbacks and error toasts
     * before init are dropped.
     */
    private Handler mainHandler;

    private RCRTCEngine engine;
    /**
     * Set when joinRoom3 succeeds or when it adopts the engine's current room on ILLEGALSTATE; set
     * back to null only in the success callback of leaveRoom2's leaveRoom call.
     */
    private RCRTCRoom room;
    /**
     * Read as a fallback lookup in playRemoteUser and unsubscribeRemoteUser and as the target of
     * leaveOtherRooms when the room reports no other-room ids; set to null after a successful
     * leave.
     */
    private RCRTCOtherRoom otherRoom;
    /**
     * Both are written only when publishDefaultLiveStreams2 succeeds.
     */
    private RCRTCLiveInfo liveInfo;
    private boolean liveReady;
    /**
     * Preview mirror flag, applied in configureVideoStream, recomputed by updateMirror (false for
     * the front camera, true for the back) and flipped by toggleMirror until the next
     * updateMirror.
     */
    private boolean mirrorPreview = false;
    private boolean frontCamera;

    private LiveRoomListener listener;
    /**
     * Read by restartCameraIfInterrupted to decide whether the camera must be reopened.
     */
    private RCRTCVideoEventCode lastVideoEvent;//最近一次本地视频事件
    /**
     * A single flag shared by the receive and send loops; onNetworkQuality is posted only when it
     * changes, so repeated reports of the same quality produce no callback.
     */
    private boolean networkGood;
    /**
     * Each is set once, on the first stats entry with zero packet loss, and nothing resets them,
     * so each log line appears at most once per manager.
     */
    private boolean firstSendReported, firstReceiveReported;
    /**
     * Caches the last value passed to setSpeakerEnabled; init turns the speaker on directly on the
     * engine without touching this field, so it reads false until the setter is called.
     */
    private boolean speakerEnabled;
    /**
     * Set by joinRoom3; when true, CDN streams announced by the room are not subscribed.
     */
    private boolean broadcaster;
    private RTCErrorCode lastError;
    /**
     * Created in init before configureVideoStream attaches it as the video frame listener;
     * released and nulled in leaveRoom2, so the overlay methods below need init to have run and
     * leaveRoom2 not yet.
     */
    private BeautyFrameProcessor overlayController;
    /**
     * Handles each connection report: video receive and send stats drive the network-quality flag
     * and first-packet logs, audio send and receive stats drive speaking levels.
     */
    private IRCRTCStatusReportListener statusReportListener = new IRCRTCStatusReportListener() {
        @Override
        public void onConnectionStats(final StatusReport report) {
            super.onConnectionStats(report);

            // Threshold example: a loss rate of 2 counts as good and 3 as poor.
            if (report.statusVideoRcvs.size() > 0) {
                for (Map.Entry<String, StatusBean> entry : report.statusVideoRcvs.entrySet()) {
                    final StatusBean statusBean = entry.getValue();
                    if (statusBean != null) {
                        if (statusBean.packetLostRate == 0) {
                            if (!firstReceiveReported) {
                                firstReceiveReported = true;
                                if (listener != null)
                                    listener.onLog("firstReceive:" + statusBean.bitRate);
                            }
                        }
                        if (statusBean.packetLostRate <= 2) {//丢包率不超过2认为是网络良好
                            if (!networkGood) {
                                // The flag is updated right away on the reporting thread while the
                                // listener call is posted, so later entries in the same report
                                // compare against the new value.
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null)
                                            listener.onNetworkQuality(true);
                                    }
                                });
                            }
                            networkGood = true;
                        } else {
                            if (networkGood) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null)
                                            listener.onNetworkQuality(false);
                                    }
                                });
                            }
                            networkGood = false;
                        }
                    }
                }
            }

            // Uses the same networkGood flag as the receive loop; for example one receive entry at
            // loss 1 and one send entry at loss 5 in a single report flip it true then false and
            // post two callbacks.
            if (report.statusVideoSends.size() > 0) {
                for (Map.Entry<String, StatusBean> entry : report.statusVideoSends.entrySet()) {
                    final StatusBean statusBean = entry.getValue();
                    if (statusBean != null) {
                        if (statusBean.packetLostRate == 0) {
                            if (!firstSendReported) {
                                firstSendReported = true;
                                if (listener != null)
                                    listener.onLog("firstSend:" + statusBean.bitRate);
                            }
                        }

                        if (statusBean.packetLostRate <= 2) {//丢包率不超过2认为是网络良好
                            if (!networkGood) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onNetworkQuality(true);
                                        }
                                    }
                                });
                            }
                            networkGood = true;
                        } else {
                            if (networkGood) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onNetworkQuality(false);
                                        }
                                    }
                                });
                            }
                            networkGood = false;
                        }
                    }
                }
            }

            // Only entries whose mediaType is "audio" and whose level is above zero are forwarded,
            // so silence produces no onAudioLevel call from these loops.
            if (report.statusAudioSends.size() > 0) {
                for (Map.Entry<String, StatusBean> entry : report.statusAudioSends.entrySet()) {
                    final StatusBean statusBean = entry.getValue();
                    if (statusBean != null && statusBean.mediaType != null
                            && statusBean.mediaType.equals("audio") && statusBean.audioLevel > 0) {
                        if (listener != null) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAudioLevel(statusBean.uid, statusBean.audioLevel);
                                }
                            });
                        }
                    }
                }
            }
            // Same filter for received audio, so remote speakers are reported by uid through the
            // same listener method as the local user.
            if (report.statusAudioRcvs.size() > 0) {
                for (Map.Entry<String, StatusBean> entry : report.statusAudioRcvs.entrySet()) {
                    final StatusBean statusBean = entry.getValue();
                    if (statusBean != null && statusBean.mediaType.equals("audio") && statusBean.audioLevel > 0) {
                        if (listener != null) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAudioLevel(statusBean.uid, statusBean.audioLevel);
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void reportLiveAudioStates(final List<RCRTCLiveAudioState> states) {
            super.reportLiveAudioStates(states);
            log("reportLiveAudioStates:" + states);
            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (RCRTCLiveAudioState state : states) {
                            listener.onAudioLevel(state.userId, state.audioLevel);
                        }
                    }
                });
            }
        }
    };
    /**
     * Keeps registerStatusReport idempotent; leaveRoom2 clears it so a later initAudioRoute
     * registers the listener again.
     */
    boolean statusListenerRegistered = false;
    /**
     * Used by configureVideoStream and replaced only through setVideoResolution.
     */
    private RCRTCParamsType.RCRTCVideoResolution videoResolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_640;//分辨率
    /**
     * Set through setSkipRetryOnIllegalState and read only in joinRoom3's failure path, where it
     * suppresses the error toast; the caller's onError still runs.
     */
    private boolean skipRetryOnIllegalState = false;//出现IllegalState且无可用房间时不提示错误
    /**
     * 房间事件
     */
    private RongRoomListener roomEventListener = new RongRoomListener() {


        @Override
        public void onFirstRemoteVideoFrame(String userId, String tag, int width, int height) {
            super.onFirstRemoteVideoFrame(userId, tag, width, height);
            log("onFirstRemoteVideoFrame:" + userId);
            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFirstVideoFrame(userId);
                    }
                });
            }
        }

        @Override
        public void onPublishCDNStream(final RCRTCCDNInputStream stream) {
            super.onPublishCDNStream(stream);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!broadcaster) {
                        subscribeCdnStream(stream);
                    }
                }
            });
        }

        @Override
        public void onRemoteUserPublishResource(final RCRTCRemoteUser remoteUser, List<RCRTCInputStream> resources) {
            super.onRemoteUserPublishResource(remoteUser, resources);

            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRemoteUserResource(remoteUser.getUserId());
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestJoinOtherRoom(final String fromRoomId, String targetId, final String userId) {
            super.onRequestJoinOtherRoom(fromRoomId, targetId, userId);
            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJoinRequest(fromRoomId, userId);
                    }
                });
            }
        }

        @Override
        public void onResponseJoinOtherRoom(final String fromRoomId, final String targetId, final String userId, final String targetUserId, final boolean result, final String msg) {
            super.onResponseJoinOtherRoom(fromRoomId, targetId, userId, targetUserId, result, msg);
            if (result) {
                if (listener != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onJoinResponse(userId);
                        }
                    });
                }
            }
        }

        @Override
        public void onUnpublishLiveStreams(List<RCRTCInputStream> resources) {
            super.onUnpublishLiveStreams(resources);
        }

        @Override
        public void onUserLeft(final RCRTCRemoteUser remoteUser) {
            super.onUserLeft(remoteUser);
            log("onUserLeft:" + remoteUser.getUserId());
            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserLeft2(remoteUser.getUserId());
                        }
                    }
                });
            }
        }

        @Override
        public void onUserOffline(final RCRTCRemoteUser remoteUser) {
            super.onUserOffline(remoteUser);
            log("onUserOffline:" + remoteUser.getUserId());

            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserLeft2(remoteUser.getUserId());
                        }
                    }
                });
            }
        }
    };

    /**
     * Called after the camera starts: on the front camera it only updates the mirror; otherwise it
     * calls switchCamera, whose completion handler records the new facing and calls updateMirror.
     */
    private void refreshCameraFacing() {
        frontCamera = engine.getDefaultVideoStream().isFrontCamera();
        if (frontCamera) {
            updateMirror();
        } else {
            switchCamera();
        }
    }

    /**
     * Registers the status listener at most once until leaveRoom2 clears statusListenerRegistered.
     */
    public void registerStatusReport() {
        if (statusListenerRegistered) return;
        engine.registerStatusReportListener(statusReportListener);
        statusListenerRegistered = true;
    }

    /**
     * Delegates to overlayController, so it requires init to have run and leaveRoom2 not yet.
     */
    public void addFaceVisibilityChangeListener(View.OnSystemUiVisibilityChangeListener listener) {
        overlayController.addFaceVisibilityChangeListener(listener);
    }

    /**
     * Inverts the flag and mutes the default audio stream; does nothing before init.
     */
    public void setMicEnabled(boolean enabled) {
        if (engine == null) return;
        setAudioMuted(!enabled);
    }

    public void setListener(LiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Reports false when the engine has no default audio stream; requires init, since engine is
     * dereferenced directly.
     */
    public boolean isMicMuted() {
        RCRTCStream defaultAudioStream = engine.getDefaultAudioStream();
        if (defaultAudioStream != null) {
            return defaultAudioStream.isMute();
        }
        return false;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    /**
     * Does nothing when there is no default audio stream yet, so a mute requested before the
     * stream exists is not applied later.
     */
    public void setAudioMuted(boolean mute) {
        RCRTCStream defaultAudioStream = engine.getDefaultAudioStream();
        if (defaultAudioStream != null) {
            defaultAudioStream.mute(mute);
            log("setMuteL" + mute);
        }
    }

    /**
     * The cached flag is what isSpeakerEnabled returns; the engine call applies it.
     */
    public void setSpeakerEnabled(boolean enabled) {
        if (engine == null) return;
        log("enableSpeaker:" + enabled);
        speakerEnabled = enabled;
        engine.enableSpeaker(enabled);
    }

    /**
     * Returns the view attached by startCameraWithPreview; requires a default video stream to
     * exist.
     */
    public View getPreviewView() {
        return (View) engine.getDefaultVideoStream().getVideoView();
    }

    /**
     * Aspect-fill scaling crops the video to fill its container rather than letterboxing it.
     */
    private RCRTCVideoView createVideoView() {
        RCRTCVideoView videoView = new RCRTCVideoView(activity);
        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL); // 设置视频窗口与容器间的填充模式
        return videoView;
    }

    /**
     * Applies the current resolution at 15 fps, attaches overlayController as frame listener,
     * applies mirrorPreview and turns off the small stream. If the default stream is not ready it
     * reschedules itself every 100 ms until the stream appears or the Activity is gone.
     */
    private void configureVideoStream() {
        RCRTCVideoStreamConfig.Builder builder = RCRTCVideoStreamConfig.Builder.create();
        builder.setVideoResolution(videoResolution);
        builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        if (engine.getDefaultVideoStream() != null) {
            engine.getDefaultVideoStream().setVideoConfig(builder.build());
            engine.getDefaultVideoStream().setVideoFrameListener(overlayController);//设置视频帧处理
            engine.getDefaultVideoStream().setPreviewMirror(mirrorPreview);
            engine.getDefaultVideoStream().enableTinyStream(false); //关闭大小流处理
        } else {
            //默认视频流尚未就绪，稍后重试
            postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    configureVideoStream();
                }
            }, 100);
        }
    }

    /**
     * The Activity counts as gone when it was never set, is finishing or has been destroyed.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 初始化 RTC 时初始化音频设置
     */
    public void initAudioRoute() {
        RCRTCAudioRouteManager routeManager = RCRTCAudioRouteManager.getInstance();
        if (!routeManager.hasInit()) {
            routeManager.init(activity.getApplication());
        }
        routeManager.setOnAudioRouteChangedListener(new IRCRTCAudioRouteListener() {
            @Override
            public void onRouteChanged(RCAudioRouteType currentDevice) {
                log("onRouteChanged:" + currentDevice);
            }

            @Override
            public void onRouteSwitchFailed(RCAudioRouteType deviceType, RCAudioRouteType activeDevice) {
                log("onRouteSwitchFailed:" + activeDevice);
            }
        });
        registerStatusReport();
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(activity.getMainLooper());
        RongIMManager.getInstance().initRTC();
        engine = RCRTCEngine.getInstance();
        engine.enableSpeaker(true);
        overlayController = new BeautyFrameProcessor();
        configureVideoStream();
        engine.registerEventListener(new IRCRTCEngineEventListener() {
            @Override
            public void onLocalAudioEventNotify(RCRTCAudioEventCode event) {
                super.onLocalAudioEventNotify(event);
                log("onLocalAudioEventNotify:" + event.name());

            }

            @Override
            public void onLocalVideoEventNotify(RCRTCVideoEventCode event) {
                super.onLocalVideoEventNotify(event);
                log("onLocalVideoEventNotify:" + event.name());
                lastVideoEvent = event;
            }

            @Override
            public void onKicked(String roomId, RCRTCParamsType.RCRTCKickedReason reason) {
            }
        });
        initAudioRoute();
    }

    /**
     * Room type follows hasVideo (LIVE_AUDIO_VIDEO or LIVE_AUDIO) and role follows isBroadcaster;
     * on success the room is stored, the room listener registered and callback.onSuccess posted to
     * the main thread.
     */
    public void joinRoom3(boolean isBroadcaster, boolean hasVideo, String roomId, final ResultCallback callback) {
        log("joinRoom:" + isBroadcaster + "  " + hasVideo);
        broadcaster = isBroadcaster;
        RCRTCRoomConfig config = RCRTCRoomConfig.Builder.create()
                /*设置房间类型。LIVE_AUDIO_VIDEO：音视频直播、LIVE_AUDIO：语音直播*/
                .setRoomType(hasVideo ? RCRTCRoomType.LIVE_AUDIO_VIDEO : RCRTCRoomType.LIVE_AUDIO)
                /*设置直播角色：主播或观众*/
                .setLiveRole(isBroadcaster ? RCRTCLiveRole.BROADCASTER : RCRTCLiveRole.AUDIENCE)
                .build();
        RCRTCEngine.getInstance().joinRoom(roomId, config, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(final RCRTCRoom rtcRoom) {
                room = rtcRoom;
                room.registerRoomListener(roomEventListener);
                log("joinRoom:onSuccess");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                // Failure paths: ILLEGALSTATE while the engine already holds a room adopts that
                // room and posts onSuccess only; ILLEGALSTATE without a room posts onError and
                // shows a toast unless skipRetryOnIllegalState is set; a signal-server error posts
                // onError, reinitialises the IM client and shows a toast; any other code posts
                // onError and shows a toast.
                lastError = errorCode;
                log("joinRoom:onFailed:" + errorCode.getReason() + ":" + errorCode.getValue());
                // Computed before the branches so onError is suppressed exactly when the room is
                // adopted below, keeping the caller from seeing both onError and onSuccess.
                final boolean roomAvailable = errorCode.getValue() == RTCErrorCode.ILLEGALSTATE.getValue() && engine.getRoom() != null;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && !roomAvailable) {
                            callback.onError();
                        }
                    }
                });
                // Reinitialisation does not rejoin the room, so the caller must call joinRoom3
                // again.
                if (errorCode.getValue() == RTCErrorCode.RongRTCCodeSignalServerNotConnect.getValue()) {
                    //信令服务未连接，重新初始化
                    RongIMManager.getInstance().init(AppContext.getInstance());
                } else if (errorCode.getValue() == RTCErrorCode.ILLEGALSTATE.getValue()) {
                    if (engine.getRoom() != null) {
                        room = engine.getRoom();
                        room.registerRoomListener(roomEventListener);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                        return;
                    }
                    if (skipRetryOnIllegalState) return;
                }
                showError("加入房间失败:" + errorCode.getValue());
            }
        });
    }

    /**
     * Leaves each other room listed by the current room, or otherRoom when the list is null. The
     * callback runs once per room left, so it may run several times, and not at all when room is
     * null or the list is empty.
     */
    public void leaveOtherRooms(final ResultCallback callback) {
        log("leaveOtherRoom");
        if (room == null) return;

        List<String> allRooms = room.getOtherRoomIds();
        if (allRooms != null) {
            for (final String otherRoomId : allRooms) {

                log("leaveOtherRoom:unplayRemoteRTCUser");
                unsubscribeRemoteUser(otherRoomId);
                RCRTCEngine.getInstance().leaveOtherRoom(otherRoomId, true, new IRCRTCResultCallback() {
                    @Override
                    public void onSuccess() {
                        log("leaveOtherRoom:onSuccess dds");
                        //清除监听
                        if (otherRoom != null)
                            otherRoom.unregisterOtherRoomEventsListener();
                        otherRoom = null;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    }
                });
            }
        } else {
            if (otherRoom != null) {
                RCRTCEngine.getInstance().leaveOtherRoom(otherRoom.getRoomId(), true, new IRCRTCResultCallback() {
                        @Override
                        public void onSuccess() {
                            log("leaveOtherRoom:onSuccess111");
                            //清除监听
                            if (otherRoom != null)
                                otherRoom.unregisterOtherRoomEventsListener();
                            otherRoom = null;
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(RTCErrorCode errorCode) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }
                    });
            }

        }
    }

    /**
     * The liveness check runs both when scheduling and when running, so a task queued before the
     * Activity finishes is skipped; nothing is scheduled before init.
     */
    public void postToMainThreadDelayed(final Runnable task, long delay) {
        if (isActivityGone()) return;
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone()) return;
                    task.run();
                }
            }, delay);
        }
    }

    /**
     * Unlike postToMainThreadDelayed, a gone Activity here triggers leaveRoom2 and drops the task,
     * so any late SDK callback tears the session down.
     */
    private void postToMainThread(final Runnable task) {
        //页面已销毁时直接离开房间
        if (isActivityGone()) {
            leaveRoom2();
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone()) return;
                    task.run();
                }
            });
        }
    }

    /**
     * Teardown order: audio routing, room listener, status listener, overlay, camera, engine
     * listener, then the room itself (room is nulled only on success) and finally other rooms with
     * no callback. Requires init, since the engine is used before its null check.
     */
    public void leaveRoom2() {
        log("leveRoom:");
        RCRTCAudioRouteManager.getInstance().setOnAudioRouteChangedListener(null);
        RCRTCAudioRouteManager.getInstance().unInit();

        if (room != null)
            room.unregisterRoomListener();
        engine.unregisterStatusReportListener();
        statusListenerRegistered = false;
        if (overlayController != null) {
            overlayController.release();
            overlayController = null;
        }
        stopCamera2();
        if (engine != null) engine.unregisterEventListener();
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                room = null;
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {

            }
        });
        leaveOtherRooms(null);
    }

    /**
     * Reopens the camera only after an interruption or unknown camera error event; callers get no
     * result.
     */
    public void restartCameraIfInterrupted() {
        if (lastVideoEvent != null && (lastVideoEvent == RCRTCVideoEventCode.IN_INTERRUPTION
                || lastVideoEvent == RCRTCVideoEventCode.END_CAMERA_ERROR_UNKNOWN)) {
            //摄像头被中断或出错时重新打开
            startCamera2(null);
        }
    }

    /**
     * 开启摄像头
     */
    public void startCamera2(final ResultCallback callback) {
        if (engine == null) return;
        if (engine.getDefaultVideoStream() == null) return;
        engine.getDefaultVideoStream().startCamera(new IRCRTCResultDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                log("开启摄像头:" + aBoolean + ":");
                refreshCameraFacing();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode e) {
                log("开启摄像头失败:" + e.getValue());
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * The camera starts asynchronously while the new preview view is attached at once, so the view
     * may be in place before the camera delivers frames.
     */
    public void startCameraWithPreview(final ResultCallback callback) {
        startCamera2(callback);
        RCRTCVideoView videoView = createVideoView();
        if (engine.getDefaultVideoStream() != null) {
            engine.getDefaultVideoStream().setVideoView(videoView);
        }
    }

    /**
     * Callbacks arrive on the main thread, except onLog, which log calls on whatever thread it
     * runs on, and onRemoteVideoView, which runs on the thread calling playRemoteUser. Methods
     * without a default must be implemented.
     */
    public interface LiveRoomListener {
        /**
         * 远端视频画面
         *
         * @param view  画面视图
         * @param index 播放位置
         */
        void onRemoteVideoView(View view, int index);

        void onJoinRequest(String roomId, String userId);

        void onUserLeft2(String userId);

        /**
         * CDN画面
         *
         * @param playerView 画面视图
         */
        void onPlayCDNView(View playerView);

        void onJoinResponse(String targetRoomId);

        /**
         * 远端用户发布资源
         *
         * @param userId 用户id
         */
        default void onRemoteUserResource(String userId) {

        }

        default void onLog(String msg) {

        }

        //网络状态，是否良好
        default void onNetworkQuality(boolean good) {

        }

        void onAudioLevel(String userId, int level);

        default void onFirstVideoFrame(String userId) {

        }

    }

    /**
     * 关闭摄像头
     */
    public void stopCamera2() {
        if (engine != null && engine.getDefaultVideoStream() != null) {
            engine.getDefaultVideoStream().stopCamera();
            log("Live:switchCamera:stopCamera:");
        }
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        if (engine == null) return;
        RCRTCCameraOutputStream rtcVideoStream = engine.getDefaultVideoStream();
        if (rtcVideoStream == null) return;
        rtcVideoStream.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {

            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                frontCamera = isFrontCamera;
                updateMirror();
                log("Live:switchCamera:onCameraSwitchDone:" + isFrontCamera);
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                log("Live:switchCamera:onCameraSwitchError:" + errorDescription);
            }
        });
    }

    /**
     * Reads the facing from the stream itself, so frontCamera ends up matching the hardware;
     * requires a default video stream, since it is dereferenced before the null check.
     */
    private void updateMirror() {
        frontCamera = engine.getDefaultVideoStream().isFrontCamera();
        if (frontCamera) {
            mirrorPreview = false;
        } else {
            mirrorPreview = true;
        }
        if (engine.getDefaultVideoStream() != null) {
            engine.getDefaultVideoStream().setPreviewMirror(mirrorPreview);
        }
    }

    /**
     * 切换预览画面的镜像模式
     */
    public void toggleMirror() {
        log("switchPushMirror");
        mirrorPreview = !mirrorPreview;
        if (engine.getDefaultVideoStream() != null) {
            engine.getDefaultVideoStream().setPreviewMirror(mirrorPreview);
        }
    }

    /**
     * Looks the user up in the main room, then in otherRoom, and unsubscribes all of their streams
     * through the main room's local user; returns quietly when the user is unknown or has no
     * streams.
     */
    public void unsubscribeRemoteUser(String userId) {
        if (room == null) return;
        RCRTCRemoteUser remoteUser = room.getRemoteUser(userId);
        if (remoteUser == null) {
            if (otherRoom != null) {
                remoteUser = otherRoom.getRemoteUser(userId);
            }
            if (remoteUser == null) return;
        }
        List<RCRTCInputStream> resources = new ArrayList<>();

        resources.addAll(remoteUser.getStreams());

        if (resources.size() == 0) return;
        //执行取消订阅

        room.getLocalUser().unsubscribeStreams(resources, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                log("unsubscribeStreams:onSuccess");
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                log("unsubscribeStreams:onFailed:" + errorCode.getValue());
            }
        });
    }

    /**
     * Returns true once the subscribe request is sent, not when it succeeds, and false for a
     * negative playIndex, no room, an unknown user or no streams. Video streams get the normal
     * stream type and a view; audio streams are subscribed without a view.
     */
    public boolean playRemoteUser(String remoteUserId, int playIndex) {
        log("playRemoteRTCUser:" + remoteUserId);
        if (playIndex < 0) return false;
        if (room == null) return false;
        RCRTCRemoteUser inputUser = room.getRemoteUser(remoteUserId);
        if (inputUser == null) {
            log("当前房间未找到流:" + remoteUserId);
            if (otherRoom == null) {
                return false;
            }
            inputUser = otherRoom.getRemoteUser(remoteUserId);
            if (inputUser == null) {
                log("Other房间未找到流:" + remoteUserId);
                return false;
            }
        }
        List<RCRTCInputStream> streams = new ArrayList<>();
        for (RCRTCInputStream stream : inputUser.getStreams()) {
            if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                RCRTCVideoInputStream rtcVideoInputStream = (RCRTCVideoInputStream) stream;
                rtcVideoInputStream.setStreamType(RCRTCStreamType.NORMAL);//订阅大流
                log("Play:" + rtcVideoInputStream.getStreamId());

                // A view is created and reported only when the stream has none, so calling again
                // for the same user does not trigger a second onRemoteVideoView.
                if (rtcVideoInputStream.getVideoView() == null) {
                    RCRTCVideoView videoView = createVideoView();
                    rtcVideoInputStream.setVideoView(videoView);
                    if (listener != null) {
                        listener.onRemoteVideoView(videoView, playIndex);
                    }
                }
            }
        }
        streams.addAll(inputUser.getStreams());
        if (streams.size() == 0) return false;

        //执行订阅
        room.getLocalUser().subscribeStreams(streams, new IRCRTCResultDataCallback<List<RCRTCInputStream>>() {
            @Override
            public void onSuccess(List<RCRTCInputStream> streams) {

            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                log("subscribeStreams onFailed:" + rtcErrorCode);
            }

            @Override
            public void onFailed(List<RCRTCInputStream> failList, RTCErrorCode failReason) {
                log("subscribeStreams onFailed:" + failReason);
            }
        });
        return true;
    }

    /**
     * Returns without calling callback when no room has been joined. On success liveInfo and
     * liveReady are set before onSuccess is posted; on failure onError is posted and a toast
     * shown.
     */
    public void publishDefaultLiveStreams2(final ResultCallback callback) {
        if (room == null) return;
        log("publishDefaultLiveStreams");
        room.getLocalUser().publishDefaultLiveStreams(new IRCRTCResultDataCallback<RCRTCLiveInfo>() {
            @Override
            public void onSuccess(RCRTCLiveInfo rtcLiveInfo) {
                liveInfo = rtcLiveInfo;
                liveReady = true;
                log("publishDefaultLiveStreams:onSuccess");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                log("publishDefaultLiveStreams:" + errorCode.getReason() + ":" + errorCode.getValue());
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
                showError("发布资源失败:" + errorCode.getValue());
            }
        });
    }

    /**
     * Only affects the ILLEGALSTATE branch of joinRoom3's failure handling.
     */
    public void setSkipRetryOnIllegalState(boolean skipRetryOnIllegalState) {
        this.skipRetryOnIllegalState = skipRetryOnIllegalState;
    }

    /**
     * A resolution equal to the current one is ignored. When there is no default video stream the
     * new value is not stored either, so later configureVideoStream retries keep the old
     * resolution; the frame rate is reapplied at 15 fps.
     */
    public void setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
        if (videoResolution == resolution) return;
        if (engine.getDefaultVideoStream() != null) {
            RCRTCVideoStreamConfig.Builder builder = RCRTCVideoStreamConfig.Builder.create();
            this.videoResolution = resolution;
            builder.setVideoResolution(resolution);
            builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
            engine.getDefaultVideoStream().setVideoConfig(builder.build());
        }
    }

    /**
     * Delegates to overlayController; requires init and no leaveRoom2 since.
     */
    public void setOverlayVisibilityListener(BeautyFrameProcessor.ErrorCallback listener) {
        overlayController.setErrorCallback(listener);
    }

    /**
     * Forwards the flag to overlayController.setMirror.
     */
    public void setOverlayVisible(boolean b) {
        overlayController.setMirror(b);

    }

    /**
     * Goes through postToMainThread, so once the Activity is gone no toast appears and leaveRoom2
     * runs instead.
     */
    public void showError(final String error) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Every message goes to the app log under one tag and, when a listener is set, to onLog with a
     * "live:" prefix.
     */
    private void log(String s) {

        AppLogger.logInfoTag("RongHelper", s);
        if (listener != null) {
            listener.onLog("live:" + s);
        }
    }

    /**
     * Attaches the view to overlayController, then passes false to setOverlayVisible.
     */
    public void addOverlayView(RelativeLayout overlayView) {
        overlayController.attachView(overlayView);
        setOverlayVisible(false);
    }

    /**
     * 订阅CDN流
     *
     * @param cdnStream CDN流
     */
    private void subscribeCdnStream(final RCRTCCDNInputStream cdnStream) {
        if (room == null) return;
        if (cdnStream != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        RCRTCVideoView videoView = createVideoView();
                        cdnStream.setVideoView(videoView);
                        listener.onPlayCDNView(videoView);
                    }
                    log("onCdnStream:" + cdnStream + "   " + cdnStream.getType().name() + "  " + cdnStream.getUri() + "--");
                    room.getLocalUser().subscribeStream(cdnStream, new IRCRTCResultCallback() {
                        @Override
                        public void onSuccess() {
                            log("onCdnStream:onSuccess");

                        }

                        @Override
                        public void onFailed(RTCErrorCode errorCode) {
                            showError("订阅 CDN 流失败：" + errorCode.getValue());
                            log("订阅 CDN 流失败：" + errorCode.getValue());
                        }
                    });
                }
            });
        }
    }

}

/*
 * Runs the one-to-one voice or video call screen, for both the side that places a call and the
 * side that receives it. initView reads the intent, builds the UI parts and joins the RTC room
 * through LiveRoomManager. Ring, accept, cancel, reject and end each go first to the server
 * through HttpUtils, and on success an IM notice goes out through sendIM. A set of boolean flags
 * orders the media steps: joined_room, camera_opened, pushed and remote_user_published, so a
 * stream is published only after the room is joined and the camera opened. Minimizing binds
 * FloatingService, and its binder later hands the video views back. EventBus events, kept from
 * initView until finishCall or onDestroy, bring socket, IM, network and logout updates.
 */
package com.dorlenia.quelian.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.room.CallInviteView;
import app.room.RoomBottomBar;
import app.room.RoomMessageView;
import app.room.RoomToolbar;
import app.room.VideoRenderView;

import app.call.BeautyFrameProcessor;
import app.call.LiveRoomManager;
import app.call.RongIMManager;

import app.dialog.BaseDialog;
import app.floating.DragTouchListener;
import app.floating.MessageSender;
import app.chat.CallMessageSender;
import app.chat.GiftDialog;
import app.camera.more.ChatChargeDialog;
import app.camera.more.CommentDialog;
import app.camera.more.MoreDialog;
import app.pay.PayCallback;
import app.pay.PayHelper;
import app.session.ApiConfig;
import app.session.UserSession;
import app.image.ImageLoader;
import router.Navigator;
import callback.ActionCallback;
import app.callback.PermissionCallback;
import callback.ResultCallback;
import callback.ResultCallback2;
import gift.view.GiftAnimationView;
import ui.base.BaseFragment;
import ui.base.BaseView;
import ui.base.EventListener;

import cn.rongcloud.rtc.base.RCRTCParamsType;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.entity.ChatReceiveGiftBean;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.entity.RongConversaInfoEntity;
import com.dorlenia.quelian.entity.RongInitiateEntity;
import com.dorlenia.quelian.entity.SocketEntity;
import com.dorlenia.quelian.entity.TimeChargeEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.event.LogOutEvent;
import com.dorlenia.quelian.event.LuncherCheakEvent;
import com.dorlenia.quelian.event.NetChangeEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.rong.FloatingService;

import app.util2.AppLogger;
import app.util2.DialogUtils;
import app.util2.NotificationUtil;
import app.util2.PermissionGroups;
import app.util2.ThreadUtils;
import app.util2.ToastUtils;
import app.util2.VolumeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Child views and dialogs report button presses through onEvent, and room callbacks arrive through
 * the LiveRoomListener methods; both end up in handleEvent or in the request methods below.
 */
public class CallActivity extends AbsActivity implements EventListener, LiveRoomManager.LiveRoomListener {
    private RelativeLayout rootLayout;
    private ImageView backgroundImage;
    private TextView signatureText;
    private TextView nicknameText;
    private ImageView avatarView;
    private RelativeLayout smallContainer;
    private RoomToolbar audioStatusView;
    private RoomBottomBar voiceStatusView;
    private ViewGroup myVideoGroup;
    private ViewGroup otherVideoGroup;
    private VideoRenderView myVideoView;
    private VideoRenderView otherVideoView;
    private RelativeLayout voiceContainer;
    /**
     * The same id names the RTC room (roomId), the current room in RongIMManager and the server
     * conversation; onMessage drops chat events that carry any other id.
     */
    private String conversaId;
    /**
     * Read from the "type" extra. isVideoCall is true only for 1, so a missing extra (0) runs as
     * voice, while checkBalance uses the voice price only when the value is 2.
     */
    private int callType;
    private View attentButton;
    private TextView netTipText;
    private RoomMessageView socketMessageView;
    private CallInviteView ringView;
    /**
     * Uid of the other party from the "toUid" extra; every room callback compares its uid with it
     * before acting.
     */
    private String target;
    private UserEntity targetUser;
    /**
     * True on the calling side. It picks cancel over reject, decides whether ringView gets the
     * call type, and decides whether this side publishes on its own when remote media shows up.
     */
    private boolean isCall;
    private LiveRoomManager rongMeetingManager;
    private String roomId;
    private GiftAnimationView giftView;
    /**
     * Set only by pushStream, so ensurePushed publishes at most once after a success.
     */
    private boolean pushed = false;

    /**
     * Sex 1 turns on the balance check and per-minute charging; other users instead get
     * CallEndActivity when the call ends.
     */
    private boolean isMale;

    /**
     * Blocks a second endConversa request once the server has confirmed one; a failed request
     * clears it again so a later trigger can retry.
     */
    private boolean conversaEnded;

    /**
     * Set when FloatingService connects and never cleared; ensureVideoViews, showFloatingWindow
     * and the resume and teardown paths only use it when non-null.
     */
    private FloatingService.FloatingBinder binder;
    private boolean service_bound;
    private AudioManager audioManager;
    /**
     * Set when the peer's message with action 51 arrives, so the later onUserLeft2 ends the call
     * without sending an IM of its own.
     */
    private boolean handUp;
    /**
     * Created the first time showChargeDialog runs and reused by every later charge dialog.
     */
    protected PayHelper chargeHelper;
    private String currentUid;

    @Override
    protected void initView() {
        super.initView();

        // 锁屏时显示、点亮屏幕并保持常亮
        Window window = getWindow();
        // These flags let the call show over the lock screen and keep the display on for as long
        // as the window is up.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 屏幕未亮时点亮屏幕
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP switches the screen on at that moment;
        // it is released at once because FLAG_KEEP_SCREEN_ON above keeps the screen lit from then
        // on.
        if (!pm.isScreenOn()) {

            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);

            wl.acquire();
            wl.release();
        }

        Intent intent = getIntent();
        callType = intent.getIntExtra("type", 0);

		conversaId = intent.getStringExtra("conversaId");
        isCall = intent.getBooleanExtra("isCall", false);
		target = intent.getStringExtra("toUid");
        // Marks this conversation as the active room; releaseResources sets it back to null.
        RongIMManager.getInstance().setCurrentRoomId(conversaId);
		// Paired with setReady(false) in releaseResources, so the flag holds for exactly as long
		// as this screen owns the call.
		UserSession.getInstance().setReady(true);
		currentUid = UserSession.getInstance().getUserId();
		roomId = conversaId;

        logCall(target + "_" + conversaId + "_" + callType + "_" + currentUid);

		// Unregistered in finishCall, or in onDestroy when the screen goes without it.
		EventBus.getDefault().register(this);

        //背景
        backgroundImage = findViewById(R.id.bg);
        //签名
        signatureText = findViewById(R.id.signature);
        //昵称
        nicknameText = findViewById(R.id.nickname);
        //头像
        avatarView = findViewById(R.id.avatar);
        //声音通话布局
        voiceContainer = findViewById(R.id.container_voice);
        rootLayout = findViewById(R.id.container);

        smallContainer = findViewById(R.id.small_container);

        isMale = UserSession.getInstance().getUser().getSex() == 1;

        netTipText = findViewById(R.id.netTip);
        netTipText.setVisibility(View.GONE);
        //关注按钮
        attentButton = findViewById(R.id.attent);

		giftView = new GiftAnimationView(context, (ViewGroup) findViewById(R.id.gift_view));
		giftView.init();

		// The video layout gets a toolbar over the voice container and two render views, own and
		// remote. Tapping the small own view swaps the two streams, and dragging moves it within
		// the top container.
		if (isVideoCall()) {
			audioStatusView = new RoomToolbar(context,
					voiceContainer);
			attachComponent(audioStatusView);

			otherVideoGroup = findViewById(R.id.video_other);

			myVideoGroup = findViewById(R.id.video_my);

			myVideoView = new VideoRenderView(context, myVideoGroup);
			attachComponent(myVideoView);
			// Both render views start non-interactive, so taps reach the group click listener
			// below that swaps them.
			myVideoView.setInteractive(false);

            otherVideoView = new VideoRenderView(context, otherVideoGroup);
			attachComponent(otherVideoView);
			otherVideoView.setInteractive(false);
            RelativeLayout topContainer = findViewById(R.id.top_container);
            myVideoGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapVideoViews();
                }
            });

            myVideoGroup.setOnTouchListener(new DragTouchListener(myVideoGroup,topContainer));
            timeView = findViewById(cn.bar.R.id.time);
		} else {
            findViewById(R.id.openMore).setVisibility(View.GONE);
			voiceStatusView = new RoomBottomBar(context,
					smallContainer);
			attachComponent(voiceStatusView);
            timeView = findViewById(cn.bar.R.id.time);
            backgroundImage.setVisibility(View.GONE);
            findViewById(R.id.call_voice_ll).setVisibility(View.VISIBLE);


        }

        // Both sides get the ring view; as long as it exists isCallInProgress reports true, and
        // that blocks hang-up events until the call connects.
        ringView = new CallInviteView(context,
                rootLayout);
        attachComponent(ringView);
        if (!isCall) {
            ringView.setCallType(callType);
        }

        ringView.startTimeout();


		// For video calls only. The task goes to the back only when tryMinimize reports true,
		// which fails only when overlay permission is missing.
		findViewById(R.id.minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoCall()) {
                    return;
                }
                if (tryMinimize(true)) {
                    moveTaskToBack(true);
                }
            }
        });

        findViewById(R.id.openMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEvent("openmore", null);
            }
        });

		findViewById(R.id.call_voice_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryMinimize(true)) {
                    moveTaskToBack(true);
                }
            }
        });

        attentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful follow hides the button so it can't be pressed twice; a failure
                // leaves it visible.
                HttpUtils.setAttent(context, target, new ResultCallback2<AttentEntity>() {
                    @Override
                    public void onResult(AttentEntity entity) {
                        ToastUtils.showToast("已关注");
                        attentButton.setVisibility(View.GONE);
                    }
                });
            }
        });

        socketMessageView = new RoomMessageView(context, (ViewGroup) findViewById(R.id.socket_msg_list));
        attachComponent(socketMessageView);

        // Asynchronous. Until it succeeds targetUser is null, which is why checkBalance checks for
        // null and why gifts and the request IM depend on it having loaded.
        loadUserInfo();

        rongMeetingManager = new LiveRoomManager();
        rongMeetingManager.init(this);
        rongMeetingManager.setListener(this);
        rongMeetingManager.setOverlayVisibilityListener(new BeautyFrameProcessor.ErrorCallback() {
            @Override
            public void onError(String msg) {
                logCall("frame-error-" + msg);
            }
        });


        // Sets up the local media before the room join starts. A failed join makes the caller
        // cancel and the callee reject, so the server never keeps a call whose room was never
        // entered.
        setupRtcStream(null);
        joinRoom2(new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                if (isCall) {
                    //取消通话
                    requestCancel();
                }else {
                    //拒绝
                    requestReject();
                }
                showStateError();
            }
        });

        requestAudioFocus();
	}

    /**
     * When the call comes back from the floating window, the binder's views are put back into the
     * containers: its second view goes to the own slot and its first to the remote slot. This only
     * happens once both containers already have a user id, and stops at the first null view. The
     * two delayed swaps after 50 ms cancel each other out, leaving the same assignment, but each
     * container receives its view again.
     */
    private void ensureVideoViews() {
        if (binder != null) {
            if (isVideoCall()) {
                if (myVideoView != null && otherVideoView != null) {
                    String user1 = myVideoView.getUserId();
                    String user2 = otherVideoView.getUserId();
                    if (!(user1 == null || user2 == null)) {
                        View tmpView = binder.getSecondView();
                        if (tmpView == null) {
                            return;
                        }
                        myVideoView.setVideoView(tmpView);
                        tmpView = binder.getFirstView();
                        if (tmpView == null) {
                            return;
                        }
                        otherVideoView.setVideoView(tmpView);

                        // 延时50毫秒后交换两次
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CallActivity.this.swapVideoViews();
                                swapVideoViews();
                            }
                        },50);

                    }
                }
            }
        }

    }

    /**
     * The listener is set before init so that any event a component sends while it initialises
     * still reaches onEvent.
     */
    protected void attachComponent(BaseView view) {
		if (view != null) {
			view.setListener(this);
			view.init();
		}
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    private boolean isVideoCall() {
		return callType == 1;
	}

    /**
     * Safe to call more than once: once joined, later calls report success straight away. If
     * rongMeetingManager is null the callback is never called at all.
     */
    private void joinRoom2(ResultCallback resultCallback) {
        if (rongMeetingManager != null) {

            if (joined_room) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();

                }
                return;
            }


            rongMeetingManager.joinRoom3(true, isVideoCall(), roomId, new ResultCallback() {
                @Override
                public void onSuccess() {
                    joined_room = true;

                    if (resultCallback != null) {
                        resultCallback.onSuccess();

                    }
                }

                @Override
                public void onError() {
                    joined_room = false;
                    if (resultCallback != null) {
                        resultCallback.onError();
                    }
                }
            });
        }
    }

    /**
     * Left empty, so the back key can't leave an active call; the screen is left through the call
     * buttons, minimizing or server results.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Removes the incoming-call notification and the ring UI. Setting ringView to null also makes
     * isCallInProgress false, which unblocks the hang-up events.
     */
    private void releaseRingView() {
        NotificationUtil.cancelNotification();

        if (ringView != null) {
            ringView.onDetach();

            releaseComponent(ringView);
            ringView = null;
        }
    }

    /**
     * 更新悬浮窗口上显示的内容
     *
     * @param text
     */
    private void updateFloatingText(String text) {
        if (isVideoCall()) {
            return;
        }
        if (binder == null) {
            return;
        }
        if (!service_bound) {
            return;
        }
        binder.updateFloatingText(text);
    }

    private boolean camera_opened;

    /**
     * Does nothing if the camera is already open. camera_opened changes only through the preview
     * callback, so a failed attempt can be tried again.
     */
    private void openCamera(ResultCallback resultCallback) {
        if (camera_opened) {
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
            return;
        }

        rongMeetingManager.startCameraWithPreview(new ResultCallback() {
            @Override
            public void onSuccess() {
                camera_opened = true;
                logCall("openCameraSuccess");

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }

            }

            @Override
            public void onError() {
                logCall("openCameraonError");
                camera_opened = false;

                if (resultCallback != null) {
                    resultCallback.onError();
                }
            }
        });
    }

    /**
     * Swaps the views and the user ids together, so each container's uid always matches the stream
     * it shows; showFloatingWindow and ensureVideoViews depend on both ids being set.
     */
    private void swapVideoViews() {
        if (myVideoView != null && otherVideoView != null) {
            View otherVideoTmp = otherVideoView.getVideoView();
            View myVideoTmp = myVideoView.getVideoView();
            String otherUserTmp = otherVideoView.getUserId();
            String myUserTmp = myVideoView.getUserId();
            otherVideoView.setVideoView(myVideoTmp);
            myVideoView.setVideoView(otherVideoTmp);
            myVideoView.setUserId(otherUserTmp);
            otherVideoView.setUserId(myUserTmp);
        }
    }


    /**
     * Resources are released before the activity finishes. finishAndRemoveTask also removes the
     * call from the recent tasks list on Lollipop and later.
     */
    private void finishCall() {
        releaseResources();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any failure closes the screen, because the call can't go on without the peer's profile. On
     * success the ring text is chosen by role and call type, and the follow button is hidden when
     * getIsAttent() is 1.
     */
    private void loadUserInfo() {

        HttpUtils.getUserInfo(target, new HttpEntityCallBack<BaseEntity<UserEntity>>() {


            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);

                finishCall();
            }

            @Override
            public void onSuccess(BaseEntity<UserEntity> baseEntity, String success) {

                targetUser = baseEntity.getData();

                if (ringView != null) {
                    String tip = "";
                    if (isCall) {
                        tip = isVideoCall() ? "正在等待对方接受视频邀请..." : "正在等待对方接受语音邀请...";
                    }else {
                        tip = isVideoCall() ? "邀请您进行视频通话..." : "邀请您进行语音通话...";
                    }
                    ringView.bind(callType, tip, targetUser);
                }

                nicknameText.setText(targetUser.getUserNickname());
                ImageLoader.load(context, targetUser.getAvatar(), avatarView);
                if (voiceStatusView != null) {
                    voiceStatusView.bindUser(targetUser);
                }
                //背景
                ImageLoader.load(context, targetUser.getAvatar(), backgroundImage);
                signatureText.setText(targetUser.getSignature());
                if (targetUser.getIsAttent() == 1) {
                    attentButton.setVisibility(View.GONE);
                }else {
                    attentButton.setVisibility(View.VISIBLE);
                }
            }
        });

    }



    /**
     * Accepting runs as a chain: permissions, then the server accept, then ensurePushed, then
     * releasing the ring view, then a 10-second check. The accept button stays disabled until a
     * failure turns it back on, so one tap can't start two chains.
     */
    private void acceptCall() {

        if (ringView != null) {
            ringView.setButtonClickable("accept", false);
        }

        PermissionGroups.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                requestAccept(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ensurePushed(new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                logCall("push-success");
                                releaseRingView();

                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        // If the peer has not published any media within 10 s of a
                                        // successful push, the call is ended with the IM notice.
                                        if (!remote_user_published) {
                                            ToastUtils.show("对方状态异常,请稍后重试");
                                            requestEndCall(true);
                                        }
                                    }
                                }, 10 * 1000);
                            }

                            @Override
                            public void onError() {

                                if (ringView != null) {
                                    ringView.setButtonClickable("accept", true);
                                }
                                requestEndCall(true);
                                showStateError();
                            }
                        });
                    }

                    // Empty on purpose: requestAccept's own error path already re-enables the
                    // button and either opens recharge or closes the screen.
                    @Override
                    public void onError() {

                    }
                });

            }

            @Override
            public void onRefused() {
                super.onRefused();
                logCall("接听:权限拒绝:onRefused");
                if (ringView != null) {
                    ringView.setButtonClickable("accept", true);
                }

                DialogUtils.showConfirmDialog(context, "获取权限失败,请到设置里打开", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        dialog.dismiss();
                        Navigator.openPermissionSettings(context);
                    }
                });
            }
        }, PermissionGroups.getVideoCallPermissions());


    }

    /**
     * The timer starts when the remote resource first arrives, so the first charge falls at
     * elapsed second 0. A later resource (the partner republishing) keeps the running timer.
     */
    private void onRemoteJoined() {
        playRemoteUser();
        showMyVideo();
        // The flag is read before it is set, so only the first resource starts the timer. For
        // example, if the peer republishes at 3:10, the check sees true and the timer keeps
        // counting from 0:00.
        if (!remote_user_published) {
            startDurationTimer(System.currentTimeMillis());
        }
        remote_user_published = true;

        checkVolume();
    }

    private boolean remote_user_published = false;
    private void playRemoteUser() {
        // Index 1 is the same index that onRemoteVideoView acts on when it places the remote view.
        rongMeetingManager.playRemoteUser(target,1);
        logCall("playRemoteRTCUser-"+target);
    }


    /**
     * Requires a joined room and reports an error otherwise; this branch does not check checkPush
     * for null, so every caller passes one. For voice calls camera_opened never becomes true, so
     * setupRtcStream runs again on each attempt until pushed is set.
     */
    private void ensurePushed(ResultCallback checkPush) {
        if (!joined_room) {
            checkPush.onError();
            logCall("推流失败,未加入房间调用");
            return;
        }
        if (pushed) {
            if (checkPush != null) {
                checkPush.onSuccess();
            }
            return;
        }

        if (!camera_opened) {
            setupRtcStream(new ResultCallback() {
                @Override
                public void onSuccess() {
                    pushStream(checkPush);
                }

                @Override
                public void onError() {
                    pushed = false;

                    if (checkPush != null) {
                        checkPush.onError();
                    }
                }
            });
        } else {
            pushStream(checkPush);
        }
    }

    /**
     * Publishes the default streams and records the result in pushed; ensurePushed is the only
     * caller and has already made sure of the room join and the camera.
     */
    private void pushStream(ResultCallback checkPush) {
        rongMeetingManager.publishDefaultLiveStreams2(new ResultCallback() {
            @Override
            public void onSuccess() {
                pushed = true;
                if (checkPush != null) {
                    checkPush.onSuccess();
                }
            }

            @Override
            public void onError() {
                pushed = false;

                if (checkPush != null) {
                    checkPush.onError();
                }
            }
        });
    }

    /**
     * Action codes 0 to 3 choose one sender each, and any other value sends nothing. Only action 0
     * uses targetUser, which must already be loaded, along with the time and the callback; the
     * others send with no result.
     */
    private synchronized void sendIM(final int action, String time, ActionCallback resultCallback) {
        AppLogger.logInfoTag("RongHelper","sendIM:"+action);
        if (action == 0) {
            CallMessageSender.sendCallRequest(targetUser.getId(), callType, time, conversaId, resultCallback);
        } else if (action == 1) {
            CallMessageSender.sendCallCancel(target, callType, conversaId);

        } else if (action == 2) {
            CallMessageSender.sendRejectMessage(target, callType, conversaId);
        } else if (action == 3) {
            CallMessageSender.sendAgreeMessage(target, callType, conversaId);
        }
    }




    private Timer timer;
    private TimerTask timerTask;
    private boolean joined_room;
    private TextView timeView;
    /**
     * Guards openCallEnd so CallEndActivity starts only once.
     */
    private boolean callEnded;

    @SuppressLint("DefaultLocale")
    protected void startDurationTimer(final long startTime) {

        stopDurationTimer();
        // 计时器实例
        timerTask = new TimerTask() {
            @Override
            public void run() {
                /**
                 * 必须要在主线程更新UI
                 */
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        // Whole minutes, rounded down: 125000 ms elapsed gives 125 / 60 = 2, shown
                        // as "已通话2分钟".
                        String msg = "已通话" + (System.currentTimeMillis() - startTime) / 1000 / 60 + "分钟";
                        if (timeView != null) {
                            timeView.setText(msg);
                        }
                        updateFloatingText(msg);

                    }
                });

                checkTimeCharge(startTime);
            }
        };

        timer = new Timer();
        // 延迟0毫秒后，每隔1000毫秒执行一次
        timer.schedule(timerTask, 0, 1000);
    }

    // 停止计时器，并将timer和timerTask置为null
    void stopDurationTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onUserLeft2(String uid) {


        if (uid.equals(target)) {
            if (isCallInProgress()) {
                return;
            }
            ToastUtils.showToast("对方已挂断");

            requestEndCall(!handUp);
        }
    }

    /**
     * Takes audio focus on the voice-call stream. Every later focus change checks the volume
     * again, and one check runs right away.
     */
    private void requestAudioFocus() {

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (audioManager != null) {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    checkVolume();
                }
            }, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        checkVolume();


    }

    private void checkVolume() {
        boolean lowVolume = VolumeUtil.isVolumeLow(context);

        if (lowVolume) {
            ToastUtils.showToast("当前音量过低,请调大音量");
        }
    }

    /**
     * Only for male users whose peer profile has loaded, and run on every onResume. The coin
     * string is parsed as a long and compared with the price for the call type; for example, 30
     * coins against a video price of 50 opens the recharge dialog.
     */
    private void checkBalance() {
        if (!isMale) {
            return;
        }
        if (targetUser  == null) {
            return;
        }

        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> assetInfoEntityBaseEntity, String success) {
                long money = Long.parseLong(assetInfoEntityBaseEntity.getData().getCoin());
                long money2 = callType == 2? targetUser.getVoiceValue():targetUser.getVideoValue();
                if (money < money2) {
                    showAlertDialog("您的余额不足");
                }

            }
        });

    }

    /**
     * Applies the shared stream settings, then opens the camera for video, which reports through
     * resultCallback. Voice reports success at once, after the bottom bar is synced with the
     * speaker state and marked unmuted.
     */
    private void setupRtcStream(ResultCallback resultCallback) {

        rongMeetingManager.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280);
        rongMeetingManager.setAudioMuted(false);
        rongMeetingManager.setSkipRetryOnIllegalState(true);

        rongMeetingManager.addOverlayView(rootLayout);
        rongMeetingManager.setSpeakerEnabled(true);

        if (isVideoCall()) {
            rongMeetingManager.setMicEnabled(true);
            openCamera(resultCallback);
        }else {
            rongMeetingManager.setMicEnabled(true);
            if (voiceStatusView != null) {

                voiceStatusView.setGiftPack(rongMeetingManager.isSpeakerEnabled());
                voiceStatusView.setMute(false);

            }
            if (resultCallback != null) {
                resultCallback.onSuccess();

            }

        }

    }

    @Override
    public void onRemoteUserResource(String uid) {
        logCall("onPushRTC:" + uid+":"+isCallInProgress());
        if (uid.equals(target)) {
            /**
             * 对方加入房间后释放来电弹框
             */
            releaseRingView();

            onRemoteJoined();
        }

        if (isCall) {
            /**
             * 自己主动推流
             */
            ensurePushed(new ResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    requestCancel();
                    showStateError();
                }
            });
        }

    }

    /**
     * finishCall runs before CallEndActivity starts, and callEnded is set afterwards so a second
     * call in the same end flow does nothing.
     */
    private void openCallEnd() {
        if (callEnded) {
            return;
        }
        finishCall();
        CallEndActivity.start(this,conversaId);
        callEnded = true;
    }

    private void showStateError() {
        ToastUtils.showToast("状态异常,请稍后重试");
    }

    @Override
    public void onPlayCDNView(View remoteView) {

    }

    /**
     * Puts the local preview into the own container and tags it with the current uid; if there is
     * no preview yet, the slot is left as it was.
     */
    private void showMyVideo() {
        View view = rongMeetingManager.getPreviewView();
        if (view != null) {
            if (myVideoView != null) {
                myVideoView.setVideoView(view);
                myVideoView.setUserId(currentUid);
            }
        }
        logCall("showMyVideoView");
    }

    private void showOtherVideo(View view) {
        if (view != null) {
            if (otherVideoView != null) {
                otherVideoView.setVideoView(view);
                otherVideoView.setUserId(target);
            }
        }
        logCall("showOtherVideoView");
    }

    /**
     * Used for the low-balance warning and the server's charge tips; confirming opens the recharge
     * screen.
     */
    private void showAlertDialog(String msg) {
        DialogUtils.showConfirmDialog(context, msg, new DialogUtils.ConfirmCancelListener() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                Navigator.openRecharge(context);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Returns false only when overlay permission is missing on API 23 or later; then a dialog
     * leads to the settings screen with request code 0. If the service is already bound, the
     * window is shown directly. If a bind is still pending, true comes back without binding again.
     * Otherwise the window appears once the service connects.
     */
    public boolean tryMinimize(boolean minimize) {
        if (service_bound) {

            if (minimize) {
                showFloatingWindow();
            }
        } else {
            if (floatingConnection != null) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    DialogUtils.showConfirmDialog(context, "最小化需要授权使用", new DialogUtils.ConfirmCancelListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String content) {

                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 0);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return false;
                }
            }

            floatingConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    service_bound = true;

                    binder = (FloatingService.FloatingBinder) service;
                    if (minimize) {
                        showFloatingWindow();
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service_bound = false;
                }
            };

            AppLogger.logInfo("bindService");
            bindService(new Intent(CallActivity.this, FloatingService.class),
                    floatingConnection, BIND_AUTO_CREATE);
        }
        return true;
    }

    private ServiceConnection floatingConnection;

    /**
     * The dialog's listener is this activity, so its buttons come back through onEvent and
     * handleEvent; the tag is the class's simple name.
     */
    protected void showDialogFragment(BaseFragment fragment) {
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    /**
     * True from initView until releaseRingView or releaseResources clears ringView.
     */
    protected boolean isCallInProgress() {
        return ringView != null;
    }


    public boolean isFloatingShowing() {
        if (binder == null) {
            return false;
        }
        return binder.isFloatingShowing();
    }

    // 组件回调:第一个参数为事件标识,第二个为可选数据
    @Override
    public void onEvent(Object... args) {
        if (args.length > 0) {
            // The first argument must be a String id; the second, if given, is passed on as the
            // payload.
            String id = (String) args[0];
            if (args.length > 1) {
                handleEvent(id, args[1]);
            } else {
                handleEvent(id, null);
            }
        }
    }

    /**
     * The ids are checked in two separate chains, but each id matches at most one branch. Both
     * hang-up ids are ignored while the ring view still exists.
     */
    protected void handleEvent(String id, Object msg) {

        if (id.equals("exit_room")) {
            if (isCallInProgress()) {
                return;
            }

            requestEndCall(true);
        }

        // The ring's cancel button cancels the call on the calling side and rejects it on the
        // receiving side.
        if (id.equals("cancel")) {
            logCall("btn_ring_cancel");
            if (isCall) {
                requestCancel();
            }else {
                requestReject();
            }


        } else if (id.equals("accept")) {
            logCall("btn_ring_accept");

            acceptCall();
        } else if (id.equals("openmore")) {
            showDialogFragment(new MoreDialog());
        } else if (id.equals("switchCamera")) {
            logCall("切换摄像头");
            rongMeetingManager.switchCamera();
        } else if (id.equals("switchPushMirror")) {
            logCall("btn_switchPushMirror");
            rongMeetingManager.toggleMirror();
        }

        if (id.equals("openintpoutmsg")) {
            showDialogFragment(new CommentDialog());
        } else if (id.equals("exit_room_end")) {

            logCall("exitRoomEnd");

            if (isCallInProgress()) {
                return;
            }
            requestEndCall(true);

        } else if (id.equals("spackclick")) {
            // Flips the speaker and refreshes both bars from the new state read back from the
            // manager; the logged value is the state before the flip.
            boolean state = rongMeetingManager.isSpeakerEnabled();
            rongMeetingManager.setSpeakerEnabled(!state);

            if (voiceStatusView != null) {

                voiceStatusView.setGiftPack(rongMeetingManager.isSpeakerEnabled());
            }

            if (audioStatusView != null) {
                audioStatusView.setMicState(rongMeetingManager.isSpeakerEnabled());
            }


            logCall("扬声器状态改变:" + state);


        } else if (id.equals("muteclick")) {

            // The new mute state is read back from the manager rather than taken as !state, so the
            // views and the toast show what actually applied.
            boolean state = rongMeetingManager.isMicMuted();
            logCall("btn_MUTE_CLICK state:"+state);
            rongMeetingManager.setAudioMuted(!state);


            if (voiceStatusView != null) {

                voiceStatusView.setMute(rongMeetingManager.isMicMuted());
            }

            if (audioStatusView != null) {
                audioStatusView.setMuteState(rongMeetingManager.isMicMuted());

            }


            if (rongMeetingManager.isMicMuted()) {
                ToastUtils.showToast("已静音");

                logCall("btn_MUTE_CLICK 已静音");
            }else {
                logCall("btn_MUTE_CLICK 已解除静音");
                ToastUtils.showToast("已解除静音");
            }



        } else if (id.equals("openCharge")) {

            logCall("btn_OPEN_CHARGE");
            showChargeDialog();
        } else if (id.equals("openBeautyDialog") || id.equals("openbeauty")) {
            enableBeautyFilter();
            logCall("btn_openBeautyDialog");

        } else if (id.equals("openchatmsg")) {
            Navigator.openChat(context);

        } else if (id.equals("openshare")) {
        } else if (id.equals("opengift")) {
            logCall("btn_OPEN_GIFT");

            // Needs targetUser to be loaded. The last argument is the caller's own uid on the
            // calling side and the peer's uid on the receiving side.
            if (isCall) {
                GiftDialog.showLive1v1Gift(this,conversaId,target,targetUser.getUserNickname(),targetUser.getAvatar(),currentUid);
            }else {
                GiftDialog.showLive1v1Gift(this,conversaId,target,targetUser.getUserNickname(),targetUser.getAvatar(),target);

            }
        } else if (id.equals("sendmsg")) {

            // This local uid hides the field of the same name. A null text sends nothing.
            String currentUid = UserSession.getInstance().getUserId();
            String text = (String) msg;
            if (text != null) {
                MessageSender.sendText(currentUid, text, null);
            }
        } else if (id.equals("time_end")) {
            // Cancels whatever this side's role is.
            logCall("time_end_ring");
            requestCancel();
        }

    }

    /**
     * Shows a loading dialog during the request. The screen closes whatever the result, but only a
     * successful cancel by the caller sends the cancel IM (action 1).
     */
    private void requestCancel() {

        HttpUtils.cancel(conversaId, new HttpEntityCallBack<BaseEntity<RongInitiateEntity>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);

                finishCall();
            }

            @Override
            public void onSuccess(BaseEntity<RongInitiateEntity> baseEntity, String success) {
                if (isCall) {

                    sendIM(1, null, null);
                }
                finishCall();
            }
        });
    }

    /**
     * The log line comes before the guard, so repeated triggers still show up in the logs. With
     * sendMsg the screen closes only after the IM send reports back. Non-male users see
     * CallEndActivity first. On a server error the screen stays open and the duration timer keeps
     * running.
     */
    private void requestEndCall(final boolean sendMsg) {
        logCall("httpEnd");
        if (conversaEnded) {
            return;
        }
        HttpUtils.endConversa(conversaId, new HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onSuccess(BaseEntity<RongConversaInfoEntity> baseEntity, String success) {
                conversaEnded = true;
                RongConversaInfoEntity data = baseEntity.getData();

                if (sendMsg) {

                    logCall("结束通话:正常:" + data.getLength());

                    sendIM(0, data.getLength(), new ActionCallback() {
                        @Override
                        public void onAction(Object... args) {
                            AppLogger.logInfoTag("RongHelper","发送消息成功:"+sendMsg);

                            AppLogger.logInfo("isTimeChange:" + !isMale);
                            if (!isMale) {
                                openCallEnd();
                            }
                            finishCall();
                        }
                    });

                    return;
                }

                AppLogger.logInfo("isTimeChange:" + !isMale);
                if (!isMale) {
                    openCallEnd();
                }
                finishCall();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);

                conversaEnded = false;
                logCall("endConversa:onError:"+errorCode+errorMessage);
            }
        });

    }

    /**
     * The reject IM (action 2) goes out only after the server accepts the reject; the screen
     * closes either way.
     */
    private void requestReject() {

        HttpUtils.reject(conversaId, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                logCall("httpReject:code:"+errorCode+"==>msg:"+errorMessage);

                finishCall();

            }

            @Override
            public void onSuccess(BaseEntity<EmptyEntity> baseEntity, String success) {

                sendIM(2, null, null);

                finishCall();
            }

        });

    }

    /**
     * Error code 2001 opens recharge and leaves the screen open with the accept button turned back
     * on; any other error closes the screen.
     */
    private void requestAccept(final ResultCallback resultCallback) {

        HttpUtils.accept(conversaId, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {

            @Override
            protected boolean isAutoJump() {
                return false;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);

                if (ringView != null) {
                    ringView.setButtonClickable("accept", true);
                }
                logCall("accept_oneror"+errorCode+"==>msg:"+errorMessage);

                if (errorCode == 2001) {
                    Navigator.openRecharge(context);

                } else {
                    finishCall();
                }

            }

            @Override
            public void onSuccess(BaseEntity<EmptyEntity> baseEntity, String success) {
                logCall("accept_net_success");
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Charges at second 0 and at every whole minute after that. At 0 s the second condition holds;
     * at 60 s min is 1 and sec is 0; at 61 s neither holds; at 120 s it charges again. Only male
     * users reach the request.
     */
    protected void checkTimeCharge(long startTime) {
        long _seconds = (System.currentTimeMillis() - startTime) / 1000;

        long _min = _seconds / 60;

        long _sec = _seconds % 60;
        if ((_min > 0 && _sec == 0) || _seconds == 0) {

            if (!isMale) {
                return;
            }

            HttpUtils.timeCharge(conversaId, new HttpEntityCallBack<BaseEntity<TimeChargeEntity>>() {
                @Override
                public void onSuccess(BaseEntity<TimeChargeEntity> timeChargeEntityBaseEntity, String success) {

                    TimeChargeEntity data = timeChargeEntityBaseEntity.getData();
                    logCall("timeCharge-" + conversaId + ":success");

                    // The server asks for a warning with getIsTips() equal to 1; the tip text
                    // comes from the server.
                    if (data.getIsTips() == 1) {
                        showAlertDialog(data.getTipMsg());
                    }

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    logCall("timeCharge-" + conversaId + ":error" + errorCode);

                    // Error code 1000 also stops the timer, so no further ticks run while the end
                    // request is in flight; every error ends the call with the IM.
                    if (errorCode == 1000) {
                        stopDurationTimer();
                    }
                    requestEndCall(true);
                }
            });
        }
    }

    protected void enableBeautyFilter() {
        rongMeetingManager.setOverlayVisible(true);
    }

    /**
     * The helper is built once with the order key and app id and then reused; after a successful
     * payment it refreshes the coin balance.
     */
    public void showChargeDialog() {

        if (chargeHelper == null) {
            chargeHelper = new PayHelper(this);
            chargeHelper.setMerchantKey("Charge.getAliOrder");
            chargeHelper.setAppId(ApiConfig.PAY_APP_ID);

            chargeHelper.setCallback(new PayCallback() {
                @Override
                public void onSuccess() {

                    if (chargeHelper != null) {
                        chargeHelper.refreshCoin();
                    }
                }

                @Override
                public void onFailed() {

                }

            });
        }

        ChatChargeDialog chargeDialog = new ChatChargeDialog();

        chargeDialog.setPayHelper(chargeHelper);
        chargeDialog.show(getSupportFragmentManager(), "ChatChargeDialogFragment");
    }

    // 关闭所有仍在显示的弹框
    protected void dismissDialogs() {
        // dismissAllowingStateLoss lets teardown close dialogs even after the activity's state has
        // been saved.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof BaseDialog) {
                    ((BaseDialog) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Leaving the room and setting the manager to null comes first; onDestroy checks that null to
     * know the release has already happened. After that the ring, socket list and dialogs go, the
     * room id and ready flag are cleared, the timer stops, the views are released, the floating
     * window closes and the logs are uploaded.
     */
    protected void releaseResources() {

        logCall("release");

        if (rongMeetingManager != null) {
            rongMeetingManager.leaveRoom2();
            rongMeetingManager = null;
        }


        if (ringView != null) {
            ringView.onDetach();

            releaseComponent(ringView);
            ringView = null;
        }


        if (socketMessageView != null) {
            socketMessageView.onDetach();

            releaseComponent(socketMessageView);
            socketMessageView = null;
        }

        dismissDialogs();

        //移除通话状态
        RongIMManager.getInstance().setCurrentRoomId(null);

        stopDurationTimer();

        UserSession.getInstance().setReady(false);


        releaseComponent(audioStatusView);
        releaseComponent(myVideoView);
        releaseComponent(otherVideoView);


        audioStatusView = null;
        myVideoView = null;
        otherVideoView = null;

        if (giftView != null) {
            giftView.onDetach();
            giftView.release();
            giftView = null;
        }

        if (binder != null) {
            binder.stopFloatingWindow();
        }

        AppLogger.uploadLogs();


    }

	/**
	 * The listener is cleared right after release, so a late event from the component can no
	 * longer reach onEvent.
	 */
	protected void releaseComponent(BaseView view) {
        if (view != null) {
            view.release();
            view.setListener(null);
            view.onDetach();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLogger.logInfoTag("socket", "CALLonNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logInfo("onActivityResult:" + requestCode);
        // Request code 0 is the overlay permission screen opened by tryMinimize; minimizing is
        // tried again only if permission was granted there.
        if (requestCode == 0) {
            if (Settings.canDrawOverlays(this)) {
                if (tryMinimize(true)) {
                    moveTaskToBack(true);
                }
            }
        }

    }

    @Override
    public void onJoinResponse(String fromUid) {
    }

    @Override
    public void onFirstVideoFrame(String userId) {
        LiveRoomManager.LiveRoomListener.super.onFirstVideoFrame(userId);
        // Once the peer's first frame arrives, the avatar background behind the video is hidden.
        if (userId.equals(target)) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkQuality(boolean good) {
        LiveRoomManager.LiveRoomListener.super.onNetworkQuality(good);
        logCall("onVideoState:" + good);
        if (good) {
            if (netTipText != null) {
                netTipText.setVisibility(View.GONE);
            }

        } else {
            if (netTipText != null) {
                netTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAudioLevel(String s, int i) {
    }

    @Override
    public void onJoinRequest(String s, String s1) {

    }

    @Override
    public void onLog(String s) {
        LiveRoomManager.LiveRoomListener.super.onLog(s);

        logCall(s);
    }

    @Override
    public void onRemoteVideoView(View view,int userIndex) {

        logCall("onPlayRTCView:" + userIndex+":"+target);
        // Only index 1, the remote user requested in playRemoteUser, is placed; the local preview
        // is set again so both containers end up with a uid.
        if (userIndex == 1) {

            showOtherVideo(view);
            showMyVideo();
        }
    }


    @Override
    public void onDestroy() {


        AppLogger.logInfoTag("socket", "CALLonDestroy");

        // Destroyed without finishCall (the task swiped away while minimized), the call is
        // released here, as the floating window goes with the service below. After finishCall
        // rongMeetingManager is already null, so nothing is released twice.
        if (rongMeetingManager != null) {
            releaseResources();
            EventBus.getDefault().unregister(this);
        }

        // The floating service is stopped on every destroy, including after a normal finishCall.
        Intent intent = new Intent(this, FloatingService.class);

        stopService(intent);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        logCall("CallOnRestart");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    /**
     * The intent has no extras.
     */
    public void restartSelf() {

        Intent intent = new Intent(this, CallActivity.class);
        startActivity(intent);
        logCall("startSelf");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Takes the video views back from the floating window as soon as the screen becomes
        // visible again.
        ensureVideoViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rongMeetingManager != null) {
            // Restarts the local camera if it was interrupted while the screen was in the
            // background.
            rongMeetingManager.restartCameraIfInterrupted();
        }

        ensureVideoViews();

        // Back in the foreground, the floating window closes and the balance is checked again.
        if (binder != null) {
            binder.stopFloatingWindow();
        }

        checkBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(SocketEntity socketEntity) {
        if (socketMessageView != null) {
            socketMessageView.onSocketMessage(socketEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetChangeEvent(NetChangeEvent netChangeEvent) {
        logCall("NetChangeEvent:"+netChangeEvent.type);
        // Type 1 hides the network tip and types 2 and 3 show it; any other type leaves it as it
        // is.
        if (netChangeEvent.type == 1) {
            if (netTipText != null) {
                netTipText.setVisibility(View.GONE);
            }
        }else if (netChangeEvent.type == 2 || netChangeEvent.type ==3) {
            if (netTipText != null) {
                netTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogOutEvent o) {
        AppLogger.logInfoTag("socket", "接收到退出logIn的消息");
        // Before the call connects the conversation is cancelled on the server; after that the
        // screen just closes, with no end request.
        if (isCallInProgress()) {
            requestCancel();
        }else {
            finishCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChatInfoBean chatInfoBean) {

        // Events for other conversations are only logged and dropped.
        if (!chatInfoBean.getConversaId().equals(conversaId)) {
            logCall("receive:"+chatInfoBean);
            return;
        }
        //被叫通话取消
        if (chatInfoBean.getAction() == 52) {

            ToastUtils.showToast("对方已取消通话");
            finishCall();
        } else if (chatInfoBean.getAction() == 53) {
            ToastUtils.showToast("对方暂时无法接通!");
            finishCall();
        } else if (chatInfoBean.getAction() == 51) {
            //对方挂断
            AppLogger.logInfoTag("RongHelper","ACTION_HANDUP");
            handUp = true;
        }



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLunchCheak(LuncherCheakEvent luncherCheakEvent) {
        AppLogger.logInfo("onLunchCheak:------");
        // If the floating window is not showing, or no service is bound, the call screen is
        // started again; when the window is showing, only a log line is written.
        if (binder != null) {
            boolean showing = binder.isFloatingShowing();
            if (showing) {
                AppLogger.logInfo("onLunchCheak:adddd????");
            }else {
                restartSelf();
            }
        }else {
            restartSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean imMessageBean) {

        // Only events from the peer count. Type 5 carries a gift, which is animated while giftView
        // is still alive and always logged.
        if (!imMessageBean.getUid().equals(target)) {
            return;
        }

        if (imMessageBean.getType() == 5) {

            ChatReceiveGiftBean mGiftBean = imMessageBean.getmGiftBean();
            if (giftView != null) {
                giftView.showGift(mGiftBean);
            }

            logCall(mGiftBean.getUname()+"赠送"+mGiftBean.getToname()+mGiftBean.getName());

        }


    }

    /**
     * Every call log line goes to both the debug log and the "RongHelper" tag.
     */
    protected void logCall(String msg) {
        AppLogger.logDebug("CALL-LOG-" + msg);
        AppLogger.logInfoTag("RongHelper",msg);
    }

    /**
     * For video, both containers must carry a user id, and the binder's result is returned. For
     * voice the window is started, but false is returned. tryMinimize ignores this return value.
     */
    protected boolean showFloatingWindow() {
        if (binder != null) {

            /**
             * 视频悬浮
             */
            if (isVideoCall()) {
                if (myVideoView != null && otherVideoView != null) {
                    String user1 = myVideoView.getUserId();
                    String user2 = otherVideoView.getUserId();
                    if (user1 == null || user2 == null) {
                        return false;
                    }
                    View otherView = otherVideoView.getVideoView();
                    View myView = myVideoView.getVideoView();
                    return binder.showFloatingViews(getActivity(), otherView, myView);
                }
                return false;
            } else {
                //语音悬浮
                binder.startFloatingWindow(this.getActivity());
            }
        }
        return false;
    }
}

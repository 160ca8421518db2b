/*
 * Singleton that handles incoming call invitations. onCallReceived first posts the invitation on
 * EventBus. It drops the invitation if the conversation id is missing, if the invitation is for
 * another user or if a room is already set. Otherwise it shows a notification and, depending on
 * session and IM state, either stores the id or asks the server for the conversation status,
 * opening the call screen when that status is 0. checkPendingCall, run by RongIMManager after IM
 * connects, replays a stored id the same way, and resumeCall brings back an existing CallActivity.
 * Both server callbacks lock the instance and re-check the room before navigating, because the
 * reply arrives after the earlier checks.
 */
package app.call;

import android.content.ContextWrapper;
import android.content.Intent;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.entity.RongConversaInfoEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.CallActivity;
import com.dorlenia.quelian.ui.MainActivity;

import router.Navigator;
import app.session.UserSession;
import app.util2.ActivityStack;
import app.util2.AppLogger;
import app.util2.NotificationUtil;
import app.util2.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * CallPlusReceivedUtils
 */
public class CallReceiver{
    /**
     * The last conversation id that was notified. It is only ever overwritten, so a repeated
     * invitation with the same id shows no second notification.
     */
    private String lastConversaId;
    private static CallReceiver instance = new CallReceiver();

    /**
     * 构造方法
     */
    private CallReceiver() {
        AppLogger.logInfoTag("RongHelper","CallPlusReceivedUtils:init");
    }

    public static CallReceiver getInstance() {
        return instance;
    }

    /**
     * A type of 1 picks the video text and any other value picks the voice text; both
     * notifications open MainActivity.
     */
    private void showCallNotification(String conversaId, int type,String suid) {
        if (lastConversaId != null && lastConversaId.equals(conversaId)) {
            return;
        }
        lastConversaId = conversaId;

        if (type == 1) {
            NotificationUtil.showNotification("视频消息", "您收到一条视频邀请", new Intent(AppContext.getInstance(), MainActivity.class));
        } else {
            NotificationUtil.showNotification("语音消息", "您收到一条语音邀请", new Intent(AppContext.getInstance(), MainActivity.class));
        }
    }

    /**
     * 收到呼叫邀请，显示通知
     * 1.是否在连接服务器
     * 2.是否在连接房间
     * 3.进入房间
     *
     * @param bean
     */
    public void onCallReceived(ChatInfoBean bean) {
        // Posted before any check, so subscribers also see invitations that are dropped below.
        EventBus.getDefault().post(bean);

        String cid = bean.getConversaId();
        if (cid == null) {
            AppLogger.appendLogFile("im_call:error:1");
            return;
        }

        String recuid = bean.getRecUid();
        // A null receiver id also fails this check.
        if (!UserSession.getInstance().getUserId().equals(recuid)) {
            AppLogger.appendLogFile("im_call:error:2");
            return;
        }

        if (RongIMManager.getInstance().getCurrentRoomId() != null) {
            // 通话中
            AppLogger.appendLogFile("im_通话中!!!");
            return;
        }

        final String conversaId = bean.getConversaId();
        final String sendUid = bean.getSendUid();
        final int type = bean.getType();
        if (!UserSession.getInstance().isConnected()) {
            // 未在线
            showCallNotification(conversaId, type,sendUid);
            return;
        }

        // A ready session counts as busy: only a notification is shown.
        if (UserSession.getInstance().isReady()) {
            showCallNotification(conversaId, type,sendUid);
            AppLogger.appendLogFile("im_通话中！！！房间");
            return;
        }


        // 在线，不在房间
        if (!RongIMManager.getInstance().isConnected()) {

            // 1.未连接：保存邀请，等待连接后重新发送
            SharedPrefs.getInstance().putString("conversaId_", conversaId);

        } else {

            // The server is asked only while IM is connected. When it is not, the id is saved
            // under the single key conversaId_, where a newer invitation overwrites it, and
            // checkPendingCall picks it up after onConnected.
            HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>> callBack = new HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>>() {
                @Override
                public void onSuccess(BaseEntity<RongConversaInfoEntity> result, String sMsg) {
                    if (result.getData() == null) {
                        return;
                    }

                    AppLogger.appendLogFile("im_conversainfo" + result.getData().getStatus());
                    // Status 0 is the only value that opens the call screen; other values are only
                    // logged.
                    if (result.getData().getStatus() == 0) {
                        synchronized (CallReceiver.this) {
                            String tmpRoomId = RongIMManager.getInstance().getCurrentRoomId();
                            // The reply can arrive after this same conversation's room has been
                            // entered, so navigation is skipped then.
                            if (tmpRoomId != null && tmpRoomId.equals(conversaId)) {
                                return;
                            }
                            // The top activity is preferred as the context, and the application
                            // context is the fallback.
                            ContextWrapper contextWrapper = ActivityStack.getInstance().top();
                            if (contextWrapper == null) {
                                contextWrapper = AppContext.getInstance();
                            }
                            if (contextWrapper != null) {
                                Navigator.startCall(contextWrapper, type, sendUid, conversaId, false);
                            }
                        }
                    }
                }
            };
            HttpUtils.getConversaInfo(conversaId, callBack);
        }
        // Reached on both IM branches, even while the server request is still pending; duplicates
        // are filtered by conversation id.
        showCallNotification(conversaId, type,sendUid);
    }

    /**
     * Triggered by RongIMManager's app state listener. It restarts CallActivity only while a room
     * is set and the session is ready, and only if that activity exists, is not resumed and is not
     * showing as floating.
     */
    public void resumeCall() {
        if (UserSession.getInstance().isReady() && RongIMManager.getInstance().getCurrentRoomId() != null) {
            ActivityStack stack = ActivityStack.getInstance();
            CallActivity activity = (CallActivity) stack.getActivity(CallActivity.class);
            if (activity != null && !activity.isResumed() && !activity.isFloatingShowing()) {
                activity.restartSelf();
            }
        }
    }

    public void checkPendingCall() {
        String conversaId = SharedPrefs.getInstance().getString("conversaId_");
        // A null or empty value means no invitation is stored.
        if (conversaId == null || conversaId.isEmpty()) {
            return;
        }

        // 不在房间
        if (RongIMManager.getInstance().getCurrentRoomId() != null) {
            return;
        }
        // 非预备状态
        if (UserSession.getInstance().isReady()) {
            return;
        }

        AppLogger.appendLogFile("im_cheak："+conversaId);
        // While IM is disconnected, the stored id is kept for the next check.
        if(RongIMManager.getInstance().isConnected()){

            HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>> callBack = new HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>>() {
                @Override
                public void onSuccess(BaseEntity<RongConversaInfoEntity> result, String sMsg) {
                    // 清除已保存的邀请
                    SharedPrefs.getInstance().putString("conversaId_", null);

                    if (result.getData() == null) {
                        return;
                    }

                    AppLogger.appendLogFile("im_cheak："+"state"+result.getData().getStatus());
                    if (result.getData().getStatus() == 0) {
                        synchronized (CallReceiver.this) {
                            if (RongIMManager.getInstance().getCurrentRoomId() != null) {
                                return;
                            }
                            RongConversaInfoEntity infoEntity = result.getData();

                            ContextWrapper contextWrapper = ActivityStack.getInstance().top();
                            if (contextWrapper == null) {
                                contextWrapper = AppContext.getInstance();
                            }

                            if (contextWrapper != null) {
                                int type = infoEntity.getType();
                                String uid = infoEntity.getUid();
                                String touid = infoEntity.getTouid();
                                // The other party is whichever of uid and touid is not the current
                                // user. For example, if uid equals the current user id, touid is
                                // passed on.
                                if (uid.equals(UserSession.getInstance().getUserId())) {
                                    uid = touid;
                                }

                                Navigator.startCall(contextWrapper, type, uid, conversaId, false);
                            }
                        }
                    }
                }
            };
            HttpUtils.getConversaInfo(conversaId, callBack);
        }
    }

    /**
     * Looks only at whether CallActivity is on the activity stack, not at its state.
     */
    public boolean isCallActivityRunning() {
        ActivityStack stack = ActivityStack.getInstance();
        CallActivity activity = (CallActivity) stack.getActivity(CallActivity.class);
        return activity != null;
    }
}

/*
 * Builds call-signalling messages as ChatInfoBean objects with method "call", serializes them to
 * JSON and sends them through ChatManager. Each public sender fixes an action code, the list flag
 * and the content text, then hands off to one private sender. After a successful send, the
 * optional callback fires, and list-flagged messages are posted on the default EventBus as an
 * ImMessageBean. Incoming system JSON goes through handleSysMessage, which routes by its "method"
 * field to an EventBus post or to CallReceiver.
 */
package app.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.ChargeSuccessBean;
import com.dorlenia.quelian.entity.ChatInfoBean;
import com.dorlenia.quelian.entity.ImMessageBean;

import app.call.CallReceiver;
import app.session.UserSession;
import app.util2.FormatUtils;
import app.util2.StringResources;
import callback.ResultCallback2;
import callback.ActionCallback;

import org.greenrobot.eventbus.EventBus;

    public class CallMessageSender {
        /**
         * The bean is built once and kept, so the posted list entry carries the same bean that
         * produced the sent JSON. A null result message counts as a failed send, so neither the
         * callback nor the EventBus post happens. showList is passed to ChatManager and also
         * decides whether a local list entry is posted.
         */
        private static void sendCallMessage(String recUid, int type, int action,
                                            boolean showList, String content, String desc,  String conversaId, ActionCallback callback) {
            ChatInfoBean bean = buildChatInfo(recUid, type, action, showList, content, desc, conversaId);
            String message = JSON.toJSONString(bean);
            ChatManager.getInstance().sendMessage(recUid, message,  showList, new ResultCallback2<V2TIMMessage>() {
                @Override
                public void onResult(V2TIMMessage v2TIMMessage) {
                    if (v2TIMMessage == null) return;
                    if (callback != null) callback.onAction();
                    if (showList) {
                        // The entry takes the sent message's user id plus the fixed 6 and true
                        // arguments. Attaching the bean lets subscribers read the call fields
                        // without reparsing the JSON.
                        ImMessageBean im = new ImMessageBean(v2TIMMessage.getUserID(), v2TIMMessage, 6, true);
                        im.setmChatInfoBean(bean);
                        EventBus.getDefault().post(im);
                    }
                }
            });
        }


        public static void sendCallCancel(String recUid, int type,  String conversaId) {
            sendCallMessage(recUid, type, 52, true, "已取消", null, conversaId, null);
        }

        public static void sendCallRequest(String recUid, int type, String extraText, String conversaId,  ActionCallback callback) {
            // Content is the localized request text, two spaces, then extraText. This is the only
            // sender that passes a callback, so its caller learns when the request went out.
            sendCallMessage(recUid, type, 51, true, FormatUtils.concat(StringResources.getString(R.string.call_request_message), "  ", extraText), null, conversaId, callback);
        }

        public static void sendInviteMessage(String recUid, int type,  String conversaId) {
            // A type of 1 picks the video invitation text and any other value picks the voice one.
            // The same text fills both content and desc.
            sendCallMessage(recUid, type, 50, true,
                    type == 1 ? "邀请您进行视频" : "邀请您进行语音",
                    type == 1 ? "邀请您进行视频" : "邀请您进行语音",
                    conversaId, null);
        }

        public static void sendAgreeMessage(String recUid, int type, String conversaId) {
            // Only the agree message passes showList false, so no local list entry is posted for
            // it.
            sendCallMessage(recUid, type, 54, false, "同意", null, conversaId, null);
        }

        public static void sendRejectMessage(String recUid, int type,  String conversaId) {
            sendCallMessage(recUid, type, 53, true, "已拒绝", null, conversaId, null);
        }


        /**
         * The sender id is read from UserSession when the bean is built, so a user must be signed
         * in first. desc stays null for every sender except invitations.
         */
        private static ChatInfoBean buildChatInfo(String recUid, int type, int action,
                                                  boolean showList, String content, String desc,  String conversaId) {
            String currentUid = UserSession.getInstance().getUserId();
            ChatInfoBean bean = new ChatInfoBean();
            bean.setMethod("call");
            bean.setType(type);
            bean.setAction(action);
            bean.setSendUid(currentUid);
            bean.setRecUid(recUid);
            bean.setShow_list(showList);
            bean.setContent(content);
            bean.setConversaId(conversaId);
            bean.setDesc(desc);
            return bean;
        }

        private static void postChargeSuccess(JSONObject json) {
            // Converts the whole JSON object and leaves all handling to EventBus subscribers.
            ChargeSuccessBean bean = json.toJavaObject(ChargeSuccessBean.class);
            EventBus.getDefault().post(bean);
        }

        private static void dispatchCallInfo(JSONObject json, String method) {
            if (json==null)return;
            ChatInfoBean bean = json.toJavaObject(ChatInfoBean.class);
            CallReceiver.getInstance().onCallReceived(bean);
        }

        // 系统通知
        private static void onSysNoticeReceived() {
        }

        /**
         * Maps the "method" string to an index, then dispatches on that index. "livehandle" maps
         * to 3, which has no case, so it is dropped just like unmatched methods, which keep -1.
         * The method argument is forwarded only to dispatchCallInfo.
         */
        public static void handleSysMessage(JSONObject json, String method) {
            if (json == null) return;
            String action = json.getString("method");
            int type = -1;
            switch (action) {
                case "sysnotice":
                    type = 0;
                    break;
                case "charge":
                    type = 1;
                    break;
                case "call":
                    type = 2;
                    break;
                case "livehandle":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    onSysNoticeReceived();
                    break;
                case 1:
                    postChargeSuccess(json);
                    break;
                case 2:
                    dispatchCallInfo(json, method);
                    break;
            }
        }
    }

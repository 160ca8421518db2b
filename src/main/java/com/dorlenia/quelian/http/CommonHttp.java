/*
 * Builds and sends the app's server requests as static one-call wrappers over the HttpClient
 * singleton. Almost every method reads the current user id and token from the UserSession
 * singleton when it is called and attaches them as uid and token, so a call made before login or
 * after logout sends whatever the session holds at that moment. A few methods also attach a sign:
 * the MD5 of key=value pairs in alphabetical key order, followed by a fixed key string. Two
 * face-verification methods reduce the raw reply to one String for a ResultCallback2. Every other
 * reply goes straight to the caller's callback.
 */
package com.dorlenia.quelian.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.session.UserSession;

import app.util2.Md5Util;
import app.util2.ToastUtils;

import callback.ResultCallback2;

/**
 * Description: 通用网络请求类
 */

public class CommonHttp {
    /**
     * 获取用户基础资料
     */
    public static void getUserBasicData(HttpCallback mHttpCallback) {
        // Every request here follows the same pattern: get() starts a request for the named
        // action, each params() call adds one field, and execute() hands the reply to the given
        // callback. The uid and token are read from the session on every call and are never cached
        // in this class.
        HttpClient.getInstance().get("user.getBaseData", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 获取认证信息
     */
    public static void getAuthInfo(HttpCallback mHttpCallback) {
        // Sends the same two session fields as getUserBasicData and differs only in the action
        // string.
        HttpClient.getInstance().get("Auth.getAuth", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 图片/视频上传接口
     */
    public static void getUploadCosInfo(HttpCallback mHttpCallback) {
        // Unlike most calls here, this passes a non-empty second argument to get(). Its meaning
        // lies in HttpClient, so keep it when copying this call.
        HttpClient.getInstance().get("Upload.getCosInfo", "getCosInfo")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * Posts a text comment through the same action as setDynamicComment. type is fixed at 0, voice
     * is empty and length is 0, while content and at_info carry the caller's text. commentid and
     * parentid pass through unchanged, so the caller decides what the comment is attached to.
     */
    public static void setComment(String touid, String dynamicid, String content, String commentid, String parentid, String at_info, HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Dynamic.setComment", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("touid", touid)
                .params("dynamicid", dynamicid)
                .params("commentid", commentid)
                .params("parentid", parentid)
                .params("content", content)
                .params("at_info", at_info)
                .params("type", 0)
                .params("voice", "")
                .params("length", 0)
                .execute(mHttpCallback);
    }

    /**
     * Voice counterpart of setComment, using the same action and the same uid, token and thread
     * ids. type is fixed at 1, voice carries voiceUrl and length carries the caller's value, while
     * content and at_info are sent empty. If the action's fields change, both methods must change
     * together.
     */
    public static void setDynamicComment(String touid, String dynamicid, String commentid, String parentid, String voiceUrl, int length, HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Dynamic.setComment", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("touid", touid)
                .params("dynamicid", dynamicid)
                .params("commentid", commentid)
                .params("parentid", parentid)
                .params("content", "")
                .params("at_info", "")
                .params("type", 1)
                .params("voice", voiceUrl)
                .params("length", length)
                .execute(mHttpCallback);
    }

    /**
     * 获取视频聊的价格
     */
    public static void getVideoPriceTip(HttpCallback mHttpCallback) {
        // Differs from getVoicePriceTip only in the action and the second get() argument.
        // getChatPriceInfo below asks a third action and passes no second argument.
        HttpClient.getInstance().get("User.GetVideoInfo", "getVideoPriceTip")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 获取语音聊的价格
     */
    public static void getVoicePriceTip(HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("User.GetVoiceInfo", "getVoicePriceTip")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 获取语音/视频聊的价格
     */
    public static void getChatPriceInfo(HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("User.getCallInfo", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 设置视频聊开关
     */
    public static void setVideoSwitch(int isVideo, HttpCallback mHttpCallback) {
        // isvideo is forwarded as given. Nothing here limits it to a set of values, so the caller
        // must pass one the server accepts.
        HttpClient.getInstance().get("User.SetVideoSwitch", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("isvideo", isVideo)
                .execute(mHttpCallback);
    }


    /**
     * 设置语音聊开关
     */
    public static void setVoiceSwitch(int isVoice, HttpCallback mHttpCallback) {
        // isvoice follows the same rule as isvideo in setVideoSwitch: it is forwarded unchecked.
        HttpClient.getInstance().get("User.SetVoiceSwitch", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("isvoice", isVoice)
                .execute(mHttpCallback);
    }

    /**
     * 设置视频聊金额
     */
    public static void setVideoPrice(String value, HttpCallback mHttpCallback) {
        // value goes out as the caller's string without parsing, so format and range checks belong
        // to the caller. setVoicePrice below behaves the same way.
        HttpClient.getInstance().get("User.SetVideoValue", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("value", value)
                .execute(mHttpCallback);
    }

    /**
     * 设置语音聊金额
     */
    public static void setVoicePrice(String value, HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("User.SetVoiceValue", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("value", value)
                .execute(mHttpCallback);
    }

    /**
     * 会话举报分类获取接口
     */
    public static void getLiveReportList(HttpCallback mHttpCallback) {
        // This is the only request in the class without uid or token, so it does not depend on a
        // logged-in session.
        HttpClient.getInstance().get("User.getReportClass", "")
                .execute(mHttpCallback);
    }

    /**
     * 取消账号
     */
    public static void cancelAccount(HttpCallback mHttpCallback) {
        // Unix time in whole seconds, using integer division. For example, 1234567890123 ms
        // divided by 1000 gives "1234567890". The same value is both signed and sent as time, so
        // the two always match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // uid and token are read once into locals, so the signed string and the sent params use
        // the same values even if the session changes during the call.
        UserSession session = UserSession.getInstance();
        String uid = session.getUserId();
        String token = session.getToken();
        // Fields are joined in alphabetical key order and the key string is appended after a final
        // &. Any change to the order, the names or the separators changes the MD5 sign. For
        // example, time "1234567890", token "t" and uid "7" give "time=1234567890&token=t&uid=7&"
        // followed by the key.
        String signOri = "time=" + time + "&token=" + token + "&uid=" + uid + "&" + "YOUR_SIGN_KEY";
        String sign = Md5Util.md5(signOri);

        HttpClient.getInstance().get("Login.cancelAccount", "")
                .params("uid", uid)
                .params("token", token)
                .params("time", time)
                .params("sign", sign)
                .execute(mHttpCallback);
    }

    /**
     * 上传认证证件正反面图片
     */
    public static void setAuthInfo2(String card_font, String card_back, HttpCallback httpCallback) {
        // Both image values go in one request. Neither is checked here for null or empty.
        HttpClient.getInstance().get("Auth.setAuth", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("card_font", card_font)
                .params("card_back", card_back)
                .execute(httpCallback);
    }

    /**
     * 提交会话举报
     */
    public static void setReport(String img_url, String violator_uid, String content, HttpCallback mHttpCallback) {
        // The reported user is sent as touid and the image as thumb, so the method's parameter
        // names differ from the field names the server receives.
        HttpClient.getInstance().get("User.setReport", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("touid", violator_uid)
                .params("thumb", img_url)
                .params("content", content)
                .execute(mHttpCallback);
    }

    /**
     * 认证初始化
     *
     * @param name     用户姓名
     * @param cer_no   身份证号
     * @param metaInfo 认证metainfo信息
     */
    public static void getCertifyId(String name, String cer_no, String metaInfo, ResultCallback2<String> callback2) {
        // Unlike most calls here, this uses post() and wraps the reply in its own HttpCallback
        // that reduces it to one String. callback2 may be null, because every branch checks it
        // before use.
        HttpClient.getInstance().post("Auth.initFaceVerify", "")
                .params("name", name)
                .params("cer_no", cer_no)
                .params("metaInfo", metaInfo)
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(new HttpCallback() {
                    // A network failure reports null, the same value as a server rejection, so
                    // callers cannot tell the two apart.
                    @Override
                    public void onError() {
                        if (null != callback2)
                            callback2.onResult(null);
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Success needs code 0 and at least one info entry. info[0] is itself JSON
                        // object text, and its certifyId field is the result. For example, info[0]
                        // = {"certifyId":"abc"} yields "abc". If the field is missing, getString
                        // yields null.
                        if (code == 0 && info.length > 0) {
                            String certifyId = JSON.parseObject(info[0]).getString("certifyId");
                            if (null != callback2)
                                callback2.onResult(certifyId);
                        } else {
                            if (null != callback2)
                                callback2.onResult(null);
                            // The server's message is toasted only on this branch. A network error
                            // shows nothing here.
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 根据返回的certifyId查询状态
     *
     * @param certifyId 认证初始化返回的certifyId
     */
    public static void faceStatus(String certifyId, ResultCallback2<String> callback2) {
        // Posts in the same way as getCertifyId, but passes on the reply's msg rather than any
        // info field.
        HttpClient.getInstance().post("Auth.faceVerifyStatus", "")
                .params("certifyId", certifyId)
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(new HttpCallback() {
                    @Override
                    public void onError() {
                        if (null != callback2)
                            callback2.onResult(null);
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Both branches pass msg on, so callback2 receives the server message
                        // whatever the code is. The check only decides whether the message is
                        // logged, so callers must read the status from that text.
                        if (code == 0 && info.length > 0) {
                            Log.d("Auth.faceVerifyStatus", msg);
                            if (null != callback2)
                                callback2.onResult(msg);
                        } else {
                            if (null != callback2)
                                callback2.onResult(msg);
                        }
                    }
                });
    }

    /**
     * 上传个人相册照片
     */
    public static void setPhotos(String img_url, int lock_value, String coin, HttpCallback mHttpCallback) {
        // The same uid value feeds both the sign and the uid param, so the two cannot diverge.
        String uid = UserSession.getInstance().getUserId();
        // Only thumb and uid, in alphabetical order, enter the signed string, so isprivate, coin
        // and token do not affect the sign. For example, thumb "a.jpg" and uid "7" sign
        // "thumb=a.jpg&uid=7&" followed by the key.
        String signOri = "thumb=" + img_url + "&uid=" + uid + "&" + "YOUR_SIGN_KEY";
        String signstr = Md5Util.md5(signOri);
        // lock_value is sent as isprivate and coin as a string. Neither is validated here.
        HttpClient.getInstance().get("Photo.SetPhotos", "")
                .params("uid", uid)
                .params("token", UserSession.getInstance().getToken())
                .params("thumb", img_url)
                .params("isprivate", lock_value)
                .params("coin", coin)
                .params("sign", signstr)
                .execute(mHttpCallback);
    }

    /**
     * 删除个人相册
     */
    public static void deletePhoto(String photoId, HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Photo.DelPhoto", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("photoid", photoId)
                .execute(mHttpCallback);
    }

    /**
     * 个人相册公开接口
     */
    public static void publicPhoto(String photoId, HttpCallback mHttpCallback) {
        // Takes the photo id as photoid, like deletePhoto, and differs from it only in the action.
        HttpClient.getInstance().get("Photo.SetPublic", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("photoid", photoId)
                .execute(mHttpCallback);
    }

    /**
     * 设置代理(邀请码)
     */
    public static void setAgent(String code, HttpCallback mHttpCallback) {
        // code is sent exactly as passed in, with no trimming or empty check here.
        HttpClient.getInstance().get("Agent.SetAgent", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("code", code)
                .execute(mHttpCallback);
    }

    /**
     * 获取评论回复列表
     */
    public static void getCommentReply(String commentid, String lastReplyId, int page, HttpCallback mHttpCallback) {
        // Two paging fields are sent together: p as the page number and last_replyid as given.
        // Nothing here resets one when the other changes, so the caller must keep them in step.
        HttpClient.getInstance().get("Dynamic.getReplys", "")
                .params("commentid", commentid)
                .params("last_replyid", lastReplyId)
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("p", page)
                .execute(mHttpCallback);
    }

    /**
     * 获取动态评论列表
     */
    public static void getDynamicCommentList(String dynamicid, int page, HttpCallback mHttpCallback) {
        // Only p pages this list. There is no last-id field as in getCommentReply.
        HttpClient.getInstance().get("Dynamic.GetComments", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("dynamicid", dynamicid)
                .params("p", page)
                .execute(mHttpCallback);
    }

    public static void getCancelCondition(HttpCallback mHttpCallback) {
        // Sends the plain uid and token, unlike cancelAccount, which also signs time, token and
        // uid.
        HttpClient.getInstance().get("Login.getCancelCondition", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 提交动态点赞
     */
    public static void addLike(String dynamicid, HttpCallback mHttpCallback) {
        // Signs dynamicid and uid in alphabetical key order. The session uid is read once for the
        // sign and again for the uid param, so both reads must see the same session.
        String signOri = "dynamicid=" + dynamicid + "&uid=" + UserSession.getInstance().getUserId() + "&" + "YOUR_SIGN_KEY";
        String signStr = Md5Util.md5(signOri);
        HttpClient.getInstance().get("Dynamic.addLike", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("dynamicid", dynamicid)
                .params("sign", signStr)
                .execute(mHttpCallback);
    }

    /**
     * 个人设置墙面
     */
    public static void setWallCover(String img_url, HttpCallback mHttpCallback) {
        String uid = UserSession.getInstance().getUserId();
        String signOri = "thumb=" + img_url + "&uid=" + uid + "&" + "YOUR_SIGN_KEY";
        String signstr = Md5Util.md5(signOri);
        HttpClient.getInstance().get("Wall.SetCover", "")
                .params("uid", uid)
                .params("token", UserSession.getInstance().getToken())
                .params("thumb", img_url)
                .params("sign", signstr)
                .execute(mHttpCallback);
    }

    /**
     * 获取我的会员信息
     */
    public static void getMyVip(HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Vip.MyVip", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 获取会员paypal订单接口
     */
    public static void getVipPaypalOrder(String vipid, String money, HttpCallback mHttpCallback) {
        // money is passed as a string unchanged, so its format is whatever the caller supplies.
        HttpClient.getInstance().get("Vip.getPaypalOrder", "getPaypalVipOrder")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("vipid", vipid)
                .params("money", money)
                .execute(mHttpCallback);
    }

    /**
     * Buying with coins uses its own action and sends only vipid. Unlike getVipPaypalOrder, it
     * sends no money field.
     */
    public static void buyVipWithCoin(String vipid, HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Vip.BuyVip", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("vipid", vipid)
                .execute(mHttpCallback);
    }

    /**
     * Paypal购买会员后, 请求Paypal是否支付成功
     */
    public static void updateVipPaymentStatus(String orderid, String money, String nonce, HttpCallback mHttpCallback) {
        // Time is computed in whole seconds as in cancelAccount, but this request carries no sign.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        HttpClient.getInstance().get("Vip.updatePaymentStatus", "updatePaymentStatus")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("orderid", orderid)
                .params("money", money)
                .params("nonce", nonce)
                .params("time", time)
                .execute(mHttpCallback);
    }

    /**
     * Braintree 购买付费客户端令牌(CS)
     */
    public static void getPayToken(HttpCallback mHttpCallback) {
        HttpClient.getInstance().get("Charge.getBraintreeToken", "getPayToken")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .execute(mHttpCallback);
    }

    /**
     * 获取用户主页
     */
    public static void getUserHome(String toUid, HttpCallback mHttpCallback) {
        // touid is the user whose home page is requested, while uid and token remain the session's
        // own.
        HttpClient.getInstance().get("User.getUserHome", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("touid", toUid)
                .execute(mHttpCallback);
    }

    public static void setCommentLike(String commentId, HttpCallback mHttpCallback) {
        //commentid=评论id&uid=用户id&私钥
        String signOri = "commentid=" + commentId + "&uid=" + UserSession.getInstance().getUserId() + "&" + "YOUR_SIGN_KEY";
        // Uses the same scheme as addLike, with commentid in place of dynamicid:
        // "commentid=<id>&uid=<uid>&" plus the key, hashed with MD5.
        String signstr = Md5Util.md5(signOri);
        HttpClient.getInstance().get("Dynamic.addCommentLike", "")
                .params("commentid", commentId)
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("sign", signstr)
                .execute(mHttpCallback);
    }

    /**
     * This is the only method here that calls get2 with a path instead of an action name and takes
     * an HttpCall2back. Its reply is therefore parsed into Data, and a code of 700 forces logout
     * before the caller sees it. imageUrls is sent as a single images string.
     */
    public static void setReportSumbit(String title, String imageUrls, String content, HttpCall2back mHttpCallback) {
        HttpClient.getInstance().get2("/appapi/report/submit", "")
                .params("uid", UserSession.getInstance().getUserId())
                .params("token", UserSession.getInstance().getToken())
                .params("title", title)
                .params("images", imageUrls)
                .params("content", content)
                .execute(mHttpCallback);

    }
}

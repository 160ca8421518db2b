/*
 * Wraps the app's server API as static methods, one per endpoint. Each method puts its arguments
 * into a fastjson JSONObject and hands the path, body and a typed HttpEntityCallBack to postBody.
 * postBody adds the shared host, serializes the body as JSON and runs an OkGo POST through the
 * HttpClient singleton. Results reach callers only through the callback, parsed into the
 * BaseEntity type in its generic parameter; no method returns a value. Calls that need no reply
 * pass NO_CALL, while setAttent and the no-argument getUserInfo build their own callbacks that do
 * extra work on success.
 */
package com.dorlenia.quelian.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.lzy.okgo.callback.Callback;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BalanceBean;
import com.dorlenia.quelian.entity.BannerListEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.BlackEntity;
import com.dorlenia.quelian.entity.CardEntity;
import com.dorlenia.quelian.entity.CardOcrEntity;
import com.dorlenia.quelian.entity.CashAccountEntity;
import com.dorlenia.quelian.entity.CashEntity;
import com.dorlenia.quelian.entity.CashListEntity;
import com.dorlenia.quelian.entity.CateEntity;
import com.dorlenia.quelian.entity.ChatCheakEntity;
import com.dorlenia.quelian.entity.ConfigEntity;
import com.dorlenia.quelian.entity.DressingAllEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.ExchangeEntity;
import com.dorlenia.quelian.entity.GiftPermissionEntity;
import com.dorlenia.quelian.entity.GoodAddressEntity;
import com.dorlenia.quelian.entity.GuidePageEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ImSetEntity;
import com.dorlenia.quelian.entity.InvCodeBean;
import com.dorlenia.quelian.entity.InviteInfoEntity;
import com.dorlenia.quelian.entity.InviteInfoListEntity;
import com.dorlenia.quelian.entity.InviteTreamBean;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.LiveEntity;
import com.dorlenia.quelian.entity.LuncherEntity;
import com.dorlenia.quelian.entity.MultiInfoEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.entity.PrivacyEntity;
import com.dorlenia.quelian.entity.PrivateAlert;
import com.dorlenia.quelian.entity.ProvinceEntity;
import com.dorlenia.quelian.entity.QiEntity;
import com.dorlenia.quelian.entity.RankTopEntity;
import com.dorlenia.quelian.entity.RecordEntity;
import com.dorlenia.quelian.entity.RongConversaInfoEntity;
import com.dorlenia.quelian.entity.RongInitiateEntity;
import com.dorlenia.quelian.entity.RongToken;
import com.dorlenia.quelian.entity.SafeListEntity;
import com.dorlenia.quelian.entity.SayListEntity;
import com.dorlenia.quelian.entity.ShareEntity;
import com.dorlenia.quelian.entity.TeamStatusEntity;
import com.dorlenia.quelian.entity.TimeChargeEntity;
import com.dorlenia.quelian.entity.UserDriverEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.UserIdEntity;
import com.dorlenia.quelian.entity.VersionEntity;
import com.dorlenia.quelian.entity.VipRuleEntity;
import com.dorlenia.quelian.entity.VisitorEntity;
import com.dorlenia.quelian.entity.WithdrawInfoBean;

import app.util2.Md5Util;
import app.util2.DialogUtils;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import app.util2.AppVersionUtils;
import app.util2.AppLogger;

import app.session.UserSession;

import java.util.List;

import callback.ResultCallback2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static and no instance is created here; host and NO_CALL are the only fields,
 * and both are set once when the class is initialized.
 */
public class HttpUtils {
    /**
     * The value is read from UserSession.serverHost once, at class initialization. Because a
     * String value is copied, assigning a new serverHost later leaves the URLs built by postBody
     * unchanged. Each path in this class starts with a slash and is appended with no separator: a
     * host H gives H + /appapi/v2/call/accept.
     */
    private static String host = UserSession.serverHost;

    /**
     * The conversation id goes out under conversaId. reject, endConversa, getConversaInfo,
     * timeCharge and the two-argument cancel use the same key, so one id value can be passed to
     * each call in turn.
     */
    public static void accept(String conversaId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("conversaId", conversaId);
        postBody("/appapi/v2/call/accept", body, callBack);
    }

    /**
     * The body is an empty JSON object, serialized as {}, not null. postBody must have a non-null
     * body to serialize, so every endpoint without parameters still builds one.
     */
    public static void acceptChargeAgreement(final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/acceptChargeAgreement", body, callBack);
    }

    /**
     * The caller's pageSize goes out under listRows, the key used for page size by each paged list
     * in this class. For page 2 and pageSize 20 the body is {"page":2,"listRows":20}.
     */
    public static void activeList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/activeList", body, callBack);
    }

    /**
     * The short parameter names map to contact-prefixed keys (address to contactAddress, mobile to
     * contactMobile, name to contactName), the fields that getAddress reads back on the same score
     * route.
     */
    public static void addAddress(String address, String mobile, String name, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("contactAddress", address);
        body.put("contactMobile", mobile);
        body.put("contactName", name);
        postBody("/appapi/v2/score/addAddress", body, callBack);
    }

    /**
     * vedio is sent under href and thumbs under the singular key thumb. phototype and length
     * become JSON numbers and the rest stay strings. With fastjson's default serialization a null
     * string value leaves its key out of the body, so an absent video or voice sends no key.
     */
    public static void addDynamic(String title, String thumbs, String videoThumb, String vedio, String voice, int phototype, int length, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("title", title);
        body.put("thumb", thumbs);
        body.put("videoThumb", videoThumb);
        body.put("href", vedio);
        body.put("voice", voice);
        body.put("type", phototype);
        body.put("length", length);
        postBody("/appapi/v2/dynamic/addDynamic", body, callBack);
    }

    /**
     * The path differs from getINVCode's only in the case of "invite" versus "Invite", and the
     * reply is parsed as InviteInfoEntity instead of InvCodeBean.
     */
    public static void agentGetCode(final HttpEntityCallBack<BaseEntity<InviteInfoEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/invite/getCode", body, callBack);
    }

    /**
     * This is a paged list of UserEntity under the invite route, with the same page and listRows
     * pair as the other lists.
     */
    public static void agentGetList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/invite/getList", body, callBack);
    }

    public static void agreeLove(String toUserId, HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/im/checkImVoice", body, callBack);
    }

    /**
     * 验证token
     *
     * @param token
     * @param callBack
     */
    public static void aliVerifyLogin(String token, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        // The token parameter goes out under accessToken. The reply is parsed as UserEntity, the
        // same type returned by userLogin, mobileLogin, userRegister and the third-party logins.
        JSONObject body = new JSONObject();
        body.put("accessToken", token);
        postBody("/appapi/v2/user/aliVerifyLogin", body, callBack);
    }

    /**
     * Paged list of blocked users. The entries are UserEntity, the same type as the attention and
     * follow lists, so one adapter type can render all three.
     */
    public static void blackList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/user/blackList", body, callBack);
    }

    /**
     * 购买文字聊天回复
     *
     * @param toUserId
     * @param content
     * @param callBack
     */
    public static void buyImText(String toUserId, String content, final HttpEntityCallBack<BaseEntity<ChatCheakEntity>> callBack) {
        // The reply type ChatCheakEntity is shared with the checkIm calls, so a purchase and a
        // status check can be handled the same way.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("content", content);
        postBody("/appapi/v2/im/buyImText", body, callBack);
    }

    /**
     * 购买挂件
     *
     * @param ornamentId 装饰id
     * @param skuIndex   sku索引
     */
    public static void buyOrnament(String payType, String toUserId, String ornamentId, int skuIndex, final HttpEntityCallBack<BaseEntity<OrderEntity>> callBack) {
        // payType is passed through as the caller's string with no check. The reply is
        // OrderEntity, the type also returned by the charge and VIP order calls. skuIndex is the
        // only numeric field.
        JSONObject body = new JSONObject();
        body.put("ornamentId", ornamentId);
        body.put("skuIndex", skuIndex);
        body.put("toUserId", toUserId);
        body.put("payType", payType);
        postBody("/appapi/v2/ornament/buyOrnament", body, callBack);
    }

    /**
     * Delegates to the HttpClient singleton. The overload cancel(String, callback) further down
     * does something different: it posts to the call/cancel endpoint. Adding a callback argument
     * therefore turns a local request cancel into a server request.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取提现文案
     *
     * @param callBack
     */
    public static void cashConfig(final HttpEntityCallBack<BaseEntity<CashEntity>> callBack) {
        // No parameters are sent. The reply is parsed as CashEntity.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/cashConfig", body, callBack);
    }

    /**
     * 修改目标用户等级
     *
     * @param target_uid
     * @param target_level
     * @param callBack
     */
    public static void change_level(String target_uid, String target_level, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // Both values are sent as strings under snake_case keys, unlike the camelCase keys used by
        // most endpoints here.
        JSONObject body = new JSONObject();
        body.put("target_uid", target_uid);
        body.put("target_level", target_level);
        postBody("/appapi/v2/invite/change_level", body, callBack);
    }

    /**
     * Sends only target_uid, with the same snake_case key as change_level.
     */
    public static void change_reduced(String target_uid, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("target_uid", target_uid);
        postBody("/appapi/v2/invite/change_reduced", body, callBack);
    }

    /**
     * 检查看是否可打赏
     *
     * @param toUserId 打赏用户id
     */
    public static void checkGiftPermission(String toUserId, final HttpEntityCallBack<BaseEntity<GiftPermissionEntity>> callBack) {
        // The reply type GiftPermissionEntity is also used by checkInvitePermission.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/gift/checkGiftPermission", body, callBack);
    }

    /**
     * im查看图片 会话检查查看我的照片
     *
     * @param toUserId
     * @param callBack
     */
    public static void checkImImage(String toUserId, final HttpEntityCallBack<BaseEntity<ChatCheakEntity>> callBack) {
        // Sends only toUserId. The reply is ChatCheakEntity, like checkImStatus, checkImVoice and
        // buyImText.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/im/checkImImage", body, callBack);
    }

    /**
     * 会话检查状态
     *
     * @param toUserId
     * @param callBack
     */
    public static void checkImStatus(String toUserId, String content, final HttpEntityCallBack<BaseEntity<ChatCheakEntity>> callBack) {
        // The message content goes with toUserId, so the status check covers the text about to be
        // sent as well as the peer.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("content", content);
        postBody("/appapi/v2/im/checkImStatus", body, callBack);
    }

    /**
     * 会话检查查看语音
     *
     * @param toUserId
     * @param callBack
     */
    public static void checkImVoice(String toUserId, final HttpEntityCallBack<BaseEntity<ChatCheakEntity>> callBack) {
        // Sends only toUserId to the im/checkImVoice route, with a ChatCheakEntity reply.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/im/checkImVoice", body, callBack);
    }

    /**
     * No parameters are sent. The reply uses the same GiftPermissionEntity type as
     * checkGiftPermission.
     */
    public static void checkInvitePermission(final HttpEntityCallBack<BaseEntity<GiftPermissionEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/user/checkInvitePermission", body, callBack);
    }

    /**
     * The reply is parsed as UserIdEntity, not ChatCheakEntity like the other im checks.
     */
    public static void checkSayHello(String toUserId, final HttpEntityCallBack<BaseEntity<UserIdEntity>> cakkBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/im/checkSayHello", body, cakkBack);
    }

    /**
     * accountId is the same key that setCash sends, so an id taken from the getCashAccount data
     * can be used for either deleting or withdrawing.
     */
    public static void delCashAccount(String accountId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> cakkBack) {
        JSONObject body = new JSONObject();
        body.put("accountId", accountId);
        postBody("/appapi/v2/pay/delCashAccount", body, cakkBack);
    }

    /**
     * ruleId uses the same key as the charge and VIP order requests, but this call goes to the
     * exchange route and returns no data.
     */
    public static void doExchange(String ruleId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("ruleId", ruleId);
        postBody("/appapi/v2/pay/doExchange", body, callBack);
    }

    /**
     * The data is a bare List<CateEntity>, not a ListEntity, so this reply has no paging wrapper
     * and the body carries no page fields.
     */
    public static void driverindex(final HttpEntityCallBack<BaseEntity<List<CateEntity>>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/driver/index", body, callBack);
    }

    /**
     * The reply is parsed as RongConversaInfoEntity, the same type getConversaInfo returns during
     * a call.
     */
    public static void endConversa(String conversaId, final HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("conversaId", conversaId);
        postBody("/appapi/v2/call/endConversa", body, callBack);
    }

    /**
     * Sends only goodsId to the score route, where getGoodsList and the address calls also live.
     */
    public static void excGoods(String goodsId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("goodsId", goodsId);
        postBody("/appapi/v2/score/excGoods", body, callBack);
    }

    /**
     * password1 is sent under password2. Both passwords are sent as given and this method does not
     * compare them.
     */
    public static void forgetPassword(String mobile, String code, String password, String password1, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("code", code);
        body.put("password", password);
        body.put("password2", password1);
        postBody("/appapi/v2/user/forgetPassword", body, callBack);
    }

    /**
     * No parameters are sent. The reply is GoodAddressEntity, the read side of addAddress on the
     * same score route.
     */
    public static void getAddress(final HttpEntityCallBack<BaseEntity<GoodAddressEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/score/getAddress", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as AssetInfoEntity.
     */
    public static void getAssetInfo(final HttpEntityCallBack<BaseEntity<AssetInfoEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/user/getAssetInfo", body, callBack);
    }


    /**
     * A paged list of UserEntity on the user/getAttentList route, which is separate from
     * getFollowList's route.
     */
    public static void getAttentList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/user/getAttentList", body, callBack);
    }

    /**
     * 获取认证信息
     */
    public static void getAuthInfo(final HttpEntityCallBack<BaseEntity<CardEntity>> callBack) {
        // No parameters are sent. The reply is parsed as CardEntity.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/auth/getAuthInfo", body, callBack);
    }

    /**
     * The type argument goes out under pageIndex, not under type or page.
     */
    public static void getBanner(int type, final HttpEntityCallBack<BaseEntity<BannerListEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("pageIndex", type);
        postBody("/appapi/v2/common/getBanner", body, callBack);
    }

    /**
     * No parameters are sent. The reply is CashAccountEntity, which delCashAccount and setCash
     * refer to by accountId.
     */
    public static void getCashAccount(final HttpEntityCallBack<BaseEntity<CashAccountEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/getCashAccount", body, callBack);
    }

    /**
     * Paged withdrawal records, parsed as CashListEntity rather than the RecordEntity used by the
     * other record lists.
     */
    public static void getCashRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<CashListEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/pay/getCashRecord", body, callBack);
    }

    /**
     * 提现额度
     *
     * @param callBack
     */
    public static void getCashRule(final HttpEntityCallBack<BaseEntity<BalanceBean>> callBack) {
        // No parameters are sent. The reply is BalanceBean, the same type as getChargeRule.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/getCashRule", body, callBack);
    }

    /**
     * Sends ruleId and payType to the pay route. getChargeOrderPay sends the same body to pay_fy
     * instead.
     */
    public static void getChargeOrder(String ruleId, String payType, final HttpEntityCallBack<BaseEntity<OrderEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("ruleId", ruleId);
        body.put("payType", payType);
        postBody("/appapi/v2/pay/getChargeOrder", body, callBack);
    }

    /**
     * The only difference from getChargeOrder is the path segment pay_fy in place of pay. Which
     * one a screen calls decides the route that creates the order.
     */
    public static void getChargeOrderPay(String ruleId, String payType, final HttpEntityCallBack<BaseEntity<OrderEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("ruleId", ruleId);
        body.put("payType", payType);
        postBody("/appapi/v2/pay_fy/getChargeOrder", body, callBack);
    }

    /**
     * 充值流水
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void getChargeRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        // This charge record list lives under the invite route, while getCoinRecord,
        // getVotesRecord and getExchangeRecord live under pay. All four parse RecordEntity.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/invite/getChargeRecord", body, callBack);
    }

    /**
     * 获取充值额度
     *
     * @param callBack
     */
    public static void getChargeRule(final HttpEntityCallBack<BaseEntity<BalanceBean>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/getChargeRule", body, callBack);
    }

    /**
     * mobile and event are both sent as strings. The reply holds no data, so success only means
     * the server accepted the request.
     */
    public static void getCode(String mobile, String event, HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("event", event);
        postBody("/appapi/v2/common/getCode", body, callBack);
    }

    /**
     * 获取余额流水列表
     *
     * @param page
     * @param pageSize
     * @param callBack
     */
    public static void getCoinRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        // This is the pay-route balance record list. getInvCoinRecord hits the similarly named
        // Invite route.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/pay/getCoinRecord", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as ConfigEntity.
     */
    public static void getConfig(final HttpEntityCallBack<BaseEntity<ConfigEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getConfig", body, callBack);
    }

    /**
     * 通话中获取会话结果
     *
     * @param conversaId
     */
    public static void getConversaInfo(String conversaId, final HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>> callBack) {
        // Sends the same conversaId key as accept and timeCharge. The reply type matches
        // endConversa's.
        JSONObject body = new JSONObject();
        body.put("conversaId", conversaId);
        postBody("/appapi/v2/call/getConversaInfo", body, callBack);
    }

    /**
     * Paged list of the current user's dynamics. No user id is sent, unlike getHomeList.
     */
    public static void getDyNamicgetMineList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/dynamic/getMineList", body, callBack);
    }

    /**
     * Paged DynamicEntity list on the dynamic/getAttentList route.
     */
    public static void getDynamicAttentList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/dynamic/getAttentList", body, callBack);
    }

    /**
     * 动态首页列表
     */
    public static void getDynamicList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>> callBack) {
        // Sends the same page and listRows pair as the other dynamic lists, to the dynamic/getList
        // route.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/dynamic/getList", body, callBack);
    }

    /**
     * Paged exchange records, parsed as RecordEntity.
     */
    public static void getExchangeRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/pay/getExchangeRecord", body, callBack);
    }

    /**
     * 兑换额度
     *
     * @param callBack
     */
    public static void getExchangeRule(final HttpEntityCallBack<BaseEntity<ExchangeEntity>> callBack) {
        // No parameters are sent. The reply is ExchangeEntity, not the BalanceBean used by the
        // charge and cash rules.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/getExchangeRule", body, callBack);
    }

    /**
     * Paged UserEntity list on the user/getFollowList route.
     */
    public static void getFollowList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/user/getFollowList", body, callBack);
    }

    /**
     * The reply is a single DressingCenterEntity, not a list.
     */
    public static void getFriendGift(String toUserId, final HttpEntityCallBack<BaseEntity<DressingCenterEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/gift/getFriendGift", body, callBack);
    }

    /**
     * 礼物列表
     *
     * @param toUserId
     * @param roomId
     * @param page
     * @param pageSize
     */
    public static void getGiftList(String toUserId, String roomId, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        // The two ids use snake_case keys (to_user_id, room_id), while most calls here send
        // toUserId. With fastjson's default serialization a null roomId leaves room_id out of the
        // body.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        body.put("to_user_id", toUserId);
        body.put("room_id", roomId);
        postBody("/appapi/v2/gift/getGiftList", body, callBack);
    }

    /**
     * 礼物商品列表
     *
     * @param page
     */
    public static void getGoodsList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        // A paged score-route goods list parsed into the same DressingCenterEntity type as the
        // gift and ornament lists.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/score/getGoodsList", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as GuidePageEntity.
     */
    public static void getGuidePage(final HttpEntityCallBack<BaseEntity<GuidePageEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getGuidePage", body, callBack);
    }

    /**
     * 获取Hn实名认证
     *
     * @param callBack
     */
    public static void getHnAuth(final HttpEntityCallBack<BaseEntity<JSONObject>> callBack) {
        // The data is parsed as a raw JSONObject rather than an entity class, so callers read its
        // fields by key.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/auth/getHnAuth", body, callBack);
    }

    /**
     * Like getDynamicList, but toUserId limits the list to one user's dynamics.
     */
    public static void getHomeList(String toUserId, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/dynamic/getHomeList", body, callBack);
    }

    /**
     * The path is Invite/getCode with a capital I, and the reply is InvCodeBean. agentGetCode uses
     * the lowercase route and a different type.
     */
    public static void getINVCode(final HttpEntityCallBack<BaseEntity<InvCodeBean>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/Invite/getCode", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as ImSetEntity.
     */
    public static void getImListSet(final HttpEntityCallBack<BaseEntity<ImSetEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getImListSet", body, callBack);
    }


    /**
     * Paged records on the Invite route with a capital I, parsed as RecordEntity.
     */
    public static void getInvCoinRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/Invite/getCoinRecord", body, callBack);
    }

    /**
     * The same endpoint as getInviteList2, but with only page and listRows in the body and
     * InviteInfoListEntity as the entry type.
     */
    public static void getInviteList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<InviteInfoListEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/Invite/getInviteList", body, callBack);
    }

    /**
     * Same endpoint as getInviteList, with the team page's start and end dates in the body; the
     * entity type the response is parsed into differs too.
     */
    public static void getInviteList2(int page, int pageSize, String startDate, String endDate, final HttpEntityCallBack<BaseEntity<ListEntity<InviteTreamBean>>> callBack) {
        // The date strings are passed through as the caller formats them. getTeamList sends
        // exactly this body to Invite/getTeamList.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        body.put("startDate", startDate);
        body.put("endDate", endDate);
        postBody("/appapi/v2/Invite/getInviteList", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as LuncherEntity.
     */
    public static void getLauncherPage(final HttpEntityCallBack<BaseEntity<LuncherEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getLauncherPage", body, callBack);
    }

    /**
     * 获取直播列表
     *
     * @param type
     * @param page
     * @param pageSize
     */
    public static void getList(String keyword, String type, String isSpecial, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<LiveEntity>>> callBack) {
        // keyword, type and isSpecial are all strings, so a caller that wants no filter can pass
        // null and, with fastjson's defaults, its key is left out.
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("keyword", keyword);
        body.put("isSpecial", isSpecial);
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/live/getList", body, callBack);
    }

    /**
     * The current user's photos, paged, on the photo route. getPhotoList adds toUserId to read
     * another user's photos.
     */
    public static void getMineList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/photo/getMineList", body, callBack);
    }

    /**
     * 批量用户信息
     *
     * @param toUserIds
     */
    public static void getMultiInfo(String toUserIds, final HttpEntityCallBack<BaseEntity<MultiInfoEntity>> callBack) {
        // All ids travel as one string under toUserIds. This method does no splitting or joining,
        // so the caller builds the string.
        JSONObject body = new JSONObject();
        body.put("toUserIds", toUserIds);
        postBody("/appapi/v2/user/getMultiInfo", body, callBack);
    }

    /**
     * 商店列表
     *
     * @param page
     * @param pageSize
     * @param type
     */
    public static void getOrnamentShopList(int page, int pageSize, String type, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        // type goes out as ornamentType, the same key used by userOrnament and
        // userDefaultOrnament.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        body.put("ornamentType", type);
        postBody("/appapi/v2/ornament/getOrnamentShopList", body, callBack);
    }

    /**
     * Same list as getMineList but for the user given in toUserId, on the photo/getList route.
     */
    public static void getPhotoList(String toUserId, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("toUserId", toUserId);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/photo/getList", body, callBack);
    }

    /**
     * The data is a bare List<PrivacyEntity> with no paging wrapper.
     */
    public static void getPrivacyList(final HttpEntityCallBack<BaseEntity<List<PrivacyEntity>>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getPrivacyList", body, callBack);
    }

    public static void getProfitRecord(int type, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", type);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/invite/getProfitRecord", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as ProvinceEntity.
     */
    public static void getProvince(final HttpEntityCallBack<BaseEntity<ProvinceEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getProvince", body, callBack);
    }

    /**
     * The received-gift list, built the same way as getSendGiftList with only the path changed.
     */
    public static void getReceiveGiftList(String toUserId, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/gift/getReceiveGiftList", body, callBack);
    }

    /**
     * No parameters are sent. The reply is parsed as RongToken.
     */
    public static void getRongcloudToken(final HttpEntityCallBack<BaseEntity<RongToken>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/live/getRongcloudToken", body, callBack);
    }

    /**
     * 获取打招呼列表
     *
     * @param callBack
     */
    public static void getSayHelloList(final HttpEntityCallBack<BaseEntity<SayListEntity>> callBack) {
        // No parameters are sent. The reply is parsed as SayListEntity.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getSayHelloList", body, callBack);
    }

    /**
     * The sent-gift counterpart of getReceiveGiftList, with an identical body.
     */
    public static void getSendGiftList(String toUserId, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/gift/getSendGiftList", body, callBack);
    }

    /**
     * 获取分享内容
     *
     * @param shareType 分享渠道
     * @param shareData 分享参数
     */
    public static void getShareInfo(String shareType, JSONObject shareData, final HttpEntityCallBack<BaseEntity<ShareEntity>> callBack) {
        // shareData is put in as a JSONObject, so it is serialized as a nested object inside the
        // body, not as a quoted string.
        JSONObject body = new JSONObject();
        body.put("shareType", shareType);
        body.put("shareData", shareData);
        postBody("/appapi/v2/common/getShareInfo", body, callBack);
    }


    /**
     * Sends exactly the body getInviteList2 builds, to the Invite/getTeamList route.
     */
    public static void getTeamList(int page, int pageSize, String startDate, String endDate, final HttpEntityCallBack<BaseEntity<ListEntity<InviteTreamBean>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        body.put("startDate", startDate);
        body.put("endDate", endDate);
        postBody("/appapi/v2/Invite/getTeamList", body, callBack);
    }

    /**
     * 公会状态
     *
     * @param callBack
     */
    public static void getTeamStatus(final HttpEntityCallBack<BaseEntity<TeamStatusEntity>> callBack) {
        // No parameters are sent. The reply is parsed as TeamStatusEntity.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/user/getTeamStatus", body, callBack);
    }

    /**
     * The list of users the current user visited. getVisitorList is the reverse list, and both
     * parse VisitorEntity.
     */
    public static void getToVisitList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<VisitorEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/user/getToVisitList", body, callBack);
    }

    /**
     * period is sent as a plain string, and the reply is one RankTopEntity.
     */
    public static void getTopList(String period, final HttpEntityCallBack<BaseEntity<RankTopEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("period", period);
        postBody("/appapi/v2/matcher/getTopList", body, callBack);
    }

    /**
     * The route name is not the same as the method name. The reply is parsed as QiEntity.
     */
    public static void getUploadToken(final HttpEntityCallBack<BaseEntity<QiEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/common/getQiniuToken", body, callBack);
    }

    /**
     * Sends toUserId and passes the reply straight through. The no-argument getUserInfo near the
     * end also stores the result in UserSession; this one stores nothing.
     */
    public static void getUserInfo(String toUserId, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/user/getUserInfo", body, callBack);
    }

    /**
     * vip订单
     *
     * @param ruleId
     * @param payType
     * @param callBack
     */
    public static void getVipOrder(String ruleId, String payType, final HttpEntityCallBack<BaseEntity<OrderEntity>> callBack) {
        // Same body as getChargeOrder, sent to the pay/getVipOrder route. getVipOrderPay sends it
        // to pay_fy instead.
        JSONObject body = new JSONObject();
        body.put("ruleId", ruleId);
        body.put("payType", payType);
        postBody("/appapi/v2/pay/getVipOrder", body, callBack);
    }

    /**
     * The only difference from getVipOrder is the pay_fy path segment.
     */
    public static void getVipOrderPay(String ruleId, String payType, final HttpEntityCallBack<BaseEntity<OrderEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("ruleId", ruleId);
        body.put("payType", payType);
        postBody("/appapi/v2/pay_fy/getVipOrder", body, callBack);
    }

    /**
     * 获取Vip规则
     *
     * @param callBack
     */
    public static void getVipRule(final HttpEntityCallBack<BaseEntity<VipRuleEntity>> callBack) {
        // No parameters are sent. The reply is parsed as VipRuleEntity.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/pay/getVipRule", body, callBack);
    }

    /**
     * Users who visited the current user, paged, parsed as VisitorEntity.
     */
    public static void getVisitorList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<VisitorEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/user/getVisitorList", body, callBack);
    }

    /**
     * Paged votes records on the pay route, parsed as RecordEntity.
     */
    public static void getVotesRecord(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/pay/getVotesRecord", body, callBack);
    }

    /**
     * This is the only caller of postBody2 in this class. postBody2 runs the same statements as
     * postBody.
     */
    public static void getprivateAlert(final HttpEntityCallBack<BaseEntity<PrivateAlert>> callBack) {
        JSONObject body = new JSONObject();
        postBody2("/appapi/v2/common/getPrivateAlert", body, callBack);
    }


    /**
     * Paged HomeEntity list on matcher/homeList, built the same way as activeList and latestList.
     */
    public static void homeList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/homeList", body, callBack);
    }

    /**
     * The image URL goes out under cardUrl. The path is spelled idCardOrc, and the reply is parsed
     * as CardOcrEntity.
     */
    public static void idCardOrc(String imageurl, final HttpEntityCallBack<BaseEntity<CardOcrEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("cardUrl", imageurl);
        postBody("/appapi/v2/common/idCardOrc", body, callBack);
    }

    /**
     * 融云发起链接
     *
     * @param rtcType
     * @param toUserId
     */
    public static void initiate(String rtcType, String toUserId, final HttpEntityCallBack<BaseEntity<RongInitiateEntity>> callBack) {
        // Sends rtcType and toUserId. The reply is RongInitiateEntity, the same type the
        // two-argument cancel returns.
        JSONObject body = new JSONObject();
        body.put("rtcType", rtcType);
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/call/initiate", body, callBack);
    }

    /**
     * Paged HomeEntity list on matcher/latestList.
     */
    public static void latestList(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/latestList", body, callBack);
    }

    /**
     * Paged UserEntity list on matcher/matchVideo, not HomeEntity like the other matcher lists.
     */
    public static void matchVideo(int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/matchVideo", body, callBack);
    }

    /**
     * Logs the message id under the socket tag before sending. The acknowledgement uses NO_CALL,
     * so no toast appears and nothing reaches any caller on success.
     */
    public static void messageReceiveAfter(String messageId) {
        AppLogger.logInfoTag("socket", "messageReceiveAfter:" + messageId);
        JSONObject body = new JSONObject();
        body.put("messageId", messageId);
        postBody("/appapi/v2/message/messageReceiveAfter", body, NO_CALL);
    }

    /**
     * The second parameter is sent under code, not password, so this login takes a verification
     * code rather than the password that userLogin sends.
     */
    public static void mobileLogin(String username, String password, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("mobile", username);
        body.put("code", password);
        postBody("/appapi/v2/user/mobileLogin", body, callBack);
    }

    /**
     * city is sent with the paging pair, and with fastjson's defaults a null city leaves its key
     * out.
     */
    public static void nearList(int page, int pageSize, String city, final HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("city", city);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/nearList", body, callBack);
    }

    /**
     * Every endpoint method in this class except getprivateAlert ends here. It runs on the
     * caller's thread only up to execute, and OkGo delivers the result later through the callback.
     */
    public static void postBody(String path, JSONObject body, final Callback callBack) {
        // The null check only guards this log line. It prints the JSON body and the path under the
        // SimpleEntity tag.
        AppLogger.logInfoTag("SimpleEntity", "body:" + (body == null ? null : body.toJSONString()) + "  url:" + path);
        try {
            // A null body throws at toJSONString here. The catch only logs it and the callback is
            // never called, so the caller sees neither success nor error.
            RequestBody rb = RequestBody.create(MediaType.parse("application/json"), body.toJSONString());
            // A null callback is replaced by NO_CALL, so execute always gets a callback object.
            Callback tmp = callBack == null ? NO_CALL : callBack;
            // The URL is host plus path. The path is also passed by itself as the second argument,
            // and the Content-Type header is set on top of the body's own media type.
            HttpClient.getInstance().postHost(host + path, path)
                    .upRequestBody(rb)
                    .headers("Content-Type", "application/json")
                    .execute(tmp);
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request land here. Network and
            // server failures after execute are reported through the callback instead.
            AppLogger.logInfoTag("SimpleEntity", "postBody出现异常:" + e.getMessage());
        }
    }

    /**
     * Runs the same statements as postBody: it logs, builds the JSON body, swaps a null callback
     * for NO_CALL and posts to host plus path. The same null-body and exception handling applies.
     */
    public static void postBody2(String path, JSONObject body, final Callback callBack) {
        AppLogger.logInfoTag("SimpleEntity", "body:" + (body == null ? null : body.toJSONString()) + "  url:" + path);
        try {
            RequestBody rb = RequestBody.create(MediaType.parse("application/json"), body.toJSONString());
            Callback tmp = callBack == null ? NO_CALL : callBack;
            HttpClient.getInstance().postHost(host + path, path)
                    .upRequestBody(rb)
                    .headers("Content-Type", "application/json")
                    .execute(tmp);
        } catch (Exception e) {
            AppLogger.logInfoTag("SimpleEntity", "postBody出现异常:" + e.getMessage());
        }
    }

    public static void refuseLove(String toUserId, HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/im/checkImVoice", body, callBack);

    }

    /**
     * The parameter is spelled conversId but is sent under the shared conversaId key.
     */
    public static void reject(String conversId, HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("conversaId", conversId);
        postBody("/appapi/v2/call/reject", body, callBack);
    }


    /**
     * 上报渠道
     */
    public static void reportChannel(String channel, String deviceId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // Sends channel and deviceId as given. The reply holds no data.
        JSONObject body = new JSONObject();
        body.put("channel", channel);
        body.put("deviceId", deviceId);
        postBody("/appapi/v2/common/reportChannel", body, callBack);
    }


    public static void search(String text, int page, int pageSize, final HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("keyword", text);
        body.put("listRows", pageSize);
        postBody("/appapi/v2/matcher/search", body, callBack);
    }

    /**
     * Sends only toUserId. Unlike sendGift, this call has no gift id or count.
     */
    public static void sendFriendGift(String toUserId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/gift/sendFriendGift", body, callBack);
    }

    /**
     * 赠送礼物
     *
     * @param toUserId
     * @param giftId
     * @param nums
     */
    public static void sendGift(String toUserId, String giftId, String nums, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // nums is a String here, so it is serialized as a JSON string. sendOvoGift sends it as the
        // number 1.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("giftId", giftId);
        body.put("nums", nums);
        postBody("/appapi/v2/gift/sendGift", body, callBack);
    }

    /**
     * 发送直播间消息
     *
     * @param liveUserId
     * @param messageType
     * @param message
     */
    public static void sendLiveMsg(String liveUserId, String messageType, JSONObject message, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // message is nested as a JSON object in the body, next to the liveUserId and messageType
        // strings.
        JSONObject body = new JSONObject();
        body.put("liveUserId", liveUserId);
        body.put("messageType", messageType);
        body.put("message", message);
        postBody("/appapi/v2/message/sendLiveMsg", body, callBack);
    }

    /**
     * 赠送挂件
     *
     * @param ornamentId 装饰id
     * @param liveUserId 直播间用户id
     */
    public static void sendOrnament(String toUserId, String ornamentId, String liveUserId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // The single toUserId argument goes out under the plural key toUserIds, the same key
        // getMultiInfo uses.
        JSONObject body = new JSONObject();
        body.put("ornamentId", ornamentId);
        body.put("toUserIds", toUserId);
        body.put("liveUserId", liveUserId);
        postBody("/appapi/v2/ornament/sendOrnament", body, callBack);
    }

    /**
     * nums is always the number 1 for this call. coversId is sent under conversaId, linking the
     * gift to the conversation used by the call endpoints.
     */
    public static void sendOvoGift(String coversId, String toUserId, String giftId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("conversaId", coversId);
        body.put("toUserId", toUserId);
        body.put("giftId", giftId);
        body.put("nums", 1);
        postBody("/appapi/v2/gift/sendOvoGift", body, callBack);
    }

    /**
     * 设置关注与否
     *
     * @param toUserId
     * @param commonCallback
     */
    public static void setAttent(Context context, String toUserId, ResultCallback2<AttentEntity> commonCallback) {
        // This callback is built here instead of being passed in, so every follow toggle gets the
        // same dialog, event and toast handling. The caller only gets the AttentEntity through
        // ResultCallback2.
        HttpEntityCallBack<BaseEntity<AttentEntity>> callBack = new HttpEntityCallBack<BaseEntity<AttentEntity>>() {

            @Override
            public Dialog createLoadingDialog() {
                // The dialog is built from the Context passed to setAttent. The anonymous callback
                // keeps that Context until the request finishes.
                return DialogUtils.createLoadingDialog(context);
            }

            @Override
            public void onSuccess(BaseEntity<AttentEntity> response, String msg) {
                // The data object is used below without a null check.
                AttentEntity bean = response.getData();
                // The caller's callback runs before setUid, so it gets the entity before the uid
                // is filled in. Because it is the same object, the uid is set right after.
                if(commonCallback!=null){
                    commonCallback.onResult(bean);
                }
                // The uid is set before posting so EventBus subscribers to AttentEntity can tell
                // which user's follow state changed.
                bean.setUid(toUserId);
                EventBus.getDefault().post(bean);
                // Only isAttent equal to 1 shows the "followed" toast. Any other value, such as 0,
                // shows the "unfollowed" toast.
                if (bean.getIsAttent() == 1) {
                    ToastUtils.showToast("已关注");
                } else {
                    ToastUtils.showToast("已取消关注");
                }
            }

            @Override
            public boolean showLoadingDialog() {
                // Returning true asks the base callback to show the dialog from
                // createLoadingDialog while the request runs.
                return true;
            }
        };
        // The body names no target state, only the user. The resulting state is known only from
        // isAttent in the reply.
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/user/setAttent", body, callBack);
    }

    /**
     * Name and certificate number only. setAuthIdCard sends the same two keys plus the card image
     * URLs.
     */
    public static void setAuth(String name, String cerNo, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("cerNo", cerNo);
        postBody("/appapi/v2/auth/setAuth", body, callBack);
    }

    /**
     * cardFrontUrl goes out under the key cardFont, and cardBackUrl under cardBack.
     */
    public static void setAuthIdCard(String name, String cerNo, String cardFrontUrl, String cardBackUrl, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("cerNo", cerNo);
        body.put("cardFont", cardFrontUrl);
        body.put("cardBack", cardBackUrl);
        postBody("/appapi/v2/auth/setAuthIdCard", body, callBack);
    }

    /**
     * The reply is parsed as BlackEntity rather than EmptyEntity, so the result carries data.
     */
    public static void setBlack(String toUserId, final HttpEntityCallBack<BaseEntity<BlackEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/user/setBlack", body, callBack);
    }

    /**
     * The parameter named account holds the amount and is sent under money. accountId picks the
     * target account.
     */
    public static void setCash(String account, String accountId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("money", account);
        body.put("accountId", accountId);
        postBody("/appapi/v2/pay/setCash", body, callBack);
    }

    /**
     * type is sent as a number and the other three fields as strings.
     */
    public static void setCashAccount(int type, String name, String account, String accountBank, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("name", name);
        body.put("account", account);
        body.put("accountBank", accountBank);
        postBody("/appapi/v2/pay/setCashAccount", body, callBack);
    }

    /**
     * setInviteCode sends the same body to the same invite/setInviteCode path.
     */
    public static void setCode(String code, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        postBody("/appapi/v2/invite/setInviteCode", body, callBack);
    }


    /**
     * 设置设备信息
     */
    public static void setDeviceInfo(String device, String token) {
        // Besides the caller's deviceId and token, this adds the device info from UserSession, the
        // fixed os value android, the OS release, and the app version name and code from AppUtils.
        // It posts with NO_CALL, so nothing reports back.
        JSONObject body = new JSONObject();
        body.put("deviceId", device);
        body.put("deviceToken", token);
        body.put("deviceInfo", UserSession.getDeviceInfo());
        body.put("os", "android");
        body.put("osVersion", Build.VERSION.RELEASE);
        body.put("appVersion", AppUtils.getAppVersionName());
        body.put("appVercode", AppUtils.getAppVersionCode());
        postBody("/appapi/v2/common/setDeviceInfo", body, NO_CALL);
    }


    /**
     * No parameters are sent, on the auth route that getHnAuth also uses.
     */
    public static void setHnAuth(final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/auth/setHnAuth", body, callBack);
    }

    /**
     * Sends the same body to the same path as setCode.
     */
    public static void setInviteCode(String code, HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        postBody("/appapi/v2/invite/setInviteCode", body, callBack);
    }

    /**
     * 设置接单状态
     */
    public static void setOnlineStatus() {
        // The online value is always 3, and NO_CALL ignores the reply. This method cannot send any
        // other status.
        JSONObject body = new JSONObject();
        body.put("online", 3);
        postBody("/appapi/v2/user/setOnlineStatus", body, NO_CALL);
    }

    /**
     * 挂件穿戴与取消穿戴
     *
     * @param userOrnamentId
     */
    public static void setUserOrnament(String userOrnamentId, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        // The same userOrnamentId is sent both to wear and to take off an ornament, so the server
        // decides which applies.
        JSONObject body = new JSONObject();
        body.put("userOrnamentId", userOrnamentId);
        postBody("/appapi/v2/ornament/setUserOrnament", body, callBack);
    }

    /**
     * Sends toUserId and the remark text as given.
     */
    public static void setUserRemark(String toUserId, String remark, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("toUserId", toUserId);
        body.put("remark", remark);
        postBody("/appapi/v2/user/setUserRemark", body, callBack);
    }

    /**
     * The caller's JSONObject is sent as it is, so the caller chooses which settings keys appear.
     * A null body falls into postBody's exception path and no request is sent.
     */
    public static void setUserSetting(JSONObject body, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        postBody("/appapi/v2/user/setUserSetting", body, callBack);
    }

    /**
     * Builds a body with only showCity and delegates to the JSONObject overload. Only that one
     * setting is changed through this path.
     */
    public static void setUserSetting(int showCity, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("showCity", showCity);
        setUserSetting(body, callBack);
    }

    /**
     * The parameters map to different keys: no to idCard, title to teamName, diversity to teamNums
     * (sent as a string) and thumbs to thumb.
     */
    public static void teamApply(String name, String no, String mobile, String title, String diversity, String thumbs, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("idCard", no);
        body.put("mobile", mobile);
        body.put("teamName", title);
        body.put("teamNums", diversity);
        body.put("thumb", thumbs);
        postBody("/appapi/v2/user/teamApply", body, callBack);
    }

    /**
     * 通话中请求计费
     */
    public static void timeCharge(String conversaId, HttpEntityCallBack<BaseEntity<TimeChargeEntity>> callBack) {
        // Sends conversaId, and the reply is parsed as TimeChargeEntity. Calling this repeatedly
        // during a call is left to the caller.
        JSONObject body = new JSONObject();
        body.put("conversaId", conversaId);
        postBody("/appapi/v2/call/timeCharge", body, callBack);
    }


    /**
     * The caller's JSONObject is sent unchanged, so any user field the caller puts in it reaches
     * the server.
     */
    public static void updateInfo(JSONObject body, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        postBody("/appapi/v2/user/updateInfo", body, callBack);
    }

    /**
     * 用户穿戴记录
     *
     * @param ornamentType 用户穿戴可选参数
     * @param toUserId     用户id
     */

    public static void userDefaultOrnament(String toUserId, String ornamentType, HttpEntityCallBack<BaseEntity<DressingAllEntity>> callBack) {
        // toUserId comes first in the signature but second in the body. Key order in a JSON object
        // does not change its meaning.
        JSONObject body = new JSONObject();
        body.put("ornamentType", ornamentType);
        body.put("toUserId", toUserId);
        postBody("/appapi/v2/ornament/userDefaultOrnament", body, callBack);
    }

    /**
     * The same path as the one-argument userDriver, but with an empty body, so no user_id is sent.
     */
    public static void userDriver(final HttpEntityCallBack<BaseEntity<UserDriverEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/userDriver/index", body, callBack);
    }

    /**
     * car is sent as a number and drivers as a string. The reply data is a bare List<String>.
     */
    public static void userDriverAdd(int car, String drivers, final HttpEntityCallBack<BaseEntity<List<String>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("drivers", drivers);
        body.put("car", car);
        postBody("/appapi/v2/userDriver/add", body, callBack);
    }

    /**
     * Sends only drivers to userDriver/sync, with the same List<String> reply type as
     * userDriverAdd.
     */
    public static void userDriverSync(String drivers, final HttpEntityCallBack<BaseEntity<List<String>>> callBack) {
        JSONObject body = new JSONObject();
        body.put("drivers", drivers);
        postBody("/appapi/v2/userDriver/sync", body, callBack);
    }

    /**
     * Sends username and password under those exact keys. mobileLogin uses mobile and code
     * instead.
     */
    public static void userLogin(String username, String password, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        postBody("/appapi/v2/user/userLogin", body, callBack);
    }

    /**
     * 我的穿戴爱心
     *
     * @param page
     */
    public static void userOrnament(int page, int pageSize, String type, final HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callBack) {
        // The current user's ornaments, paged and filtered by ornamentType like
        // getOrnamentShopList.
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("listRows", pageSize);
        body.put("ornamentType", type);
        postBody("/appapi/v2/ornament/userOrnament", body, callBack);
    }

    /**
     * The username is sent under mobile, with the verification code and password beside it.
     */
    public static void userRegister(String username, String code, String password, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("mobile", username);
        body.put("code", code);
        body.put("password", password);
        postBody("/appapi/v2/user/userRegister", body, callBack);
    }

    /**
     * 第三方登录
     */
    public static void v1LoginByThird(String openId, String
            nickname, String
                                              faceUrl, String accessToken, String
                                              type, String timestamp, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        // The signed text is openid, platform and timestamp in that fixed order, joined with "&"
        // and followed by a trailing constant. For openId "abc", type "wx" and timestamp "123" it
        // is "openid=abc&platform=wx&timestamp=123&" plus the constant. Reordering the pieces or
        // changing the separators changes the MD5 digest.
        String content = FormatUtils.concat(
                "openid=", openId, "&platform=", type, "&timestamp=", timestamp, "&", "SIGN_SECRET_PLACEHOLDER");
        // Md5Util.md5 hashes content. The body below carries openid, platform and timestamp
        // unchanged, the same values that went into the digest.
        String signValue = Md5Util.md5(content);
        // nickname, avatar and accessToken are sent but are not part of the signed text, so they
        // have no effect on sign.
        JSONObject body = new JSONObject();
        body.put("platform", type);
        body.put("accessToken", accessToken);
        body.put("openid", openId);
        body.put("nickname", nickname);
        body.put("avatar", faceUrl);
        body.put("timestamp", timestamp);
        body.put("sign", signValue);
        postBody("/appapi/v2/user/v1LoginByThird", body, callBack);
    }

    /**
     * Sends only the code, with no signature, to a separate route from v1LoginByThird.
     */
    public static void v1LoginByThirdOnlyCode(String code, final HttpEntityCallBack<BaseEntity<UserEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        postBody("/appapi/v2/user/v1LoginByThirdOnlyCode", body, callBack);
    }

    /**
     * Sends only accessToken. The reply holds no data.
     */
    public static void verifyBindMobile(String accessToken, final HttpEntityCallBack<BaseEntity<EmptyEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("accessToken", accessToken);
        postBody("/appapi/v2/user/verifyBindMobile", body, callBack);
    }

    /**
     * The version name comes from AppVersionUtils here, while setDeviceInfo reads it from
     * AppUtils.
     */
    public static void version(final HttpEntityCallBack<BaseEntity<VersionEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("os", "android");
        body.put("version", AppVersionUtils.getVersionName());
        postBody("/appapi/v2/common/version", body, callBack);
    }

    /**
     * 提现相关信息
     */
    public static void withdrawInfo(HttpEntityCallBack<BaseEntity<WithdrawInfoBean>> callBack) {
        // The path uses Wallet with a capital W, unlike the lowercase route names elsewhere.
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/Wallet/withdrawInfo", body, callBack);
    }

    /**
     * postBody uses this shared callback when given null, and calls that need no reply pass it
     * directly. isShowToust returns false and onSuccess does nothing. onError is not overridden,
     * so failures get the base HttpEntityCallBack handling.
     */
    public static HttpEntityCallBack<BaseEntity<EmptyEntity>> NO_CALL = new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {

        @Override
        public boolean isShowToust() {
            return false;
        }

        @Override
        public void onSuccess(BaseEntity<EmptyEntity> response, String msg) {

        }
    };


    /**
     * No parameters are sent. The reply is parsed as SafeListEntity.
     */
    public static void SecureCenterinfo(HttpEntityCallBack<BaseEntity<SafeListEntity>> callBack) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/SecureCenter/index", body, callBack);
    }

    /**
     * Overloads the one-argument cancel, but this version posts conversaId to call/cancel and
     * parses a RongInitiateEntity. It does not cancel a local request.
     */
    public static void cancel(String conversaId, HttpEntityCallBack<BaseEntity<RongInitiateEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("conversaId", conversaId);
        postBody("/appapi/v2/call/cancel", body, callBack);
    }

    /**
     * Posts to the same path as userDriver() and adds user_id (snake_case) to ask for another
     * user's data.
     */
    public static void userDriver(String targetId, HttpEntityCallBack<BaseEntity<UserDriverEntity>> callBack) {
        JSONObject body = new JSONObject();
        body.put("user_id", targetId);
        postBody("/appapi/v2/userDriver/index", body, callBack);
    }


    /**
     * No toUserId is sent. The request runs with an inner wrapper callback, so the wrapper's base
     * settings, not callBackSe's, decide the dialog and toast behaviour.
     */
    public static void getUserInfo(HttpEntityCallBack<BaseEntity<UserEntity>> callBackSe) {
        JSONObject body = new JSONObject();
        postBody("/appapi/v2/user/getUserInfo", body, new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onError(int statusCode, String msg) {
                // The base error handling runs first, then the error is forwarded, and a null
                // callBackSe is skipped.
                super.onError(statusCode, msg);
                if (callBackSe != null) {
                    callBackSe.onError(statusCode, msg);
                }
            }

            @Override
            public void onSuccess(BaseEntity<UserEntity> response, String msg) {
                // A non-null user is saved to UserSession before the caller is told. Code in
                // callBackSe's onSuccess that reads UserSession therefore sees the fresh user.
                if (response.getData() != null) {
                    UserSession.getInstance().saveUser(response.getData());
                }
                // The full response is forwarded even when its data is null. In that case
                // UserSession is left unchanged.
                if (callBackSe != null) {
                    callBackSe.onSuccess(response, msg);
                }
            }

        });
    }


}

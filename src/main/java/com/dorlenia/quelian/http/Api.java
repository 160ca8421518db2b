/*
 * Holds the relative request paths of the app's server endpoints as string constants, grouped by
 * feature area under headings. Each path is the "/appapi" prefix joined to a versioned segment
 * such as "/v2/user/userLogin". Interface fields are implicitly public static final, so every
 * value is a compile-time constant. No state is shared and no call order is needed: callers read
 * the fields directly.
 */
package com.dorlenia.quelian.http;

/**
 * Declares no methods, only constants, so code reads them as Api.userLogin without any instance or
 * setup.
 */
public interface Api {

    /**
     * The value is a path prefix, not a host name or full URL. Because each concatenation below is
     * a constant expression, the compiler copies the finished strings into every class that reads
     * them, so changing this prefix takes effect only in classes that are recompiled.
     */
    String host = "/appapi";

    /**
     * common
     **/
    String privateAlert = host + "/v2/common/getPrivateAlert";
    String version = host + "/v2/common/version";
    String getCode = host + "/v2/common/getCode";
    String getImListSet = host + "/v2/common/getImListSet";
    String getQiniuToken = host + "/v2/common/getQiniuToken";
    String reportChannel = host + "/v2/common/reportChannel";
    /**
     * Sits among the common paths, but its segment is under /v2/live rather than /v2/common.
     */
    String getRongcloudToken = host + "/v2/live/getRongcloudToken";
    String setDeviceInfo = host + "/v2/common/setDeviceInfo";
    String getLauncherPage = host + "/v2/common/getLauncherPage";
    String getGuidePage = host + "/v2/common/getGuidePage";
    String getProvince = host + "/v2/common/getProvince";
    String idCardOrc = host + "/v2/common/idCardOrc";
    String getPrivacyList = host + "/v2/common/getPrivacyList";
    /**
     * The field name differs from the path's last segment, getConfig, so searches for the endpoint
     * name will not find this field by name.
     */
    String config = host + "/v2/common/getConfig";
    String getSayHelloList = host + "/v2/common/getSayHelloList";

    /**
     * A media type rather than a path, so it carries no "/appapi" prefix; it has the form of a
     * Content-Type header value.
     */
    String JSON = "application/json";

    /**
     * 匹配
     */
    String homeList = host + "/v2/matcher/homeList";
    String activeList = host + "/v2/matcher/activeList";
    String latestList = host + "/v2/matcher/latestList";
    String nearList = host + "/v2/matcher/nearList";
    String getTopList = host + "/v2/matcher/getTopList";
    String matchVideo = host + "/v2/matcher/matchVideo";
    String matchVideoOnline = host + "/v2/matcher/matchVideoOnline";
    String search = host + "/v2/matcher/search";

    /**
     * 登录 用户
     */
    String userLogin = host + "/v2/user/userLogin";
    String aliVerifyLogin = host + "/v2/user/aliVerifyLogin";
    String v1LoginByThird = host + "/v2/user/v1LoginByThird";
    String v1LoginByThirdOnlyCode = host + "/v2/user/v1LoginByThirdOnlyCode";
    String userRegister = host + "/v2/user/userRegister";
    String forgetPassword = host + "/v2/user/forgetPassword";
    String setOnlineStatus = host + "/v2/user/setOnlineStatus";
    String updateInfo = host + "/v2/user/updateInfo";
    String getUserInfo = host + "/v2/user/getUserInfo";
    String getToVisitList = host + "/v2/user/getToVisitList";
    String getVisitorList = host + "/v2/user/getVisitorList";
    String setAttent = host + "/v2/user/setAttent";
    String getAttentList = host + "/v2/user/getAttentList";
    String getFollowList = host + "/v2/user/getFollowList";
    String blackList = host + "/v2/user/blackList";
    String setBlack = host + "/v2/user/setBlack";

    String getMultiInfo = host + "/v2/user/getMultiInfo";
    String setRecommend = host + "/v2/user/setRecommend";
    String getUserSetting = host + "/v2/user/getUserSetting";
    String setUserSetting = host + "/v2/user/setUserSetting";
    String checkNickname = host + "/v2/user/checkNickname";
    String setUserRemark = host + "/v2/user/setUserRemark";

    String checkInvitePermission = host + "/v2/user/checkInvitePermission";
    String teamApply = host + "/v2/user/teamApply";
    String getTeamStatus = host + "/v2/user/getTeamStatus";
    String actionLog = host + "/v2/user/actionLog";
    String actionLogRecord = host + "/v2/user/actionLogRecord";
    String getAssetInfo = host + "/v2/user/getAssetInfo";
    String verifyBindMobile = host + "/v2/user/verifyBindMobile";
    String mobileLogin = host + "/v2/user/mobileLogin";

    /**
     * 动态
     */
    String getHomeList = host + "/v2/dynamic/getHomeList";
    /**
     * Although listed under the dynamic heading, this path is under /v2/photo; the /v2/dynamic
     * getMineList path is getDyNamicgetMineList further down.
     */
    String getMineList = host + "/v2/photo/getMineList";
    String addDynamic = host + "/v2/dynamic/addDynamic";
    String getDynamicList = host + "/v2/dynamic/getList";
    String getVideoList = host + "/v2/dynamic/getVideoList";
    String getDynamicAttentList = host + "/v2/dynamic/getAttentList";
    String getDyNamicgetMineList = host + "/v2/dynamic/getMineList";

    /**
     * 照片
     */
    String getPhotoList = host + "/v2/photo/getList";
    /**
     * These three cash-account paths use the /v2/pay module, even though they follow the photo
     * heading.
     */
    String delCashAccount = host + "/v2/pay/delCashAccount";
    String setCashAccount = host + "/v2/pay/setCashAccount";
    String getCashAccount = host + "/v2/pay/getCashAccount";

    /**
     * 身份认证
     **/
    String setAuth = host + "/v2/auth/setAuth";
    String setHnAuth = host + "/v2/auth/setHnAuth";
    String getHnAuth = host + "/v2/auth/getHnAuth";
    String setAuthIdCard = host + "/v2/auth/setAuthIdCard";
    String getAuthInfo = host + "/v2/auth/getAuthInfo";

    /**
     * 金币 vip
     */
    String getCoinRecord = host + "/v2/pay/getCoinRecord";
    /**
     * Sent to /v2/invite rather than /v2/pay, as is getChargeRecord below, so the heading does not
     * decide the module.
     */
    String getProfitRecord = host + "/v2/invite/getProfitRecord";
    String getChargeRule = host + "/v2/pay/getChargeRule";
    String getExchangeRule = host + "/v2/pay/getExchangeRule";

    String doExchange = host + "/v2/pay/doExchange";
    String getExchangeRecord = host + "/v2/pay/getExchangeRecord";
    String getChargeRecord = host + "/v2/invite/getChargeRecord";

    String getVotesRecord = host + "/v2/pay/getVotesRecord";
    String getVipRule = host + "/v2/pay/getVipRule";
    String getCashRule = host + "/v2/pay/getCashRule";
    String cashConfig = host + "/v2/pay/cashConfig";

    /**
     * The segment "Wallet" is capitalised and is kept exactly as written, since a server may
     * compare path segments case by case.
     */
    String withdrawInfo = host + "/v2/Wallet/withdrawInfo";
    String setCash = host + "/v2/pay/setCash";
    String getCashRecord = host + "/v2/pay/getCashRecord";
    String getChargeOrder = host + "/v2/pay/getChargeOrder";
    String getVipOrder = host + "/v2/pay/getVipOrder";
    String checkImImage = host + "/v2/im/checkImImage";
    String checkImVoice = host + "/v2/im/checkImVoice";
    String buyImText = host + "/v2/im/buyImText";
    String checkImStatus = host + "/v2/im/checkImStatus";
    String acceptChargeAgreement = host + "/v2/pay/acceptChargeAgreement";
    String checkSayHello = host + "/v2/im/checkSayHello";
    /**
     * Mirrors getChargeOrder and getVipOrder with the same final segments under pay_fy instead of
     * pay, so choosing the field chooses which module handles the order.
     */
    String getChargeOrderPay = host + "/v2/pay_fy/getChargeOrder";
    String getVipOrderPay = host + "/v2/pay_fy/getVipOrder";

    String sendGift = host + "/v2/gift/sendGift";
    String sendLiveGift = host + "/v2/gift/sendLiveGift";
    String getSendGiftList = host + "/v2/gift/getSendGiftList";
    String getReceiveGiftList = host + "/v2/gift/getReceiveGiftList";
    String sendFriendGift = host + "/v2/gift/sendFriendGift";
    String getFriendGift = host + "/v2/gift/getFriendGift";
    String getGiftList = host + "/v2/gift/getGiftList";
    String getGoodsList = host + "/v2/score/getGoodsList";

    String getAddress = host + "/v2/score/getAddress";
    String excGoods = host + "/v2/score/excGoods";
    String addAddress = host + "/v2/score/addAddress";
    String getTaskList = host + "/v2/task/getTaskList";

    String openTaskBox = host + "/v2/task/openTaskBox";
    String getTaskScore = host + "/v2/task/getTaskScore";
    String getShareInfo = host + "/v2/common/getShareInfo";
    String getBanner = host + "/v2/common/getBanner";
    String checkGiftPermission = host + "/v2/gift/checkGiftPermission";
    /**
     * These Invite paths start with a capital letter, while setCode and setInviteCode use
     * lower-case invite; getINVCode and agentGetCode differ only in that letter.
     */
    String getInvCoinRecord = host + "/v2/Invite/getCoinRecord";
    String getINVCode = host + "/v2/Invite/getCode";

    /**
     * Holds the same string as setInviteCode, so both fields lead to one path; as equal
     * compile-time constants they are also the same interned String object.
     */
    String setCode = host + "/v2/invite/setInviteCode";
    String getTeamList = host + "/v2/Invite/getTeamList";
    String getInviteList = host + "/v2/Invite/getInviteList";
    /**
     * Belongs to /v2/live even though it sits among the invite paths.
     */
    String getUserList = host + "/v2/live/getUserList";
    String setInviteCode = host + "/v2/invite/setInviteCode";

    /**
     * 经纪人
     */
    String agentGetList = host + "/v2/invite/getList";
    String agentGetCode = host + "/v2/invite/getCode";
    /**
     * This field and the next use underscores, which match their path segments exactly.
     */
    String change_reduced = host + "/v2/invite/change_reduced";
    String change_level = host + "/v2/invite/change_level";
    /**
     * 在线直播
     */
    String reject = host + "/v2/call/reject";
    String getConversaInfo = host + "/v2/call/getConversaInfo";
    String cancel = host + "/v2/call/cancel";
    String accept = host + "/v2/call/accept";
    String endConversa = host + "/v2/call/endConversa";
    String timeCharge = host + "/v2/call/timeCharge";
    String initiate = host + "/v2/call/initiate";
    String rongCallId = host + "/v2/call/rongCallId";

    /**
     * 直播
     */
    String getList = host + "/v2/live/getList";
    /**
     * Names here follow the last path segment, except livetimeCharge, which is renamed so it does
     * not clash with the call-module timeCharge field.
     */
    String createRoom = host + "/v2/live/createRoom";
    String checkCreate = host + "/v2/live/checkCreate";
    String checkLive = host + "/v2/live/checkLive";
    String stopRoom = host + "/v2/live/stopRoom";
    String enterRoom = host + "/v2/live/enterRoom";
    String getLiveInfo = host + "/v2/live/getLiveInfo";
    String livetimeCharge = host + "/v2/live/timeCharge";
    String applyMic = host + "/v2/live/applyMic";
    String cancelApplyMic = host + "/v2/live/cancelApplyMic";
    String agreeApplyMic = host + "/v2/live/agreeApplyMic";
    String rejectApplyMic = host + "/v2/live/rejectApplyMic";
    String getApplyUserList = host + "/v2/live/getApplyUserList";
    /**
     * Goes to the gift module although it is listed among the live mic paths.
     */
    String sendOvoGift = host + "/v2/gift/sendOvoGift";
    String inviteMic = host + "/v2/live/inviteMic";
    String getInviteUserList = host + "/v2/live/getInviteUserList";
    String agreeInviteMic = host + "/v2/live/agreeInviteMic";
    String rejectInviteMic = host + "/v2/live/rejectInviteMic";
    String getSitUserList = host + "/v2/live/getSitUserList";
    String setMuteStatus = host + "/v2/live/setMuteStatus";
    String joinMic = host + "/v2/live/joinMic";
    String endLinkmic = host + "/v2/live/endLinkmic";
    String sendPrivateMsg = host + "/v2/live/sendPrivateMsg";
    /**
     * Both driver modules end in index, so the fields take their names from the module instead.
     */
    String driverindex = host + "/v2/driver/index";
    String userDriver = host + "/v2/userDriver/index";
    String userDriverAdd = host + "/v2/userDriver/add";
    String userDriverSync = host + "/v2/userDriver/sync";

    /**
     * A separate live path from getSitUserList above, with a different final segment.
     */
    String getSitList = host + "/v2/live/getSitList";

    /**
     * 后台挂载
     */
    String bindSocketClient = host + "/v2/message/bindSocketClient";
    String sendLiveMsg = host + "/v2/message/sendLiveMsg";
    String messageReceiveAfter = host + "/v2/message/messageReceiveAfter";

    /**
     * pk开始与结束
     */
    String pkApply = host + "/v2/live/pkApply";
    String pkApplyAccept = host + "/v2/live/pkApplyAccept";
    String pkApplyReject = host + "/v2/live/pkApplyReject";
    String setPklinkMute = host + "/v2/live/setPklinkMute";
    String pklinkApply = host + "/v2/live/pklinkApply";
    String acceptPklinkApply = host + "/v2/live/acceptPklinkApply";
    String rejectPklinkApply = host + "/v2/live/rejectPklinkApply";
    String pklinkStart = host + "/v2/live/pklinkStart";
    String pklinkEnd = host + "/v2/live/pklinkEnd";

    /**
     * 用户背景
     */
    String getOrnamentShopList = host + "/v2/ornament/getOrnamentShopList";
    String buyOrnament = host + "/v2/ornament/buyOrnament";
    String userOrnament = host + "/v2/ornament/userOrnament";
    String setUserOrnament = host + "/v2/ornament/setUserOrnament";
    String userDefaultOrnament = host + "/v2/ornament/userDefaultOrnament";
    String getPklinkRoomList = host + "/v2/live/getPklinkRoomList";
    String getRankingList = host + "/v2/live/getRankingList";
    String getRecommendList = host + "/v2/ornament/getRecommendList";

    /**
     * 吃豆子
     */
    String getLuckyGameInfo = host + "/v2/game/getLuckyGameInfo";
    String joinLuckyGame = host + "/v2/game/joinLuckyGame";

    /**
     * 守护场
     */
    String sendOrnament = host + "/v2/ornament/sendOrnament";

    /**
     * The field name keeps the module's capitalised form, while the path itself ends in index.
     */
    String SecureCenterinfo = host + "/v2/SecureCenter/index";


}

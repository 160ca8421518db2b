package app.session;

/**
 * Addresses of the web pages the app opens, all served by the app's server, and the payment and WeChat app ids.
 */
public class ApiConfig {
    private static final String WEB = UserSession.serverHost + "/web/";

    public static final String USER_AGREEMENT_URL = WEB + "user_agreement.html";
    public static final String PRIVACY_POLICY_URL = WEB + "privacy_policy.html";
    public static final String cancelAccountUrl = WEB + "cancel_account.html";
    public static final String PAY_AGREEMENT_URL = WEB + "pay_agreement.html";
    public static final String PAY_DESC = WEB + "pay_desc.html";
    public static final String WEB_URL = WEB + "gift_rule.html";
    public static final String INVITE_PAGE = WEB + "invite.html";
    public static final String MINE_MENU_PAGE = WEB + "mine_menu.html";
    public static final String RULE_URL = WEB + "invite_rule.html";
    public static final String DETAIL_URL = WEB + "invite_detail.html";
    public static final String SHARE_URL = WEB + "share.html?code=";
    /**
     * The Alipay app id, from the manifest meta-data PAY_APP_ID.
     */
    public static final String PAY_APP_ID = UserSession.getMetaString("PAY_APP_ID");
    /**
     * The app's WeChat (OpenSDK) app id, from the manifest meta-data WX_APP_ID.
     */
    public static final String WX_APP_ID = UserSession.getMetaString("WX_APP_ID");
}

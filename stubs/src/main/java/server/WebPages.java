// Part of the stand-in for the app's backend: the web pages the app opens (agreements, rules ...).
package server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain page for each address in the app's ApiConfig, titled after what it is.
 */
class WebPages {
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("user_agreement.html", "用户协议");
        TITLES.put("privacy_policy.html", "隐私政策");
        TITLES.put("cancel_account.html", "注销须知");
        TITLES.put("pay_agreement.html", "充值协议");
        TITLES.put("pay_desc.html", "支付说明");
        TITLES.put("gift_rule.html", "礼物说明");
        TITLES.put("invite.html", "邀请好友");
        TITLES.put("mine_menu.html", "更多服务");
        TITLES.put("invite_rule.html", "邀请规则");
        TITLES.put("invite_detail.html", "收益明细");
        TITLES.put("share.html", "分享");
    }

    static byte[] page(String name) {
        String title = TITLES.getOrDefault(name, name);
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}

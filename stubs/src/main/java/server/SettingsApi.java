// Part of the stand-in for the app's backend: settings, safety centre, cancelling the account.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The endpoints of settings, safety centre, cancelling the account.
 */
public class SettingsApi implements AppServer.Module {
    /** One condition an account must meet before it may be cancelled. */
    public static class Condition {
        final String title;
        final String content;
        final Predicate<JSONObject> met;

        public Condition(String title, String content, Predicate<JSONObject> met) {
            this.title = title;
            this.content = content;
            this.met = met;
        }
    }

    /** Safety-centre entries: image file name, title, target ("web" or "path") and url. */
    public final List<JSONObject> topList = new ArrayList<>();
    public final List<JSONObject> middleList = new ArrayList<>();
    /** The policy pages listed on the about screen: post_title and url. */
    public final List<JSONObject> privacyList = new ArrayList<>();
    public final List<Condition> cancelConditions = new ArrayList<>();
    /** Ids of the accounts cancelled so far. */
    public final List<String> cancelled = new ArrayList<>();

    @Override
    public void register(AppServer server) {
        String web = server.url() + "/web/";
        topList.add(entry("shenfenrenzheng.jpg", "身份认证", "path", ""));
        topList.add(entry("tousujubao.jpg", "投诉举报", "path", ""));
        topList.add(entry("yonghugongyue.jpg", "用户公约", "web", web + "user_agreement.html"));
        topList.add(entry("chongzhixieyi.jpg", "充值协议", "web", web + "pay_agreement.html"));
        middleList.add(entry("fangzhajiesao.jpg", "防诈骗提醒", "web", web + "antifraud.html"));
        middleList.add(entry("fengjingonggao.jpg", "封禁公告", "web", web + "ban_notice.html"));
        middleList.add(entry("guanfanggonggao.jpg", "官方公告", "web", web + "official_notice.html"));
        middleList.add(entry("weiguigonggao.jpg", "违规公告", "web", web + "violation_notice.html"));
        privacyList.add(page("用户协议", web + "user_agreement.html"));
        privacyList.add(page("隐私政策", web + "privacy_policy.html"));
        WalletApi wallet = server.module(WalletApi.class);
        cancelConditions.add(new Condition("账号财产已结清", "账号内没有剩余的金币和收益",
                user -> wallet.coins(user.getString("id")) <= 0 && wallet.votes(user.getString("id")) <= 0));
        cancelConditions.add(new Condition("已解除第三方账号绑定", "账号未绑定微信等第三方账号",
                user -> user.getIntValue("isThird") == 0));

        // showCity 1 hides the city from everyone else.
        server.addUserView((user, viewer, out) -> {
            if (user.getIntValue("showCity") == 1 && (viewer == null || !viewer.getString("id").equals(user.getString("id")))) {
                out.put("province", "");
                out.put("city", "");
            }
        });
        server.api("/v2/user/setUserSetting", req -> {
            JSONObject me = req.user();
            if (req.str("showCity") != null) {
                me.put("showCity", req.num("showCity", 0) == 1 ? 1 : 0);
            }
            return Reply.ok(null, "设置成功");
        });
        server.api("/v2/SecureCenter/index", req -> {
            req.user();
            JSONObject data = new JSONObject();
            data.put("top_list", topList);
            data.put("middle_list", middleList);
            return data;
        });
        server.api("/v2/common/getPrivacyList", req -> privacyList);
        server.service("Login.getCancelCondition", req -> {
            JSONObject me = req.user();
            List<JSONObject> list = new ArrayList<>();
            for (Condition condition : cancelConditions) {
                JSONObject item = new JSONObject();
                item.put("title", condition.title);
                item.put("content", condition.content);
                item.put("is_ok", condition.met.test(me) ? 1 : 0);
                list.add(item);
            }
            JSONObject info = new JSONObject();
            info.put("list", list);
            info.put("can_cancel", unmet(me) == null ? 1 : 0);
            return info;
        });
        server.service("Login.cancelAccount", req -> {
            JSONObject me = req.user();
            Condition unmet = unmet(me);
            if (unmet != null) {
                throw Reply.error(1, "不满足注销条件：" + unmet.title);
            }
            server.users.delete(me);
            cancelled.add(me.getString("id"));
            return Reply.ok(null, "账号已注销");
        });
    }

    private Condition unmet(JSONObject user) {
        for (Condition condition : cancelConditions) {
            if (!condition.met.test(user)) {
                return condition;
            }
        }
        return null;
    }

    private static JSONObject entry(String image, String title, String target, String url) {
        JSONObject entry = new JSONObject();
        entry.put("image", image);
        entry.put("title", title);
        entry.put("target", target);
        entry.put("url", url);
        return entry;
    }

    private static JSONObject page(String title, String url) {
        JSONObject page = new JSONObject();
        page.put("post_title", title);
        page.put("url", url);
        return page;
    }
}

// Part of the stand-in for the app's backend: home lists, banners, search, the invite gate.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

/**
 * The endpoints of home lists, banners and search, and of the main screen's start-up reads (the
 * invite permission, the invite code found on the clipboard).
 */
public class MainApi implements AppServer.Module {
    /** Banners by pageIndex (1 the home carousel, 7 the daily pop-ups); each {image, url, title, target}. */
    public final Map<Integer, List<JSONObject>> banners = new ConcurrentHashMap<>();
    /** Users who may invite (team, invite code, invite friends). */
    public final Set<String> invitePermission = new HashSet<>();
    /** uid → the uid of the user whose invite code they entered. */
    public final Map<String, String> inviters = new LinkedHashMap<>();
    /** uid → when the user entered the invite code (ms). */
    public final Map<String, Long> invitedAt = new ConcurrentHashMap<>();
    /** uid → when the user last used the app (ms), which orders the active list. */
    public final Map<String, Long> lastActive = new ConcurrentHashMap<>();
    /** Users a viewer must not see in lists and search (viewer, user); e.g. blocked users. */
    public BiPredicate<JSONObject, JSONObject> excluded = (viewer, user) -> false;

    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        // The home carousel starts with one banner on a plain picture: the official notices.
        banners.put(1, java.util.Arrays.asList(new JSONObject().fluentPut("image", server.picture(0x7986CB))
                .fluentPut("title", "官方公告").fluentPut("target", "web").fluentPut("url", server.url() + "/web/official_notice.html")));
        server.api("/v2/matcher/homeList", req -> {
            JSONObject me = active(req);
            // Online users first, then by who was active last.
            List<JSONObject> users = others(me);
            users.sort(Comparator.comparingInt((JSONObject u) -> u.getIntValue("online") == 3 ? 0 : 1)
                    .thenComparing(byActivity()));
            return page(req, me, users);
        });
        server.api("/v2/matcher/activeList", req -> {
            JSONObject me = active(req);
            List<JSONObject> users = others(me);
            users.sort(byActivity());
            return page(req, me, users);
        });
        server.api("/v2/matcher/latestList", req -> {
            JSONObject me = active(req);
            List<JSONObject> users = others(me);
            users.sort(Comparator.comparingLong((JSONObject u) -> u.getLongValue("id")).reversed());
            return page(req, me, users);
        });
        server.api("/v2/matcher/nearList", req -> {
            JSONObject me = active(req);
            String city = req.str("city");
            List<JSONObject> users = others(me);
            users.removeIf(u -> city == null || city.isEmpty() || !city.equals(u.getString("city")));
            users.sort(byActivity());
            return page(req, me, users);
        });
        server.api("/v2/matcher/search", req -> {
            JSONObject me = active(req);
            String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim();
            List<JSONObject> users = others(me);
            // A blank keyword finds nobody; otherwise the id or number matches whole, the nickname in part.
            users.removeIf(u -> keyword.isEmpty() || !(keyword.equals(u.getString("id"))
                    || keyword.equals(u.getString("vid"))
                    || String.valueOf(u.getString("userNickname")).contains(keyword)));
            return page(req, me, users);
        });
        server.api("/v2/common/getBanner", req -> {
            JSONArray items = new JSONArray();
            for (JSONObject banner : banners.getOrDefault(req.num("pageIndex", 1), new ArrayList<>())) {
                JSONObject item = new JSONObject(new LinkedHashMap<>(banner));
                item.put("web", "web".equals(banner.getString("target")));
                item.put("path", "path".equals(banner.getString("target")));
                items.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("slideItem", items);
            return data;
        });
        server.api("/v2/user/checkInvitePermission", req -> {
            JSONObject data = new JSONObject();
            data.put("permission", invitePermission.contains(active(req).getString("id")));
            return data;
        });
        server.api("/v2/invite/setInviteCode", req -> {
            JSONObject me = active(req);
            String code = req.need("code");
            JSONObject owner = null;
            for (JSONObject user : server.users.all()) {
                if (code.equalsIgnoreCase(user.getString("inviteCode"))) {
                    owner = user;
                }
            }
            if (owner == null) {
                throw Reply.error(1, "邀请码不存在");
            }
            if (owner == me) {
                throw Reply.error(1, "不能填写自己的邀请码");
            }
            if (inviters.containsKey(me.getString("id"))) {
                throw Reply.error(1, "已填写过邀请码");
            }
            for (String up = owner.getString("id"); up != null; up = inviters.get(up)) {
                if (up.equals(me.getString("id"))) {
                    throw Reply.error(1, "不能填写自己团队成员的邀请码");
                }
            }
            inviters.put(me.getString("id"), owner.getString("id"));
            invitedAt.put(me.getString("id"), System.currentTimeMillis());
            return Reply.ok(null, "填写成功");
        });
    }

    /** The signed-in user, now counted as active. */
    private JSONObject active(Req req) {
        JSONObject me = req.user();
        lastActive.put(me.getString("id"), System.currentTimeMillis());
        return me;
    }

    /** Everyone but the viewer and those the viewer must not see. */
    private List<JSONObject> others(JSONObject me) {
        List<JSONObject> users = server.users.all();
        users.removeIf(u -> u.getString("id").equals(me.getString("id")) || excluded.test(me, u));
        return users;
    }

    /** Last active first; users never seen active come last, newest account first. */
    private Comparator<JSONObject> byActivity() {
        return Comparator.comparingLong((JSONObject u) -> -lastActive.getOrDefault(u.getString("id"), 0L))
                .thenComparing(Comparator.comparingLong((JSONObject u) -> u.getLongValue("id")).reversed());
    }

    private JSONObject page(Req req, JSONObject me, List<JSONObject> users) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject user : users) {
            shown.add(server.view(user, me));
        }
        return req.listPage(shown, 20);
    }
}

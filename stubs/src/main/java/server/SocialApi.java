// Part of the stand-in for the app's backend: follows, fans, visitors, black list, remarks, reports.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The endpoints of follows, fans, visitors, black list and reports. Follow and block edges are
 * kept in the order they were made; every user view carries the viewer's follow and block state
 * of the user and the user's follow and fan counts (and, to the user alone, the visitors not seen
 * yet). Visits are the ones {@link ProfileApi} records when a user page is opened. Remarks are
 * kept by {@link ProfileApi}.
 */
public class SocialApi implements AppServer.Module {
    /** Follow edges, oldest first: uid follows touid, since time (s). */
    public final List<JSONObject> follows = new ArrayList<>();
    /** Block edges, oldest first: uid blocked touid, since time (s). */
    public final List<JSONObject> blocks = new ArrayList<>();
    /** The reasons a report may give: id, name. */
    public final List<JSONObject> reportClasses = new ArrayList<>();
    /** Reports of users: id, uid, touid, content, thumbs, status (0 under review), time. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Complaints sent from the safety centre: id, uid, title, images, content, status (0 under review), time. */
    public final List<JSONObject> complaints = new ArrayList<>();
    /** How many of ProfileApi's visits there were when each user last opened their visitor list; later ones count as new. */
    public final Map<String, Integer> visitorsSeen = new LinkedHashMap<>();

    private final AtomicInteger nextReportId = new AtomicInteger(1);
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        int id = 1;
        for (String name : new String[]{"色情低俗", "政治敏感", "诈骗骗钱", "广告骚扰", "辱骂攻击", "其他"}) {
            JSONObject reason = new JSONObject(new LinkedHashMap<>());
            reason.put("id", String.valueOf(id++));
            reason.put("name", name);
            reportClasses.add(reason);
        }
        server.module(MainApi.class).excluded = (viewer, user) -> blocked(viewer.getString("id"), user.getString("id"));

        server.addUserView((user, viewer, out) -> {
            String uid = user.getString("id");
            String me = viewer == null ? null : viewer.getString("id");
            out.put("isAttent", me != null && edge(follows, me, uid) != null ? 1 : 0);
            out.put("isBlack", me != null && blocked(me, uid) ? 1 : 0);
            out.put("attentCount", String.valueOf(count(follows, "uid", uid)));
            out.put("fansCount", String.valueOf(count(follows, "touid", uid)));
            if (uid.equals(me)) {
                out.put("newVisitor", String.valueOf(newVisitors(uid)));
            }
        });

        // Follows
        server.api("/v2/user/setAttent", req -> {
            JSONObject me = req.user();
            JSONObject other = other(req, "不能关注自己");
            JSONObject data = new JSONObject();
            data.put("isAttent", toggle(follows, me, other) ? 1 : 0);
            return data;
        });
        server.api("/v2/user/getAttentList", req -> {
            JSONObject me = req.user();
            return req.listPage(views(follows, "uid", me.getString("id"), "touid", me), 20);
        });
        server.api("/v2/user/getFollowList", req -> {
            JSONObject me = req.user();
            return req.listPage(views(follows, "touid", me.getString("id"), "uid", me), 20);
        });

        // Black list
        server.api("/v2/user/setBlack", req -> {
            JSONObject me = req.user();
            JSONObject other = other(req, "不能拉黑自己");
            JSONObject data = new JSONObject();
            data.put("isBlack", toggle(blocks, me, other) ? 1 : 0);
            return data;
        });
        server.api("/v2/user/blackList", req -> {
            JSONObject me = req.user();
            return req.listPage(views(blocks, "uid", me.getString("id"), "touid", me), 20);
        });

        // Visitors: who visited me (opening the list marks them seen), and whom I visited.
        server.api("/v2/user/getVisitorList", req -> {
            JSONObject me = req.user();
            List<JSONObject> rows = visits(me, "touid", "uid");
            if (req.num("page", 1) <= 1) {
                synchronized (this) {
                    visitorsSeen.put(me.getString("id"), server.module(ProfileApi.class).visits.size());
                }
            }
            return req.listPage(rows, 20);
        });
        server.api("/v2/user/getToVisitList", req -> {
            JSONObject me = req.user();
            return req.listPage(visits(me, "uid", "touid"), 20);
        });

        // Reports
        server.service("User.getReportClass", req -> new ArrayList<>(reportClasses));
        server.service("User.setReport", req -> {
            JSONObject me = req.user();
            JSONObject other = server.users.byId(req.need("touid"));
            if (other == null) {
                throw Reply.error(1, "用户不存在");
            }
            if (other.getString("id").equals(me.getString("id"))) {
                throw Reply.error(1, "不能举报自己");
            }
            String content = req.need("content");
            if (reason(content) == null) {
                throw Reply.error(1, "请选择举报类型");
            }
            JSONObject report = new JSONObject(new LinkedHashMap<>());
            report.put("id", String.valueOf(nextReportId.getAndIncrement()));
            report.put("uid", me.getString("id"));
            report.put("touid", other.getString("id"));
            report.put("content", content);
            report.put("thumbs", uploaded(req.str("thumb")));
            report.put("status", 0);
            report.put("time", System.currentTimeMillis() / 1000);
            synchronized (this) {
                reports.add(report);
            }
            return Reply.ok(null, "举报成功");
        });
        server.plain("/appapi/report/submit", req -> {
            JSONObject me = req.user();
            String title = req.str("title") == null ? "" : req.str("title").trim();
            if (!reportClassNames().contains(title)) {
                throw Reply.error(1, "请选择举报类型");
            }
            JSONObject complaint = new JSONObject(new LinkedHashMap<>());
            complaint.put("id", String.valueOf(nextReportId.getAndIncrement()));
            complaint.put("uid", me.getString("id"));
            complaint.put("title", title);
            complaint.put("images", uploaded(req.str("images")));
            complaint.put("content", req.str("content") == null ? "" : req.str("content").trim());
            complaint.put("status", 0);
            complaint.put("time", System.currentTimeMillis() / 1000);
            synchronized (this) {
                complaints.add(complaint);
            }
            return Reply.ok(null, "提交成功");
        });
    }

    /** Whether the user {@code me} blocked the user {@code other}. */
    public synchronized boolean blocked(String me, String other) {
        return edge(blocks, me, other) != null;
    }

    /** The user the request names by toUserId: one that exists and isn't the signed-in user. */
    private JSONObject other(Req req, String selfMessage) {
        JSONObject other = server.users.byId(req.need("toUserId"));
        if (other == null) {
            throw Reply.error(1, "用户不存在");
        }
        if (other.getString("id").equals(req.user().getString("id"))) {
            throw Reply.error(1, selfMessage);
        }
        return other;
    }

    private static JSONObject edge(List<JSONObject> edges, String uid, String touid) {
        for (JSONObject edge : edges) {
            if (edge.getString("uid").equals(uid) && edge.getString("touid").equals(touid)) {
                return edge;
            }
        }
        return null;
    }

    /** Makes the edge me → other if it is missing, else removes it; answers whether it now exists. */
    private synchronized boolean toggle(List<JSONObject> edges, JSONObject me, JSONObject other) {
        JSONObject edge = edge(edges, me.getString("id"), other.getString("id"));
        if (edge != null) {
            edges.remove(edge);
            return false;
        }
        edge = new JSONObject(new LinkedHashMap<>());
        edge.put("uid", me.getString("id"));
        edge.put("touid", other.getString("id"));
        edge.put("time", System.currentTimeMillis() / 1000);
        edges.add(edge);
        return true;
    }

    private synchronized int count(List<JSONObject> edges, String key, String uid) {
        int n = 0;
        for (JSONObject edge : edges) {
            if (edge.getString(key).equals(uid)) {
                n++;
            }
        }
        return n;
    }

    /** The users at the {@code to} end of the edges whose {@code from} end is uid, newest edge first, as the viewer sees them. */
    private List<JSONObject> views(List<JSONObject> edges, String from, String uid, String to, JSONObject viewer) {
        List<JSONObject> users = new ArrayList<>();
        synchronized (this) {
            for (int i = edges.size() - 1; i >= 0; i--) {
                if (edges.get(i).getString(from).equals(uid)) {
                    JSONObject user = server.users.byId(edges.get(i).getString(to));
                    if (user != null) {
                        users.add(user);
                    }
                }
            }
        }
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject user : users) {
            shown.add(server.view(user, viewer));
        }
        return shown;
    }

    /** The visits whose {@code mine} end is the user, one row per user at the {@code theirs} end (their latest visit), newest first. */
    private List<JSONObject> visits(JSONObject me, String mine, String theirs) {
        List<JSONObject> all = new ArrayList<>(server.module(ProfileApi.class).visits);
        Set<String> listed = new LinkedHashSet<>();
        List<JSONObject> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject visit = all.get(i);
            if (!visit.getString(mine).equals(me.getString("id")) || !listed.add(visit.getString(theirs))) {
                continue;
            }
            JSONObject user = server.users.byId(visit.getString(theirs));
            if (user == null) {
                continue;
            }
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("userInfo", server.view(user, me));
            row.put("visitTime", format.format(new Date(visit.getLongValue("time") * 1000)));
            rows.add(row);
        }
        return rows;
    }

    /** How many users visited the user since they last opened their visitor list. */
    private int newVisitors(String uid) {
        int seen;
        synchronized (this) {
            seen = visitorsSeen.getOrDefault(uid, 0);
        }
        Set<String> visitors = new LinkedHashSet<>();
        List<JSONObject> all = new ArrayList<>(server.module(ProfileApi.class).visits);
        for (JSONObject visit : all.subList(Math.min(seen, all.size()), all.size())) {
            if (visit.getString("touid").equals(uid)) {
                visitors.add(visit.getString("uid"));
            }
        }
        return visitors.size();
    }

    private List<String> reportClassNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject reason : reportClasses) {
            names.add(reason.getString("name"));
        }
        return names;
    }

    /** The reason a report's content starts with ("<reason>" or "<reason> <text>"), or null. */
    private String reason(String content) {
        for (String name : reportClassNames()) {
            if (content.equals(name) || content.startsWith(name + " ")) {
                return name;
            }
        }
        return null;
    }

    /** The files a ";"-joined list names (empty names skipped); each must be one uploaded here. */
    private JSONArray uploaded(String joined) {
        JSONArray urls = new JSONArray();
        String prefix = server.url() + "/files/";
        for (String url : Arrays.asList(joined == null ? new String[0] : joined.split(";"))) {
            url = url.trim();
            if (url.isEmpty()) {
                continue;
            }
            String key = url.startsWith(prefix) ? url.substring(prefix.length()) : url;
            if (server.file(key) == null) {
                throw Reply.error(1, "文件未上传");
            }
            urls.add(prefix + key);
        }
        return urls;
    }
}

// Part of the stand-in for the app's backend: one request, its fields and its user.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The request's fields (the JSON body, or the query and form parameters) and the user its token
 * belongs to.
 */
public class Req {
    public final AppServer server;
    public final String path;
    public final JSONObject fields;
    private final AppServer.Family family;
    private final String token;

    Req(AppServer server, AppServer.Family family, String path, JSONObject fields, String token) {
        this.server = server;
        this.family = family;
        this.path = path;
        this.fields = fields;
        this.token = token;
    }

    public String str(String key) {
        return fields.getString(key);
    }

    /** A required field: a missing or empty one ends the request with an error. */
    public String need(String key) {
        String value = fields.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw Reply.error(1, "缺少参数: " + key);
        }
        return value.trim();
    }

    public int num(String key, int def) {
        String value = fields.getString(key);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw Reply.error(1, "参数错误: " + key);
        }
    }

    public JSONArray array(String key) {
        Object value = fields.get(key);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /** The signed-in user, or null. PhalApi requests name the user by uid and token. */
    public JSONObject userOrNull() {
        JSONObject user = server.users.byToken(token);
        if (user != null && family != AppServer.Family.API && !user.getString("id").equals(fields.getString("uid"))) {
            return null;
        }
        return user;
    }

    /** The signed-in user; without one the request ends with the family's "sign in again" code. */
    public JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) {
            throw Reply.error(family == AppServer.Family.API ? 2001 : 700, "请重新登录");
        }
        return user;
    }

    /** One page of a list: {@code page} counts from 1, {@code listRows} items per page. */
    public <T> java.util.List<T> page(java.util.List<T> all, int defaultRows) {
        int rows = Math.max(1, num("listRows", defaultRows));
        int from = (Math.max(1, num("page", 1)) - 1) * rows;
        return from >= all.size() ? new java.util.ArrayList<>() : new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    /** A {@code {data: [...], total: n}} page of a list. */
    public JSONObject listPage(java.util.List<?> all, int defaultRows) {
        JSONObject out = new JSONObject();
        out.put("data", page(all, defaultRows));
        out.put("total", all.size());
        return out;
    }
}

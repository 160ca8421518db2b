// Part of the stand-in for the app's backend: the accounts and their sign-in tokens.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts, kept as JSON objects whose keys are the app's user fields, and the tokens that sign
 * them in.
 */
public class Users {
    /** Fields never shown to the app except where an endpoint adds them itself. */
    static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("password", "mobile", "token", "userSign"));

    private final Map<String, JSONObject> byId = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10001);

    /** A new account with an incomplete profile (sex 0), as a first sign-in leaves it. */
    public synchronized JSONObject create(String mobile, String password) {
        String id = String.valueOf(nextId.getAndIncrement());
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("id", id);
        user.put("vid", id);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("userNickname", "用户" + id);
        user.put("avatar", "");
        user.put("sex", 0);
        user.put("age", 0);
        user.put("province", "");
        user.put("city", "");
        user.put("height", "");
        user.put("weight", "");
        user.put("occupation", "");
        user.put("marriage", "");
        user.put("signature", "");
        user.put("voiceSignature", "");
        user.put("userActive", "刚刚活跃");
        user.put("showCity", 0);
        user.put("isVip", 0);
        user.put("isAuth", 0);
        user.put("isReal", 0);
        user.put("isThird", 0);
        user.put("online", 3);
        user.put("isVideo", 1);
        user.put("isVoice", 1);
        user.put("videoValue", 0);
        user.put("voiceValue", 0);
        user.put("userLevel", "0");
        user.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        byId.put(id, user);
        return user;
    }

    /** Issues a new token for the user and returns it. */
    public synchronized String signIn(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        user.put("token", token);
        user.put("userSign", "sig-" + token);
        return token;
    }

    /** Every token of the user stops working. */
    public synchronized void signOut(JSONObject user) {
        tokens.values().removeIf(id -> id.equals(user.getString("id")));
        user.remove("token");
    }

    public synchronized JSONObject byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId.get(id);
    }

    public synchronized JSONObject byId(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized JSONObject byMobile(String mobile) {
        for (JSONObject user : byId.values()) {
            if (mobile != null && mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized void delete(JSONObject user) {
        signOut(user);
        byId.remove(user.getString("id"));
    }

    public synchronized List<JSONObject> all() {
        return new ArrayList<>(byId.values());
    }
}

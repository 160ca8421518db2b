// Part of the stand-in for the app's backend: sign-in: codes, login, register, passwords.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of sign-in: codes, login, register, passwords, and the profile fields a user
 * changes about themself.
 * <p>
 * No SMS gateway can be reached from here: a code is drawn at random and kept in {@link #codes}
 * (a test reads it through {@link #code}); the reply says it was sent without showing it. A code is good for one
 * use, for the number and the purpose (event "login", "register" or "verify") it was asked for.
 * One-key login: the number-auth stand-in asks {@code /gateway/getLoginToken} for a token for the
 * device's number (the carrier's part) and the app hands it to {@code aliVerifyLogin} or
 * {@code verifyBindMobile}, which resolve it to that number once. WeChat login: WeChat's server
 * can't be reached, so the authorisation code is taken as the WeChat account's id.
 */
public class AuthApi implements AppServer.Module {
    /** The SMS codes sent, by mobile and event. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** One-key login tokens issued for a device's number, by token; each is good for one use. */
    private final Map<String, String> numberTokens = new ConcurrentHashMap<>();
    /** Third-party accounts, by WeChat account id. */
    private final Map<String, String> wechatAccounts = new ConcurrentHashMap<>();

    /** The code last sent to a number for an event, or null. */
    public String code(String mobile, String event) {
        return codes.get(mobile + "/" + event);
    }

    @Override
    public void register(AppServer server) {
        server.api("/v2/common/getCode", req -> {
            String mobile = req.need("mobile");
            String event = req.need("event");
            if (!mobile.matches("1\\d{10}")) {
                throw Reply.error(1, "手机号格式不正确");
            }
            JSONObject user = server.users.byMobile(mobile);
            if (event.equals("register") && user != null) {
                throw Reply.error(1, "该手机号已注册");
            }
            if (event.equals("verify") && user == null) {
                throw Reply.error(1, "该手机号未注册");
            }
            codes.put(mobile + "/" + event, String.format("%06d", random.nextInt(1_000_000)));
            return Reply.ok(null, "验证码已发送");
        });
        server.api("/v2/user/mobileLogin", req -> {
            String mobile = req.need("mobile");
            useCode(mobile, "login", req.need("code"));
            JSONObject user = server.users.byMobile(mobile);
            if (user == null) {
                user = server.users.create(mobile, null);
            }
            return signedIn(server, user);
        });
        server.api("/v2/user/userLogin", req -> {
            JSONObject user = server.users.byMobile(req.need("username"));
            if (user == null || !req.need("password").equals(user.getString("password"))) {
                throw Reply.error(1, "账号或密码错误");
            }
            return signedIn(server, user);
        });
        server.api("/v2/user/userRegister", req -> {
            String mobile = req.need("mobile");
            String password = req.need("password");
            if (server.users.byMobile(mobile) != null) {
                throw Reply.error(1, "该手机号已注册");
            }
            useCode(mobile, "register", req.need("code"));
            return signedIn(server, server.users.create(mobile, password));
        });
        server.api("/v2/user/forgetPassword", req -> {
            String mobile = req.need("mobile");
            String password = req.need("password");
            if (!password.equals(req.need("password2"))) {
                throw Reply.error(1, "两次输入的密码不一致");
            }
            JSONObject user = server.users.byMobile(mobile);
            if (user == null) {
                throw Reply.error(1, "该手机号未注册");
            }
            useCode(mobile, "verify", req.need("code"));
            user.put("password", password);
            return Reply.ok(null, "密码已重置，请重新登录");
        });
        server.plain("/gateway/getLoginToken", req -> {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            numberTokens.put(token, req.need("mobile"));
            JSONObject data = new JSONObject();
            data.put("token", token);
            return data;
        });
        server.api("/v2/user/aliVerifyLogin", req -> {
            String mobile = number(req);
            JSONObject user = server.users.byMobile(mobile);
            if (user == null) {
                user = server.users.create(mobile, null);
            }
            return signedIn(server, user);
        });
        server.api("/v2/user/v1LoginByThirdOnlyCode", req -> {
            String openId = req.need("code");
            synchronized (wechatAccounts) {
                JSONObject user = server.users.byId(wechatAccounts.get(openId));
                if (user == null) {
                    user = server.users.create(null, null);
                    user.put("isThird", 1);
                    wechatAccounts.put(openId, user.getString("id"));
                }
                return signedIn(server, user);
            }
        });
        server.api("/v2/user/verifyBindMobile", req -> {
            JSONObject me = req.user();
            String mobile = number(req);
            JSONObject owner = server.users.byMobile(mobile);
            if (owner != null && owner != me) {
                throw Reply.error(1, "该手机号已绑定其他账号");
            }
            me.put("mobile", mobile);
            return Reply.ok(null, "绑定成功");
        });
    }

    /** The number a one-key token was issued for; the token is used up. */
    private String number(Req req) {
        String mobile = numberTokens.remove(req.need("accessToken"));
        if (mobile == null) {
            throw Reply.error(1, "本机号码校验失败，请使用验证码登录");
        }
        return mobile;
    }

    /** Checks the code sent to the number for the event; a right code is used up. */
    private void useCode(String mobile, String event, String code) {
        if (!code.equals(codes.get(mobile + "/" + event))) {
            throw Reply.error(1, "验证码错误");
        }
        codes.remove(mobile + "/" + event);
    }

    /** A new token for the user and the user as the login replies carry it. */
    private static JSONObject signedIn(AppServer server, JSONObject user) {
        server.users.signIn(user);
        JSONObject out = server.view(user, user);
        out.put("token", user.getString("token"));
        out.put("userSign", user.getString("userSign"));
        return out;
    }
}

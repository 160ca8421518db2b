// Part of the stand-in for the app's backend: start-up configuration, versions, guide pages,
// device reports, user profiles and the upload channel.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints the app calls while it starts, and the ones every area shares (the user's own and
 * other users' profiles, the upload channel).
 */
public class CommonApi implements AppServer.Module {
    /** Values the app reads from getConfig (e.g. the number-auth and call SDK app keys). */
    public final JSONObject config = new JSONObject();
    /** The newest app version and where it is downloaded. */
    public String latestVersion = "1.0.0";
    public int forcedUpdate = 0;
    public String updateContent = "";
    /** Guide pages shown after start: switch "1" on, seconds per page, type "0" images. */
    public final JSONObject guide = new JSONObject();
    public String launcherImage = "";
    /** What the devices reported: push tokens and channels. */
    public final List<JSONObject> devices = new ArrayList<>();
    public final List<JSONObject> channels = new ArrayList<>();

    @Override
    public void register(AppServer server) {
        config.put("rongcloudAppkey", "rong-call-appkey");
        guide.put("guide_switch", "0");
        guide.put("time", "3");
        guide.put("type", "0");
        guide.put("list", new JSONArray());

        server.api("/v2/common/getPrivateAlert", req -> {
            JSONObject alert = new JSONObject();
            alert.put("title", "用户协议与隐私政策");
            alert.put("content", "欢迎使用！请阅读《用户协议》和《隐私政策》，同意后开始使用。");
            JSONArray messages = new JSONArray();
            messages.add(link("《用户协议》", server.url() + "/web/user_agreement.html"));
            messages.add(link("《隐私政策》", server.url() + "/web/privacy_policy.html"));
            alert.put("message", messages);
            JSONObject data = new JSONObject();
            data.put("login_alert", alert);
            return data;
        });
        server.api("/v2/common/getConfig", req -> config);
        server.api("/v2/common/version", req -> {
            JSONObject data = new JSONObject();
            int update = compareVersions(req.str("version"), latestVersion) < 0 ? 1 : 0;
            data.put("update", update);
            data.put("forced", forcedUpdate);
            data.put("version", latestVersion);
            data.put("content", updateContent);
            data.put("downloadUrl", server.url() + "/files/app-" + latestVersion + ".apk");
            return data;
        });
        server.api("/v2/common/getLauncherPage", req -> {
            JSONObject data = new JSONObject();
            data.put("url", launcherImage);
            return data;
        });
        server.api("/v2/common/getGuidePage", req -> guide);
        server.api("/v2/common/setDeviceInfo", req -> {
            JSONObject device = new JSONObject(req.fields);
            device.put("uid", req.user().getString("id"));
            devices.add(device);
            return null;
        });
        server.api("/v2/common/reportChannel", req -> {
            channels.add(new JSONObject(req.fields));
            return null;
        });
        server.api("/v2/user/getUserInfo", req -> {
            JSONObject me = req.user();
            String other = req.str("toUserId");
            if (other == null || other.isEmpty() || other.equals(me.getString("id"))) {
                return server.view(me, me);
            }
            JSONObject user = server.users.byId(other);
            if (user == null) {
                throw Reply.error(1, "用户不存在");
            }
            return server.view(user, me);
        });
        server.service("Upload.getCosInfo", req -> {
            JSONObject me = req.user();
            JSONObject info = new JSONObject();
            info.put("cloudtype", "qiniu");
            info.put("qiniuToken", server.issueUploadToken(me));
            info.put("qiniuDomain", server.url() + "/files/");
            info.put("qiniuUploadUrl", server.url() + "/upload");
            return info;
        });
    }

    private static JSONObject link(String title, String url) {
        JSONObject link = new JSONObject();
        link.put("title", title);
        link.put("url", url);
        return link;
    }

    /** Compares dotted versions number by number: "1.0.9" is before "1.0.10". */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

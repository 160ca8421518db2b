// Part of the stand-in for the app's backend: profiles, photos, verification.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The endpoints of profiles, photos, verification: editing one's profile (with the option lists
 * the pickers offer), the photo album and cover, remarks on other users, visits to their pages,
 * real-name records (status -1 none, 0 under review, 1 verified, 2 rejected), selfie and face
 * verification, and matchmaker applications.
 */
public class ProfileApi implements AppServer.Module {
    /** Photos of every user, oldest first: id, uid, thumb, views, status (0 under review, 1 approved), isprivate, coin. */
    public final List<JSONObject> photos = new ArrayList<>();
    /** Each user's album cover (an uploaded file's address), by user id. */
    public final Map<String, String> covers = new LinkedHashMap<>();
    /** Remarks a user keeps on others: "<uid>/<toUserId>" to remark. */
    public final Map<String, String> remarks = new LinkedHashMap<>();
    /** Visits to user pages: uid (visitor), touid, time. */
    public final List<JSONObject> visits = new ArrayList<>();
    /** Real-name records by user id: name, cerNo, cardFont, cardBack, status. */
    public final Map<String, JSONObject> realNames = new LinkedHashMap<>();
    /** Selfies sent for real-person verification by user id: thumb, status. */
    public final Map<String, JSONObject> selfies = new LinkedHashMap<>();
    /** Face verification sessions by certifyId: uid, name, cerNo. */
    public final Map<String, JSONObject> faceSessions = new LinkedHashMap<>();
    /** Matchmaker applications by user id: status 0 under review. */
    public final Map<String, JSONObject> matchmakers = new LinkedHashMap<>();
    /** The options the profile pickers offer; updateInfo accepts only these. */
    public final JSONObject baseData = new JSONObject(new LinkedHashMap<>());

    private final AtomicInteger nextPhotoId = new AtomicInteger(1);
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        baseData.put("provinces", twoLevel(
                "北京", "东城区,西城区,朝阳区,海淀区",
                "上海", "黄浦区,徐汇区,浦东新区",
                "广东", "广州,深圳,珠海,佛山",
                "浙江", "杭州,宁波,温州",
                "四川", "成都,绵阳",
                "湖北", "武汉,宜昌"));
        baseData.put("occupation", twoLevel(
                "IT/互联网", "程序员,产品经理,设计师",
                "金融", "银行职员,会计,投资顾问",
                "教育", "教师,培训师",
                "医疗", "医生,护士",
                "其他", "自由职业,学生"));
        baseData.put("marriage", new JSONArray(Arrays.asList("未婚", "离异", "丧偶")));

        server.service("user.getBaseData", req -> {
            req.user();
            return baseData;
        });
        server.api("/v2/user/updateInfo", this::updateInfo);
        server.api("/v2/user/setUserRemark", req -> {
            JSONObject me = req.user();
            JSONObject other = server.users.byId(req.need("toUserId"));
            if (other == null) {
                throw Reply.error(1, "用户不存在");
            }
            String remark = req.need("remark");
            if (remark.length() > 20) {
                throw Reply.error(1, "备注不能超过20个字");
            }
            remarks.put(me.getString("id") + "/" + other.getString("id"), remark);
            return Reply.ok(null, "备注成功");
        });
        server.service("User.getUserHome", req -> {
            JSONObject me = req.user();
            JSONObject user = server.users.byId(req.need("touid"));
            if (user == null) {
                throw Reply.error(1, "用户不存在");
            }
            if (!user.getString("id").equals(me.getString("id"))) {
                JSONObject visit = new JSONObject();
                visit.put("uid", me.getString("id"));
                visit.put("touid", user.getString("id"));
                visit.put("time", System.currentTimeMillis() / 1000);
                visits.add(visit);
            }
            return server.view(user, me);
        });

        // Album
        server.api("/v2/photo/getMineList", req -> req.listPage(photosOf(req.user().getString("id"), true), 20));
        server.api("/v2/photo/getList", req -> {
            JSONObject me = req.user();
            String uid = req.need("toUserId");
            if (server.users.byId(uid) == null) {
                throw Reply.error(1, "用户不存在");
            }
            // Others see only approved public photos; the owner sees the whole album.
            return req.listPage(photosOf(uid, uid.equals(me.getString("id"))), 20);
        });
        server.service("Photo.SetPhotos", req -> {
            JSONObject me = req.user();
            List<String> thumbs = new ArrayList<>();
            for (String thumb : req.need("thumb").split(";")) {
                if (!thumb.trim().isEmpty()) {
                    thumbs.add(uploaded(thumb.trim()));
                }
            }
            int isPrivate = req.num("isprivate", 0);
            String coin = "0";
            if (isPrivate == 1) {
                int price = req.num("coin", 0);
                if (price <= 0) {
                    throw Reply.error(1, "请设置查看价格");
                }
                coin = String.valueOf(price);
            } else if (isPrivate != 0) {
                throw Reply.error(1, "参数错误: isprivate");
            }
            for (String thumb : thumbs) {
                JSONObject photo = new JSONObject(new LinkedHashMap<>());
                photo.put("id", String.valueOf(nextPhotoId.getAndIncrement()));
                photo.put("uid", me.getString("id"));
                photo.put("thumb", thumb);
                photo.put("views", "0");
                photo.put("status", 0);
                photo.put("isprivate", isPrivate);
                photo.put("coin", coin);
                synchronized (photos) {
                    photos.add(photo);
                }
            }
            return Reply.ok(null, "上传成功，等待审核");
        });
        server.service("Photo.DelPhoto", req -> {
            JSONObject photo = ownPhoto(req);
            synchronized (photos) {
                photos.remove(photo);
            }
            if (photo.getString("thumb").equals(covers.get(photo.getString("uid")))) {
                covers.remove(photo.getString("uid"));
            }
            return Reply.ok(null, "删除成功");
        });
        server.service("Photo.SetPublic", req -> {
            JSONObject photo = ownPhoto(req);
            photo.put("isprivate", 0);
            photo.put("coin", "0");
            return Reply.ok(null, "已设为公开");
        });
        server.service("Wall.SetCover", req -> {
            JSONObject me = req.user();
            covers.put(me.getString("id"), uploaded(req.need("thumb")));
            return Reply.ok(null, "设置成功");
        });

        // Real-name, selfie and face verification
        server.api("/v2/auth/getAuthInfo", req -> {
            JSONObject record = realNames.get(req.user().getString("id"));
            JSONObject card = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"name", "cerNo", "cardFont", "cardBack"}) {
                card.put(key, record == null ? "" : record.getString(key));
            }
            return card;
        });
        server.api("/v2/auth/setAuth", req -> {
            JSONObject me = req.user();
            submitRealName(me, req.need("name"), req.need("cerNo"), "", "");
            return Reply.ok(null, "提交成功，等待审核");
        });
        server.api("/v2/auth/setAuthIdCard", req -> {
            JSONObject me = req.user();
            String front = uploaded(req.need("cardFont"));
            String back = uploaded(req.need("cardBack"));
            submitRealName(me, req.need("name"), req.need("cerNo"), front, back);
            return Reply.ok(null, "提交成功，等待审核");
        });
        server.api("/v2/common/idCardOrc", req -> {
            req.user();
            byte[] image = server.file(key(req.need("cardUrl")));
            // A card is recognised only when its photo is one the server already holds in a
            // real-name record.
            for (JSONObject record : realNames.values()) {
                byte[] known = record.getString("cardFont").isEmpty() ? null : server.file(key(record.getString("cardFont")));
                if (image != null && known != null && Arrays.equals(image, known)) {
                    JSONObject card = new JSONObject();
                    card.put("id_card_number", record.getString("cerNo"));
                    card.put("name", record.getString("name"));
                    JSONObject data = new JSONObject();
                    data.put("cards", new JSONArray(Arrays.asList(card)));
                    return data;
                }
            }
            throw Reply.error(1, "无法识别");
        });
        server.service("Auth.getAuth", req -> {
            JSONObject me = req.user();
            JSONObject record = realNames.get(me.getString("id"));
            JSONObject info = new JSONObject();
            info.put("is_real", me.getIntValue("isReal"));
            info.put("status", record == null ? -1 : record.getIntValue("status"));
            return info;
        });
        server.service("Auth.setAuth", req -> {
            JSONObject me = req.user();
            if (me.getIntValue("isReal") == 1) {
                throw Reply.error(1, "已完成真人认证");
            }
            JSONObject selfie = selfies.get(me.getString("id"));
            if (selfie != null && selfie.getIntValue("status") == 0) {
                throw Reply.error(1, "正在审核中");
            }
            selfie = new JSONObject();
            selfie.put("thumb", uploaded(req.need("card_font")));
            selfie.put("status", 0);
            selfies.put(me.getString("id"), selfie);
            return Reply.ok(null, "提交成功，等待审核");
        });
        server.service("Auth.initFaceVerify", req -> {
            JSONObject me = req.user();
            String name = req.need("name");
            String cerNo = req.need("cer_no").toUpperCase();
            checkIdentity(name, cerNo);
            req.need("metaInfo");
            JSONObject session = new JSONObject();
            session.put("uid", me.getString("id"));
            session.put("name", name);
            session.put("cerNo", cerNo);
            String certifyId = UUID.randomUUID().toString().replace("-", "");
            faceSessions.put(certifyId, session);
            JSONObject info = new JSONObject();
            info.put("certifyId", certifyId);
            return info;
        });
        server.service("Auth.faceVerifyStatus", req -> {
            JSONObject me = req.user();
            JSONObject session = faceSessions.get(req.need("certifyId"));
            if (session == null || !session.getString("uid").equals(me.getString("id"))) {
                throw Reply.error(1, "认证记录不存在");
            }
            // The face service never reported a passed check for this session.
            throw Reply.error(1, "人脸认证未通过");
        });

        // Matchmaker application
        server.api("/v2/auth/getHnAuth", req -> {
            JSONObject info = new JSONObject();
            info.put("isAuth", req.user().getIntValue("isAuth"));
            JSONObject data = new JSONObject();
            data.put("info", info);
            return data;
        });
        server.api("/v2/auth/setHnAuth", req -> {
            JSONObject me = req.user();
            if (me.getIntValue("isAuth") != 1) {
                throw Reply.error(1, "请先完成实名认证");
            }
            if (matchmakers.containsKey(me.getString("id"))) {
                throw Reply.error(1, "已提交申请，请等待审核");
            }
            JSONObject application = new JSONObject();
            application.put("status", 0);
            application.put("time", System.currentTimeMillis() / 1000);
            matchmakers.put(me.getString("id"), application);
            return Reply.ok(null, "申请已提交");
        });
    }

    /** The operator's review of a photo: approved photos are shown to others, rejected ones are removed. */
    public void reviewPhoto(String photoId, boolean pass) {
        synchronized (photos) {
            for (JSONObject photo : new ArrayList<>(photos)) {
                if (photo.getString("id").equals(photoId)) {
                    if (pass) {
                        photo.put("status", 1);
                    } else {
                        photos.remove(photo);
                    }
                }
            }
        }
    }

    /** The operator's review of a real-name record: status 1 marks the user verified, 2 rejected. */
    public void reviewRealName(String uid, boolean pass) {
        JSONObject record = realNames.get(uid);
        if (record != null && record.getIntValue("status") == 0) {
            record.put("status", pass ? 1 : 2);
            server.users.byId(uid).put("isAuth", pass ? 1 : 0);
        }
    }

    /** The operator's review of a selfie: a passed one marks the user as a verified real person. */
    public void reviewSelfie(String uid, boolean pass) {
        JSONObject selfie = selfies.get(uid);
        if (selfie != null && selfie.getIntValue("status") == 0) {
            selfie.put("status", pass ? 1 : 2);
            server.users.byId(uid).put("isReal", pass ? 1 : 0);
        }
    }

    private Object updateInfo(Req req) {
        JSONObject me = req.user();
        // Every field is checked before any is saved, so a refused update changes nothing.
        JSONObject changes = new JSONObject();
        for (String key : new String[]{"userNickname", "user_nickname"}) {
            if (req.str(key) != null) {
                String nickname = req.str(key).trim();
                if (nickname.isEmpty()) {
                    throw Reply.error(1, "昵称不能为空");
                }
                if (nickname.length() > 20) {
                    throw Reply.error(1, "昵称不能超过20个字");
                }
                changes.put("userNickname", nickname);
            }
        }
        if (req.str("sex") != null) {
            int sex = req.num("sex", 0);
            if (sex != 1 && sex != 2) {
                throw Reply.error(1, "请选择性别");
            }
            if (me.getIntValue("sex") != 0 && me.getIntValue("sex") != sex) {
                throw Reply.error(1, "性别设置后不能修改");
            }
            changes.put("sex", sex);
        }
        if (req.str("birthDay") != null) {
            try {
                LocalDate birthDay = LocalDate.parse(req.str("birthDay"));
                if (birthDay.isAfter(LocalDate.now())) {
                    throw Reply.error(1, "生日不能晚于今天");
                }
                changes.put("birthDay", req.str("birthDay"));
                changes.put("age", Period.between(birthDay, LocalDate.now()).getYears());
            } catch (DateTimeParseException e) {
                throw Reply.error(1, "生日格式不正确");
            }
        }
        if (req.str("age") != null) {
            changes.put("age", inRange(req, "age", 18, 120, "年龄"));
        }
        if (req.str("height") != null) {
            changes.put("height", String.valueOf(inRange(req, "height", 140, 200, "身高")));
        }
        if (req.str("weight") != null) {
            changes.put("weight", String.valueOf(inRange(req, "weight", 70, 200, "体重")));
        }
        if (req.str("province") != null || req.str("city") != null) {
            String province = String.valueOf(req.str("province"));
            String city = String.valueOf(req.str("city"));
            if (!offered("provinces", province, city)) {
                throw Reply.error(1, "请选择城市");
            }
            changes.put("province", province);
            changes.put("city", city);
        }
        if (req.str("occupation") != null) {
            String[] parts = req.str("occupation").split("-", 2);
            if (parts.length != 2 || !offered("occupation", parts[0], parts[1])) {
                throw Reply.error(1, "请选择职业");
            }
            changes.put("occupation", req.str("occupation"));
        }
        if (req.str("marriage") != null) {
            if (!baseData.getJSONArray("marriage").contains(req.str("marriage"))) {
                throw Reply.error(1, "请选择感情状态");
            }
            changes.put("marriage", req.str("marriage"));
        }
        if (req.str("signature") != null) {
            if (req.str("signature").length() > 100) {
                throw Reply.error(1, "签名不能超过100个字");
            }
            changes.put("signature", req.str("signature"));
        }
        if (req.str("avatar") != null) {
            changes.put("avatar", uploaded(req.need("avatar")));
        }
        if (req.str("voice_signature") != null) {
            changes.put("voiceSignature", uploaded(req.need("voice_signature")));
        }
        if (req.str("video_signature") != null) {
            JSONObject video = new JSONObject();
            video.put("href", uploaded(req.need("video_signature")));
            changes.put("video", video);
        }
        if (changes.isEmpty()) {
            throw Reply.error(1, "没有要修改的资料");
        }
        me.putAll(changes);
        // The voice signature is read back under both names.
        if (changes.containsKey("voiceSignature")) {
            me.put("voice_signature", changes.getString("voiceSignature"));
        }
        return Reply.ok(null, "修改成功");
    }

    private static int inRange(Req req, String key, int min, int max, String label) {
        int value = req.num(key, 0);
        if (value < min || value > max) {
            throw Reply.error(1, label + "需在" + min + "到" + max + "之间");
        }
        return value;
    }

    /** Whether the two-level option list holds first / second. */
    private boolean offered(String list, String first, String second) {
        for (Object item : baseData.getJSONArray(list)) {
            JSONObject option = (JSONObject) item;
            if (option.getString("name").equals(first)) {
                for (Object sub : option.getJSONArray("subList")) {
                    if (((JSONObject) sub).getString("name").equals(second)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JSONArray twoLevel(String... pairs) {
        JSONArray list = new JSONArray();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            JSONObject option = new JSONObject(new LinkedHashMap<>());
            option.put("name", pairs[i]);
            JSONArray subList = new JSONArray();
            for (String name : pairs[i + 1].split(",")) {
                JSONObject sub = new JSONObject();
                sub.put("name", name);
                subList.add(sub);
            }
            option.put("subList", subList);
            list.add(option);
        }
        return list;
    }

    private List<JSONObject> photosOf(String uid, boolean all) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (photos) {
            for (JSONObject photo : photos) {
                if (photo.getString("uid").equals(uid)
                        && (all || (photo.getIntValue("status") == 1 && photo.getIntValue("isprivate") == 0))) {
                    out.add(photo);
                }
            }
        }
        return out;
    }

    private JSONObject ownPhoto(Req req) {
        JSONObject me = req.user();
        String id = req.need("photoid");
        synchronized (photos) {
            for (JSONObject photo : photos) {
                if (photo.getString("id").equals(id)) {
                    if (!photo.getString("uid").equals(me.getString("id"))) {
                        throw Reply.error(1, "不是你的照片");
                    }
                    return photo;
                }
            }
        }
        throw Reply.error(1, "照片不存在");
    }

    /** The key of a file this server serves, from its address. */
    private String key(String url) {
        String prefix = server.url() + "/files/";
        return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
    }

    /** An address of a file uploaded to this server, or the "not uploaded" error. */
    private String uploaded(String url) {
        if (server.file(key(url)) == null) {
            throw Reply.error(1, "文件未上传");
        }
        return server.url() + "/files/" + key(url);
    }

    private void submitRealName(JSONObject me, String name, String cerNo, String front, String back) {
        JSONObject record = realNames.get(me.getString("id"));
        if (record != null && record.getIntValue("status") == 0) {
            throw Reply.error(1, "正在审核中");
        }
        if (record != null && record.getIntValue("status") == 1) {
            throw Reply.error(1, "已完成实名认证");
        }
        cerNo = cerNo.toUpperCase();
        checkIdentity(name, cerNo);
        record = new JSONObject(new LinkedHashMap<>());
        record.put("name", name);
        record.put("cerNo", cerNo);
        record.put("cardFont", front);
        record.put("cardBack", back);
        record.put("status", 0);
        realNames.put(me.getString("id"), record);
    }

    /** A Chinese name of 2 to 20 characters and an 18-character ID number with a valid check digit. */
    static void checkIdentity(String name, String cerNo) {
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            throw Reply.error(1, "请输入正确的姓名");
        }
        if (!cerNo.matches("\\d{17}[\\dX]")) {
            throw Reply.error(1, "请输入正确的身份证号");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cerNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != cerNo.charAt(17)) {
            throw Reply.error(1, "请输入正确的身份证号");
        }
    }
}

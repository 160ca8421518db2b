// Part of the stand-in for the app's backend: voice and video calls.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The endpoints of voice and video calls: the call service token, conversations from invitation
 * to end with their per-minute charges, the call switches and prices a user sets, and matching.
 * <p>
 * The man pays: the caller, unless only the callee is a man. Each started minute takes the
 * other side's price for the call type (coins per minute, fixed when the call starts) from the
 * payer's coins and credits it as votes to the other side. The app asks for each minute itself
 * (timeCharge at second 0 and every full minute); a minute is charged at most once.
 */
public class CallApi implements AppServer.Module {
    public static final int PENDING = 0, ACCEPTED = 1, REJECTED = 2, CANCELLED = 3, ENDED = 4;
    /** A call rings this long before the app gives up; an older unanswered one no longer counts as busy. */
    static final long RING_MILLIS = 60_000;

    /** One call between two users. */
    public static class Conversation {
        public final String id;
        public final String caller;
        public final String callee;
        /** 1 video, 2 voice. */
        public final int type;
        public final String payer;
        public final String payee;
        /** Coins per minute. */
        public final long price;
        public final long created = System.currentTimeMillis();
        public int status = PENDING;
        public long started;
        public long ended;
        public int minutesCharged;
        public long charged;
        public long gifts;

        Conversation(String id, String caller, String callee, int type, String payer, String payee, long price) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
            this.payer = payer;
            this.payee = payee;
            this.price = price;
        }

        boolean busy() {
            return status == ACCEPTED || (status == PENDING && System.currentTimeMillis() - created < RING_MILLIS);
        }

        /** Talk time: from the accept to the end (or to now while the call goes on). */
        long seconds() {
            if (started == 0) {
                return 0;
            }
            return ((ended == 0 ? System.currentTimeMillis() : ended) - started) / 1000;
        }
    }

    /** The per-minute prices a user may choose, and the highest one each user level allows. */
    static final List<Integer> PRICES = Arrays.asList(10, 20, 30, 50, 80, 100);
    static final int[] LEVEL_MAX_PRICE = {30, 50, 80, 100};

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Text messages sent into a user's live room, by the room's user id. */
    public final Map<String, List<JSONObject>> liveMessages = new LinkedHashMap<>();
    private AppServer server;

    public synchronized Conversation conversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    public synchronized List<Conversation> conversations() {
        return new ArrayList<>(conversations.values());
    }

    @Override
    public void register(AppServer server) {
        this.server = server;
        server.api("/v2/live/getRongcloudToken", req -> {
            JSONObject data = new JSONObject();
            data.put("token", req.user().getString("id") + "@" + UUID.randomUUID().toString().replace("-", ""));
            return data;
        });
        server.api("/v2/call/initiate", req -> {
            JSONObject me = req.user();
            JSONObject data = new JSONObject();
            data.put("conversaId", initiate(me, req.need("toUserId"), req.need("rtcType")).id);
            return data;
        });
        server.api("/v2/call/getConversaInfo", req -> info(mine(req, req.need("conversaId"))));
        server.api("/v2/call/accept", req -> {
            accept(req.user(), req.need("conversaId"));
            return null;
        });
        server.api("/v2/call/reject", req -> {
            synchronized (this) {
                Conversation c = pending(req, req.need("conversaId"), false);
                c.status = REJECTED;
                c.ended = System.currentTimeMillis();
            }
            return null;
        });
        server.api("/v2/call/cancel", req -> {
            synchronized (this) {
                Conversation c = pending(req, req.need("conversaId"), true);
                c.status = CANCELLED;
                c.ended = System.currentTimeMillis();
                JSONObject data = new JSONObject();
                data.put("conversaId", c.id);
                return data;
            }
        });
        server.api("/v2/call/endConversa", req -> {
            synchronized (this) {
                Conversation c = mine(req, req.need("conversaId"));
                if (c.status == PENDING || c.status == ACCEPTED) {
                    c.status = ENDED;
                    c.ended = System.currentTimeMillis();
                }
                return info(c);
            }
        });
        server.api("/v2/call/timeCharge", req -> timeCharge(req.user(), req.need("conversaId")));
        server.api("/v2/matcher/matchVideo", req -> {
            JSONObject me = req.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : server.users.all()) {
                if (!user.getString("id").equals(me.getString("id")) && user.getIntValue("online") == 3
                        && user.getIntValue("isVideo") == 1 && !busy(user.getString("id"))
                        && (me.getIntValue("sex") == 0 || user.getIntValue("sex") != me.getIntValue("sex"))) {
                    found.add(server.view(user, me));
                }
            }
            return req.listPage(found, 20);
        });
        server.api("/v2/message/sendLiveMsg", req -> {
            JSONObject me = req.user();
            JSONObject message = new JSONObject();
            message.put("sendUser", me.getString("id"));
            message.put("messageType", req.need("messageType"));
            message.put("message", req.fields.get("message"));
            synchronized (this) {
                liveMessages.computeIfAbsent(req.need("liveUserId"), k -> new ArrayList<>()).add(message);
            }
            return null;
        });

        server.service("User.getCallInfo", req -> {
            JSONObject me = req.user();
            JSONObject info = new JSONObject();
            info.put("videolist", priceOptions(me));
            info.put("voicelist", priceOptions(me));
            return info;
        });
        server.service("User.SetVideoSwitch", req -> setFlag(req, "isVideo", "isvideo"));
        server.service("User.SetVoiceSwitch", req -> setFlag(req, "isVoice", "isvoice"));
        server.service("User.SetVideoValue", req -> setPrice(req, "videoValue"));
        server.service("User.SetVoiceValue", req -> setPrice(req, "voiceValue"));
    }

    private synchronized boolean busy(String userId) {
        for (Conversation c : conversations.values()) {
            if ((c.caller.equals(userId) || c.callee.equals(userId)) && c.busy()) {
                return true;
            }
        }
        return false;
    }

    /** A call from the user to another ("video" or "voice"), ringing. */
    public synchronized Conversation initiate(JSONObject me, String toUserId, String rtcType) {
        int type = "video".equals(rtcType) ? 1 : "voice".equals(rtcType) ? 2 : 0;
        if (type == 0) {
            throw Reply.error(1, "参数错误: rtcType");
        }
        JSONObject callee = server.users.byId(toUserId);
        if (callee == null || toUserId.equals(me.getString("id"))) {
            throw Reply.error(1, "用户不存在");
        }
        if (callee.getIntValue(type == 1 ? "isVideo" : "isVoice") != 1) {
            throw Reply.error(1, type == 1 ? "对方已关闭视频通话" : "对方已关闭语音通话");
        }
        if (busy(me.getString("id")) || busy(toUserId)) {
            throw Reply.error(1, "对方正忙，请稍后再试");
        }
        boolean calleePays = callee.getIntValue("sex") == 1 && me.getIntValue("sex") != 1;
        JSONObject payee = calleePays ? me : callee;
        Conversation c = new Conversation(String.valueOf(nextId.getAndIncrement()), me.getString("id"), toUserId, type,
                calleePays ? toUserId : me.getString("id"), payee.getString("id"),
                payee.getLongValue(type == 1 ? "videoValue" : "voiceValue"));
        conversations.put(c.id, c);
        return c;
    }

    /** The callee answers; 2001 when the callee pays and has not got a minute's coins. */
    public synchronized void accept(JSONObject me, String conversaId) {
        Conversation c = conversation(conversaId);
        if (c == null || !c.callee.equals(me.getString("id"))) {
            throw Reply.error(1, "通话不存在");
        }
        if (c.status != PENDING) {
            throw Reply.error(1, "通话已结束");
        }
        if (c.payer.equals(c.callee) && server.module(WalletApi.class).coins(c.payer) < c.price) {
            throw Reply.error(2001, "余额不足，请先充值");
        }
        c.status = ACCEPTED;
        c.started = System.currentTimeMillis();
    }

    /** A minute of the call, asked for by a side; only the payer's asking charges. */
    public synchronized JSONObject timeCharge(JSONObject me, String conversaId) {
        Conversation c = conversation(conversaId);
        if (c == null || !(c.caller.equals(me.getString("id")) || c.callee.equals(me.getString("id")))) {
            throw Reply.error(1, "通话不存在");
        }
        if (c.status != ACCEPTED) {
            throw Reply.error(1000, "通话已结束");
        }
        WalletApi wallet = server.module(WalletApi.class);
        if (c.payer.equals(me.getString("id")) && c.minutesCharged < c.seconds() / 60 + 1) {
            if (!wallet.takeCoins(c.payer, c.price)) {
                throw Reply.error(1000, "余额不足，通话已结束");
            }
            wallet.addVotes(c.payee, c.price);
            c.minutesCharged++;
            c.charged += c.price;
        }
        JSONObject data = new JSONObject();
        boolean low = c.payer.equals(me.getString("id")) && wallet.coins(c.payer) < c.price;
        data.put("isTips", low ? 1 : 0);
        data.put("tipMsg", low ? "您的余额不足一分钟，请及时充值" : "");
        return data;
    }

    /** A gift sent from one side of the call to the other adds its value (coins) to the call's gift total. */
    synchronized void addGift(String conversaId, String from, String to, long value) {
        Conversation c = conversation(conversaId);
        if (c != null && (c.caller.equals(from) && c.callee.equals(to) || c.callee.equals(from) && c.caller.equals(to))) {
            c.gifts += value;
        }
    }

    /** The conversation, if the signed-in user takes part in it. */
    private synchronized Conversation mine(Req req, String conversaId) {
        String me = req.user().getString("id");
        Conversation c = conversation(conversaId);
        if (c == null || !(c.caller.equals(me) || c.callee.equals(me))) {
            throw Reply.error(1, "通话不存在");
        }
        return c;
    }

    /** A still ringing conversation the signed-in user called (caller) or is called to. */
    private synchronized Conversation pending(Req req, String conversaId, boolean caller) {
        String me = req.user().getString("id");
        Conversation c = conversation(conversaId);
        if (c == null || !(caller ? c.caller : c.callee).equals(me)) {
            throw Reply.error(1, "通话不存在");
        }
        if (c.status != PENDING) {
            throw Reply.error(1, "通话已结束");
        }
        return c;
    }

    private synchronized JSONObject info(Conversation c) {
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("conversaId", c.id);
        data.put("status", c.status);
        data.put("type", c.type);
        data.put("uid", c.caller);
        data.put("touid", c.callee);
        long s = c.seconds();
        data.put("length", s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format("%02d:%02d", s / 60, s % 60));
        data.put("total", String.valueOf(c.charged));
        data.put("gift", String.valueOf(c.gifts));
        return data;
    }

    private static List<JSONObject> priceOptions(JSONObject user) {
        int level = Math.max(0, Math.min(LEVEL_MAX_PRICE.length - 1, user.getIntValue("userLevel")));
        List<JSONObject> list = new ArrayList<>();
        for (int price : PRICES) {
            JSONObject option = new JSONObject(new LinkedHashMap<>());
            option.put("coin", String.valueOf(price));
            option.put("canUse", price <= LEVEL_MAX_PRICE[level]);
            list.add(option);
        }
        return list;
    }

    private static Object setFlag(Req req, String field, String param) {
        JSONObject me = req.user();
        int value = req.num(param, -1);
        if (value != 0 && value != 1) {
            throw Reply.error(1, "参数错误: " + param);
        }
        me.put(field, value);
        return Reply.ok(new JSONObject(), value == 1 ? "已开启" : "已关闭");
    }

    /** Only women set prices, and only to an option their level allows. */
    private static Object setPrice(Req req, String field) {
        JSONObject me = req.user();
        if (me.getIntValue("sex") != 2) {
            throw Reply.error(1, "无权设置价格");
        }
        String value = req.need("value");
        for (JSONObject option : priceOptions(me)) {
            if (option.getString("coin").equals(value)) {
                if (!option.getBooleanValue("canUse")) {
                    throw Reply.error(1, "等级不足，不能设置该价格");
                }
                me.put(field, Integer.parseInt(value));
                return Reply.ok(new JSONObject(), "设置成功");
            }
        }
        throw Reply.error(1, "价格不可用");
    }
}

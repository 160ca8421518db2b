// Part of the stand-in for the app's backend: chat: messages, conversations, gifts.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The endpoints of chat: messages, conversations, gifts.
 * <p>
 * The IM service the app's chat SDK talks to lives here too ({@code /v2/tim/*}): sessions opened with the
 * user's IM signature, one-to-one messages (text, custom data such as call signalling and gifts, images, voice)
 * kept per conversation with sender, receiver, time and read flag, delivered by polling; per-user pins and
 * deletions.
 */
public class ImApi implements AppServer.Module {
    /** Element types of a message, as the SDK numbers them. */
    public static final int TEXT = 1, CUSTOM = 2, IMAGE = 3, SOUND = 4;

    /** One stored message. {@code json} is what the SDK receives. */
    static final class Msg {
        final JSONObject json = new JSONObject(new LinkedHashMap<>());
        final Set<String> deletedFor = new HashSet<>();
        String origin;
        boolean onlineOnly;

        String sender() {
            return json.getString("sender");
        }

        String receiver() {
            return json.getString("receiver");
        }

        boolean between(String a, String b) {
            return (a.equals(sender()) && b.equals(receiver())) || (b.equals(sender()) && a.equals(receiver()));
        }

        String peerOf(String me) {
            return me.equals(sender()) ? receiver() : sender();
        }

        boolean visibleTo(String me) {
            return !onlineOnly && (me.equals(sender()) || me.equals(receiver())) && !deletedFor.contains(me);
        }
    }

    private AppServer server;
    private final List<Msg> messages = new ArrayList<>();
    private long seq;
    /** Session id to user id, and each user's current session. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, String> current = new LinkedHashMap<>();
    /** Pinned conversations as "owner|peer". */
    private final Set<String> pins = new HashSet<>();

    /** What getImListSet answers: conversations kept out of the list, system accounts, pinned accounts. */
    public final List<String> conversationHidden = new ArrayList<>(Arrays.asList("service"));
    public final List<String> systemImId = new ArrayList<>(Arrays.asList("admin"));
    public final List<String> conversationTop = new ArrayList<>(Arrays.asList("admin"));

    /** The greetings offered, and who greeted whom ("from|to"). */
    public final List<String> greetings = new ArrayList<>(Arrays.asList("你好，很高兴认识你", "在吗？可以聊聊吗", "看了你的资料，很想认识你"));
    private final Set<String> greeted = new HashSet<>();

    /** The gift catalogue (DressingCenterEntity fields) and the gifts each user received. */
    public final List<JSONObject> gifts = new ArrayList<>();
    private final List<JSONObject> received = new ArrayList<>();

    @Override
    public void register(AppServer server) {
        this.server = server;
        gifts.add(gift(1, "玫瑰", 10, 0xE53935));
        gifts.add(gift(2, "棒棒糖", 20, 0xFB8C00));
        gifts.add(gift(3, "爱心", 52, 0xD81B60));
        gifts.add(gift(4, "跑车", 1314, 0x1E88E5));

        registerService(server);

        server.api("/v2/common/getImListSet", req -> {
            req.user();
            JSONObject data = new JSONObject();
            data.put("conversationHidden", conversationHidden);
            data.put("systemImId", systemImId);
            data.put("conversationTop", conversationTop);
            return data;
        });
        server.api("/v2/user/getMultiInfo", req -> {
            JSONObject me = req.user();
            JSONArray list = new JSONArray();
            for (String id : req.need("toUserIds").split(",")) {
                JSONObject user = server.users.byId(id.trim());
                if (user != null) {
                    list.add(server.view(user, me));
                } else if (systemImId.contains(id.trim())) {
                    JSONObject system = new JSONObject(new LinkedHashMap<>());
                    system.put("id", id.trim());
                    system.put("userNickname", "系统通知");
                    system.put("avatar", server.picture(0x546E7A));
                    list.add(system);
                }
            }
            JSONObject data = new JSONObject();
            data.put("multiInfo", list);
            return data;
        });
        server.api("/v2/common/getSayHelloList", req -> {
            req.user();
            JSONArray list = new JSONArray();
            for (String text : greetings) {
                JSONObject item = new JSONObject();
                item.put("content", text);
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("sayHello", list);
            return data;
        });
        // The users among toUserId ("12,34,") the caller may greet: other existing users not greeted yet.
        server.api("/v2/im/checkSayHello", req -> {
            JSONObject me = req.user();
            String myId = me.getString("id");
            JSONArray allowed = new JSONArray();
            synchronized (this) {
                for (String id : req.need("toUserId").split(",")) {
                    id = id.trim();
                    if (id.isEmpty() || id.equals(myId) || server.users.byId(id) == null || allowed.contains(id)) {
                        continue;
                    }
                    if (greeted.add(myId + "|" + id)) {
                        allowed.add(id);
                    }
                }
            }
            if (allowed.isEmpty()) {
                throw Reply.error(1, "已经打过招呼了");
            }
            JSONObject data = new JSONObject();
            data.put("toUserIds", allowed);
            return data;
        });
        server.api("/v2/gift/getGiftList", req -> {
            JSONObject me = req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject gift : gifts) {
                JSONObject item = new JSONObject(new LinkedHashMap<>(gift));
                boolean vipOnly = gift.getIntValue("mark") == 1;
                item.put("permission", !vipOnly || me.getIntValue("isVip") == 1);
                item.put("messageLock", vipOnly ? "开通VIP后可赠送" : "");
                list.add(item);
            }
            return req.listPage(list, 96);
        });
        server.api("/v2/gift/sendGift", req -> sendGift(req, req.need("toUserId"), req.need("giftId"), req.num("nums", 1), null));
        server.api("/v2/gift/sendOvoGift", req -> sendGift(req, req.need("toUserId"), req.need("giftId"), req.num("nums", 1), req.str("conversaId")));
        server.api("/v2/gift/getReceiveGiftList", req -> {
            JSONObject me = req.user();
            String toUserId = req.str("toUserId");
            String owner = toUserId == null || toUserId.isEmpty() ? me.getString("id") : toUserId;
            Map<String, JSONObject> byGift = new LinkedHashMap<>();
            synchronized (this) {
                for (JSONObject r : received) {
                    if (!owner.equals(r.getString("to"))) continue;
                    JSONObject gift = gift(r.getLongValue("giftId"));
                    JSONObject item = byGift.computeIfAbsent(r.getString("giftId"), k -> {
                        JSONObject copy = new JSONObject(new LinkedHashMap<>(gift));
                        copy.put("nums", 0);
                        return copy;
                    });
                    item.put("nums", item.getIntValue("nums") + r.getIntValue("nums"));
                }
            }
            return req.listPage(new ArrayList<>(byGift.values()), 20);
        });
    }

    private JSONObject gift(long id, String name, int coin, int colour) {
        JSONObject gift = new JSONObject(new LinkedHashMap<>());
        gift.put("id", id);
        gift.put("name", name);
        gift.put("thumb", server.picture(colour));
        gift.put("material", "");
        gift.put("type", "0");
        gift.put("sendtype", 0);
        gift.put("coin", coin);
        gift.put("needcoin", coin);
        gift.put("mark", 0);
        return gift;
    }

    private JSONObject gift(long id) {
        for (JSONObject gift : gifts) {
            if (gift.getLongValue("id") == id) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Takes the gift's price times nums from the sender's coins, records it and tells both users in chat;
     * a gift sent during a call (conversaId) also adds its value to that call's gift total.
     */
    private Object sendGift(Req req, String toUserId, String giftId, int nums, String conversaId) {
        JSONObject me = req.user();
        JSONObject to = server.users.byId(toUserId);
        if (to == null || to.getString("id").equals(me.getString("id"))) {
            throw Reply.error(1, "用户不存在");
        }
        JSONObject gift;
        try {
            gift = gift(Long.parseLong(giftId));
        } catch (NumberFormatException e) {
            gift = null;
        }
        if (gift == null || nums < 1) {
            throw Reply.error(1, "礼物不存在");
        }
        if (gift.getIntValue("mark") == 1 && me.getIntValue("isVip") != 1) {
            throw Reply.error(1, "开通VIP后可赠送");
        }
        long cost = (long) gift.getIntValue("coin") * nums;
        WalletApi wallet = server.module(WalletApi.class);
        if (!wallet.takeCoins(me.getString("id"), cost)) {
            throw Reply.error(1, "金币不足");
        }
        wallet.addVotes(toUserId, cost);
        server.module(CallApi.class).addGift(conversaId, me.getString("id"), toUserId, cost);
        JSONObject record = new JSONObject();
        record.put("from", me.getString("id"));
        record.put("to", toUserId);
        record.put("giftId", gift.getString("id"));
        record.put("nums", nums);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("method", "gift");
        data.put("key", gift.getString("id"));
        data.put("name", gift.getString("name"));
        data.put("thumb", gift.getString("thumb"));
        data.put("material", gift.getString("material"));
        data.put("nums", nums);
        data.put("lianCount", 1);
        data.put("uname", me.getString("userNickname"));
        data.put("uhead", me.getString("avatar"));
        data.put("toname", to.getString("userNickname"));
        synchronized (this) {
            received.add(record);
            store(me.getString("id"), toUserId, CUSTOM, "data", data.toJSONString(), false);
        }
        return Reply.ok(null, "赠送成功");
    }

    // ---- the IM service -------------------------------------------------------------------------------

    private void registerService(AppServer server) {
        server.api("/v2/tim/login", req -> {
            String userId = req.need("userID");
            JSONObject user = server.users.byId(userId);
            if (user == null || user.getString("userSign") == null || !user.getString("userSign").equals(req.str("userSig"))) {
                throw Reply.error(70001, "userSig expired");
            }
            String session = UUID.randomUUID().toString();
            synchronized (this) {
                sessions.put(session, userId);
                current.put(userId, session);
                JSONObject data = new JSONObject();
                data.put("session", session);
                data.put("seq", seq);
                return data;
            }
        });
        server.api("/v2/tim/logout", req -> {
            synchronized (this) {
                String me = me(req);
                current.remove(me);
                sessions.remove(req.str("session"));
                return null;
            }
        });
        server.api("/v2/tim/send", req -> {
            synchronized (this) {
                String me = me(req);
                String receiver = req.need("receiver");
                if (server.users.byId(receiver) == null && !systemImId.contains(receiver)) {
                    throw Reply.error(6011, "receiver not found");
                }
                int type = req.num("elemType", 0);
                boolean onlineOnly = Boolean.TRUE.equals(req.fields.getBoolean("onlineUserOnly"));
                Msg msg;
                if (type == TEXT) {
                    String text = req.str("text");
                    if (text == null || text.isEmpty()) {
                        throw Reply.error(8001, "empty text");
                    }
                    msg = store(me, receiver, TEXT, "text", text, onlineOnly);
                } else if (type == CUSTOM) {
                    msg = store(me, receiver, CUSTOM, "data", req.need("data"), onlineOnly);
                } else if (type == IMAGE || type == SOUND) {
                    String name = req.need("fileName");
                    String url = server.putFile("im/" + UUID.randomUUID() + "-" + name, Base64.getDecoder().decode(req.need("file")));
                    msg = store(me, receiver, type, "url", url, onlineOnly);
                    if (type == SOUND) {
                        msg.json.put("duration", req.num("duration", 0));
                    }
                } else {
                    throw Reply.error(6017, "unknown message type");
                }
                msg.origin = req.str("session");
                JSONObject data = changes(me, Arrays.asList(receiver));
                data.put("message", msg.json);
                return data;
            }
        });
        // Messages for this session since seq "since": those sent to the user, and those sent as the user
        // from elsewhere (another device, or the server itself, e.g. gifts).
        server.api("/v2/tim/poll", req -> {
            synchronized (this) {
                String me = me(req);
                String session = req.str("session");
                long since = Long.parseLong(req.need("since"));
                JSONArray out = new JSONArray();
                Set<String> peers = new LinkedHashSet<>();
                for (Msg msg : messages) {
                    if (msg.json.getLongValue("seq") <= since || msg.deletedFor.contains(me)) continue;
                    boolean toMe = me.equals(msg.receiver());
                    boolean mineElsewhere = me.equals(msg.sender()) && !session.equals(msg.origin);
                    if (toMe || mineElsewhere) {
                        out.add(msg.json);
                        if (!msg.onlineOnly) peers.add(msg.peerOf(me));
                    }
                }
                JSONObject data = changes(me, peers);
                data.put("messages", out);
                return data;
            }
        });
        server.api("/v2/tim/conversations", req -> {
            synchronized (this) {
                String me = me(req);
                List<JSONObject> all = conversations(me);
                int from = Math.max(0, req.num("nextSeq", 0));
                int count = Math.max(1, req.num("count", 20));
                int to = Math.min(all.size(), from + count);
                JSONObject data = new JSONObject();
                data.put("list", from >= all.size() ? new JSONArray() : new ArrayList<>(all.subList(from, to)));
                data.put("nextSeq", to);
                data.put("finished", to >= all.size());
                return data;
            }
        });
        server.api("/v2/tim/history", req -> {
            synchronized (this) {
                String me = me(req);
                String peer = req.need("peer");
                String before = req.str("beforeSeq");
                long beforeSeq = before == null ? Long.MAX_VALUE : Long.parseLong(before);
                int count = Math.max(1, req.num("count", 20));
                JSONArray out = new JSONArray();
                for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
                    Msg msg = messages.get(i);
                    if (msg.visibleTo(me) && msg.between(me, peer) && msg.json.getLongValue("seq") < beforeSeq) {
                        out.add(msg.json);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("messages", out);
                return data;
            }
        });
        server.api("/v2/tim/read", req -> {
            synchronized (this) {
                String me = me(req);
                String peer = req.need("peer");
                markRead(me, peer);
                return changes(me, Arrays.asList(peer));
            }
        });
        server.api("/v2/tim/readAll", req -> {
            synchronized (this) {
                String me = me(req);
                List<String> peers = new ArrayList<>();
                for (JSONObject conversation : conversations(me)) {
                    if (conversation.getIntValue("unreadCount") > 0) {
                        peers.add(conversation.getString("userID"));
                        markRead(me, conversation.getString("userID"));
                    }
                }
                return changes(me, peers);
            }
        });
        server.api("/v2/tim/deleteConversation", req -> {
            synchronized (this) {
                String me = me(req);
                String peer = peerOf(req.need("conversationID"));
                for (Msg msg : messages) {
                    if (msg.between(me, peer)) msg.deletedFor.add(me);
                }
                pins.remove(me + "|" + peer);
                return changes(me, new ArrayList<>());
            }
        });
        server.api("/v2/tim/pin", req -> {
            synchronized (this) {
                String me = me(req);
                String peer = peerOf(req.need("conversationID"));
                if (Boolean.TRUE.equals(req.fields.getBoolean("pinned"))) {
                    pins.add(me + "|" + peer);
                } else {
                    pins.remove(me + "|" + peer);
                }
                return changes(me, Arrays.asList(peer));
            }
        });
        server.api("/v2/tim/unread", req -> {
            synchronized (this) {
                return changes(me(req), new ArrayList<>());
            }
        });
        server.api("/v2/tim/deleteMessages", req -> {
            synchronized (this) {
                String me = me(req);
                JSONArray ids = req.array("msgIDs");
                Set<String> peers = new LinkedHashSet<>();
                for (Msg msg : messages) {
                    if (ids.contains(msg.json.getString("msgID")) && (me.equals(msg.sender()) || me.equals(msg.receiver()))) {
                        msg.deletedFor.add(me);
                        peers.add(msg.peerOf(me));
                    }
                }
                return changes(me, peers);
            }
        });
    }

    /** The user of the request's session; a session replaced by a newer sign-in is kicked offline. */
    private String me(Req req) {
        String session = req.str("session");
        String userId = session == null ? null : sessions.get(session);
        if (userId == null || !userId.equals(req.str("userID"))) {
            throw Reply.error(70001, "userSig expired");
        }
        if (!session.equals(current.get(userId))) {
            throw Reply.error(6208, "kicked offline");
        }
        return userId;
    }

    private static String peerOf(String conversationId) {
        return conversationId.startsWith("c2c_") ? conversationId.substring(4) : conversationId;
    }

    private synchronized Msg store(String from, String to, int type, String key, String value, boolean onlineOnly) {
        Msg msg = new Msg();
        msg.onlineOnly = onlineOnly;
        msg.json.put("msgID", UUID.randomUUID().toString());
        msg.json.put("seq", seq + 1);
        msg.json.put("sender", from);
        msg.json.put("receiver", to);
        msg.json.put("elemType", type);
        msg.json.put(key, value);
        msg.json.put("timestamp", System.currentTimeMillis() / 1000);
        msg.json.put("read", false);
        // A message meant for online users only is not delivered at all to someone offline.
        if (!onlineOnly || current.containsKey(to)) {
            seq++;
            messages.add(msg);
        }
        return msg;
    }

    private void markRead(String me, String peer) {
        for (Msg msg : messages) {
            if (me.equals(msg.receiver()) && peer.equals(msg.sender())) {
                msg.json.put("read", true);
            }
        }
    }

    /** The user's conversations: pinned first, then by newest message. */
    private List<JSONObject> conversations(String me) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg msg : messages) {
            if (msg.visibleTo(me)) {
                last.put(msg.peerOf(me), msg);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (String peer : last.keySet()) {
            list.add(conversation(me, peer));
        }
        list.sort(Comparator.comparing((JSONObject c) -> !c.getBooleanValue("pinned"))
                .thenComparing(c -> -c.getLongValue("orderKey")));
        return list;
    }

    private JSONObject conversation(String me, String peer) {
        Msg last = null;
        int unread = 0;
        for (Msg msg : messages) {
            if (msg.visibleTo(me) && msg.between(me, peer)) {
                last = msg;
                if (me.equals(msg.receiver()) && !msg.json.getBooleanValue("read")) unread++;
            }
        }
        if (last == null) {
            return null;
        }
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("conversationID", "c2c_" + peer);
        c.put("userID", peer);
        c.put("unreadCount", unread);
        c.put("pinned", pins.contains(me + "|" + peer));
        c.put("orderKey", last.json.getLongValue("seq"));
        c.put("lastMessage", last.json);
        return c;
    }

    /** The changed conversations of the user (those that still exist) and the user's total unread count. */
    private JSONObject changes(String me, java.util.Collection<String> peers) {
        JSONArray list = new JSONArray();
        for (String peer : peers) {
            JSONObject c = conversation(me, peer);
            if (c != null) list.add(c);
        }
        JSONObject data = new JSONObject();
        data.put("conversations", list);
        data.put("unread", unread(me));
        return data;
    }

    /** Messages to the user not read yet. */
    public synchronized int unread(String me) {
        int n = 0;
        for (Msg msg : messages) {
            if (msg.visibleTo(me) && me.equals(msg.receiver()) && !msg.json.getBooleanValue("read")) n++;
        }
        return n;
    }

    /** Sends a text message as user {@code from} (as that user's own device would); for seeding and tests. */
    public synchronized JSONObject sendText(String from, String to, String text) {
        return store(from, to, TEXT, "text", text, false).json;
    }

    /** Sends a custom message (JSON) as user {@code from}, as that user's own device would; for tests. */
    public synchronized JSONObject sendCustom(String from, String to, String data) {
        return store(from, to, CUSTOM, "data", data, false).json;
    }

    /** The text, custom and file messages between two users, oldest first, as the service keeps them. */
    public synchronized List<JSONObject> messagesBetween(String a, String b) {
        List<JSONObject> out = new ArrayList<>();
        for (Msg msg : messages) {
            if (!msg.onlineOnly && msg.between(a, b)) out.add(JSON.parseObject(msg.json.toJSONString()));
        }
        return out;
    }
}

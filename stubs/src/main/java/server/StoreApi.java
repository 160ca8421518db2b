// Part of the stand-in for the app's backend: dress-up store, goods, the driving game.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of dress-up store, goods, the driving game.
 * <p>
 * Ornaments (driver, avatar frame, chat bubble) are sold in tiers of days, priced in coins, score
 * or money; a purchase (for oneself or another user) adds the days to the owner's item, and one item
 * per type can be worn. Money (WeChat, Alipay) leaves an unpaid order in the wallet, which adds no
 * days. Score goods are exchanged for score and sent to the saved address. The driving game keeps a
 * board of cars per user: a car is added to a free slot, two cars of one level merge on the device
 * into the next level, and the board the device sends must keep the board's value.
 */
public class StoreApi implements AppServer.Module {
    /**
     * Keeps the store catalogues, owned items, goods exchanges, addresses and game boards in
     * memory, and serves them through the endpoints that register adds. Purchases and exchanges
     * take coins or score through WalletApi while holding this object's lock. Only when that
     * charge succeeds does grant extend or create the owned item, so a refused charge adds no
     * days. The game saves a board from the device only after sent has checked it: it must have
     * nine slots of known levels, and its value must equal the stored board's value, where level n
     * is worth 2^(n-1). For example, two level-1 cars (1 + 1) may become one level-2 car (2). The
     * add endpoint then puts the new car in the first empty slot.
     */
    public static final int SLOTS = 9;
    private static final long DAY = 24L * 3600 * 1000;

    /** The ornament catalogue: id, name, thumb, material, type, description, sku [id, day, days, money, coin, score]. */
    public final List<JSONObject> ornaments = new ArrayList<>();
    /** Score goods: id, name, thumb, description, detail, score. */
    public final List<JSONObject> goods = new ArrayList<>();
    /** The game's cars by level; level 0 is the empty slot. */
    public final List<JSONObject> cars = new ArrayList<>();

    /** Owned ornaments: id, uid, ornamentId, type, expire (ms), defaultShow (1 = worn). */
    private final List<JSONObject> owned = new ArrayList<>();
    private final Map<String, JSONObject> addresses = new HashMap<>();
    /** Goods exchanges: id, uid, goodsId, score, address, status. */
    private final List<JSONObject> exchanges = new ArrayList<>();
    private final Map<String, int[]> boards = new HashMap<>();
    private long nextId = 1;
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        ornaments.add(ornament(1, "driver", "跑车", 0x43A047, sku("1", 7, "6", "60", "60"), sku("2", 30, "18", "180", "180")));
        ornaments.add(ornament(2, "driver", "游艇", 0x00ACC1, sku("1", 7, "12", "120", "120"), sku("2", 30, "36", "360", "360")));
        ornaments.add(ornament(3, "avatar", "星光头像框", 0xFDD835, sku("1", 7, "3", "30", "30"), sku("2", 30, "9", "90", "90")));
        ornaments.add(ornament(4, "avatar", "花环头像框", 0x8E24AA, sku("1", 7, "5", "50", "50"), sku("2", 30, "15", "150", "150")));
        ornaments.add(ornament(5, "chat", "粉色气泡", 0xF48FB1, sku("1", 7, "3", "30", "30"), sku("2", 30, "9", "90", "90")));
        goods.add(good(1, "保温杯", "100", "316不锈钢保温杯", "容量500ml，包邮到家", 0x6D4C41));
        goods.add(good(2, "蓝牙耳机", "500", "无线蓝牙耳机", "续航24小时，包邮到家", 0x3949AB));
        String[] names = {"空位", "自行车", "摩托车", "轿车", "跑车", "超跑"};
        int[] colours = {0, 0x7CB342, 0xF4511E, 0x5E35B1, 0x00897B, 0xC0CA33};
        for (int level = 0; level < names.length; level++) {
            JSONObject car = new JSONObject(new LinkedHashMap<>());
            car.put("name", names[level]);
            car.put("url", level == 0 ? "" : server.picture(colours[level]));
            car.put("level", level);
            cars.add(car);
        }

        // Ornaments
        server.api("/v2/ornament/getOrnamentShopList", req -> {
            req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ornament : ornaments) {
                if (ornament.getString("type").equals(req.str("ornamentType"))) {
                    list.add(shopView(ornament));
                }
            }
            return req.listPage(list, 20);
        });
        server.api("/v2/ornament/userOrnament", req -> {
            String uid = req.user().getString("id");
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (JSONObject item : owned) {
                    if (item.getString("uid").equals(uid) && item.getString("type").equals(req.str("ornamentType"))) {
                        list.add(0, ownedView(item));
                    }
                }
            }
            return req.listPage(list, 20);
        });
        server.api("/v2/ornament/buyOrnament", this::buy);
        server.api("/v2/ornament/setUserOrnament", req -> {
            String uid = req.user().getString("id");
            synchronized (this) {
                JSONObject item = find(owned, req.need("userOrnamentId"));
                if (item == null || !item.getString("uid").equals(uid)) {
                    throw Reply.error(1, "装扮不存在");
                }
                if (item.getLongValue("expire") < System.currentTimeMillis()) {
                    throw Reply.error(1, "装扮已过期");
                }
                for (JSONObject other : owned) {
                    if (other.getString("uid").equals(uid) && other.getString("type").equals(item.getString("type"))) {
                        other.put("defaultShow", other == item ? 1 : 0);
                    }
                }
            }
            return Reply.ok(null, "设置成功");
        });
        server.api("/v2/ornament/userDefaultOrnament", req -> {
            JSONObject me = req.user();
            String toUserId = req.str("toUserId");
            String uid = toUserId == null || toUserId.isEmpty() ? me.getString("id") : toUserId;
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            synchronized (this) {
                for (String type : String.valueOf(req.str("ornamentType")).split(",")) {
                    JSONObject worn = worn(uid, type);
                    if (worn != null) {
                        data.put(type, ownedView(worn));
                    }
                }
            }
            return data;
        });

        // Score goods
        server.api("/v2/score/getGoodsList", req -> {
            req.user();
            return req.listPage(goods, 20);
        });
        server.api("/v2/score/getAddress", req -> {
            String uid = req.user().getString("id");
            synchronized (this) {
                JSONObject address = addresses.get(uid);
                return address == null ? new JSONObject() : new JSONObject(new LinkedHashMap<>(address));
            }
        });
        server.api("/v2/score/addAddress", req -> {
            String uid = req.user().getString("id");
            JSONObject address = new JSONObject(new LinkedHashMap<>());
            address.put("contactName", filled(req, "contactName", "请填写收货人"));
            address.put("contactMobile", filled(req, "contactMobile", "请填写手机号"));
            address.put("contactAddress", filled(req, "contactAddress", "请填写收货地址"));
            synchronized (this) {
                addresses.put(uid, address);
            }
            return Reply.ok(null, "保存成功");
        });
        server.api("/v2/score/excGoods", req -> {
            String uid = req.user().getString("id");
            JSONObject good = find(goods, req.need("goodsId"));
            if (good == null) {
                throw Reply.error(1, "商品不存在");
            }
            synchronized (this) {
                JSONObject address = addresses.get(uid);
                if (address == null) {
                    throw Reply.error(1, "请先填写收货地址");
                }
                if (!server.module(WalletApi.class).takeScore(uid, good.getLongValue("score"))) {
                    throw Reply.error(1, "玫瑰不足");
                }
                JSONObject exchange = new JSONObject(new LinkedHashMap<>());
                exchange.put("id", nextId++);
                exchange.put("uid", uid);
                exchange.put("goodsId", good.getString("id"));
                exchange.put("score", good.getString("score"));
                exchange.put("address", new JSONObject(new LinkedHashMap<>(address)));
                exchange.put("status", "待发货");
                exchanges.add(exchange);
            }
            return Reply.ok(null, "兑换成功");
        });

        // The driving game
        server.api("/v2/driver/index", req -> {
            req.user();
            return cars;
        });
        server.api("/v2/userDriver/index", req -> {
            JSONObject me = req.user();
            String userId = req.str("user_id");
            int[] board = board(userId == null || userId.isEmpty() ? me.getString("id") : userId);
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            JSONArray drivers = new JSONArray();
            int best = 0;
            for (int level : board) {
                drivers.add(cars.get(level));
                best = Math.max(best, level);
            }
            data.put("drivers", drivers);
            data.put("score", String.valueOf(value(board)));
            if (best > 0) {
                data.put("driver", cars.get(best));
            }
            return data;
        });
        server.api("/v2/userDriver/add", req -> {
            int[] board = sent(req);
            int car = req.num("car", 0);
            if (car < 1 || car >= cars.size()) {
                throw Reply.error(1, "座驾不存在");
            }
            for (int i = 0; i < board.length; i++) {
                if (board[i] == 0) {
                    board[i] = car;
                    return store(req, board);
                }
            }
            throw Reply.error(1, "没有空位了");
        });
        server.api("/v2/userDriver/sync", req -> store(req, sent(req)));
    }

    /** Pays for one tier of an ornament and adds its days to the owner's item (the buyer's, or toUserId's). */
    private Object buy(Req req) {
        JSONObject me = req.user();
        String uid = me.getString("id");
        String payType = req.need("payType");
        JSONObject ornament = find(ornaments, req.need("ornamentId"));
        if (ornament == null) {
            throw Reply.error(1, "装扮不存在");
        }
        JSONArray skus = ornament.getJSONArray("sku");
        int index = req.num("skuIndex", 0);
        if (index < 0 || index >= skus.size()) {
            throw Reply.error(1, "请选择有效期");
        }
        JSONObject sku = skus.getJSONObject(index);
        String toUserId = req.str("toUserId");
        String owner = toUserId == null || toUserId.isEmpty() ? uid : toUserId;
        if (server.users.byId(owner) == null) {
            throw Reply.error(1, "用户不存在");
        }
        WalletApi wallet = server.module(WalletApi.class);
        String title = "购买" + ornament.getString("name");
        synchronized (this) {
            if (payType.equals("coin")) {
                if (!wallet.takeCoins(uid, sku.getLongValue("coin"), title)) {
                    throw Reply.error(1, "钻石余额不足，请先充值");
                }
            } else if (payType.equals("score")) {
                if (me.getIntValue("sex") == 2) {
                    throw Reply.error(1, "不支持该支付方式");
                }
                if (!wallet.takeScore(uid, sku.getLongValue("score"))) {
                    throw Reply.error(1, "玫瑰不足");
                }
            } else if (payType.equals("weixin") || payType.equals("alipay")) {
                // An unpaid order for the app to pay; no payment service can mark it paid here.
                return wallet.unpaidOrder(uid, "ornament", ornament.getString("id") + "/" + sku.getString("id"), payType,
                        sku.getString("money"), ornament.getString("name"));
            } else {
                throw Reply.error(1, "不支持该支付方式");
            }
            grant(owner, ornament, sku.getLongValue("days"));
            JSONObject order = new JSONObject(new LinkedHashMap<>());
            order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++);
            order.put("money", 0);
            order.put("goodsName", ornament.getString("name"));
            return Reply.ok(order, "购买成功");
        }
    }

    /** Adds the days to the owner's item of this ornament, from its expiry or from now if it has run out. */
    public synchronized void grant(String uid, JSONObject ornament, long days) {
        long now = System.currentTimeMillis();
        for (JSONObject item : owned) {
            if (item.getString("uid").equals(uid) && item.getString("ornamentId").equals(ornament.getString("id"))) {
                item.put("expire", Math.max(now, item.getLongValue("expire")) + days * DAY);
                return;
            }
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("id", nextId++);
        item.put("uid", uid);
        item.put("ornamentId", ornament.getString("id"));
        item.put("type", ornament.getString("type"));
        item.put("expire", now + days * DAY);
        item.put("defaultShow", 0);
        owned.add(item);
    }

    /** The user's items (ornamentId, type, expire, defaultShow), oldest first. */
    public synchronized List<JSONObject> owned(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : owned) {
            if (item.getString("uid").equals(uid)) {
                out.add(new JSONObject(new LinkedHashMap<>(item)));
            }
        }
        return out;
    }

    /** The user's goods exchanges (goodsId, score, address, status). */
    public synchronized List<JSONObject> exchanges(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject exchange : exchanges) {
            if (exchange.getString("uid").equals(uid)) {
                out.add(exchange);
            }
        }
        return out;
    }

    /** The user's game board: the car level in each slot, 0 = empty. */
    public synchronized int[] board(String uid) {
        return boards.computeIfAbsent(uid, k -> new int[SLOTS]).clone();
    }

    private JSONObject worn(String uid, String type) {
        for (JSONObject item : owned) {
            if (item.getString("uid").equals(uid) && item.getString("type").equals(type)
                    && item.getIntValue("defaultShow") == 1 && item.getLongValue("expire") >= System.currentTimeMillis()) {
                return item;
            }
        }
        return null;
    }

    private JSONObject shopView(JSONObject ornament) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(ornament));
        out.put("money", ornament.getJSONArray("sku").getJSONObject(0).getString("money"));
        return out;
    }

    /** An owned item as the app reads it: the ornament under the item's id, with expiry, status and worn flag. */
    private JSONObject ownedView(JSONObject item) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(find(ornaments, item.getString("ornamentId"))));
        out.remove("sku");
        boolean active = item.getLongValue("expire") >= System.currentTimeMillis();
        out.put("id", item.getLongValue("id"));
        out.put("status", active ? 1 : 0);
        out.put("defaultShow", active ? item.getIntValue("defaultShow") : 0);
        out.put("expireText", active ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getLongValue("expire"))) + "到期" : "已过期");
        return out;
    }

    /** The board the device sent in "drivers": it must hold known cars and keep the stored board's value. */
    private int[] sent(Req req) {
        int[] stored = board(req.user().getString("id"));
        String[] parts = req.need("drivers").split(",");
        int[] board = new int[SLOTS];
        try {
            if (parts.length != SLOTS) {
                throw new NumberFormatException();
            }
            for (int i = 0; i < SLOTS; i++) {
                board[i] = Integer.parseInt(parts[i].trim());
                if (board[i] < 0 || board[i] >= cars.size()) {
                    throw new NumberFormatException();
                }
            }
        } catch (NumberFormatException e) {
            throw Reply.error(1, "座驾数据有误");
        }
        if (value(board) != value(stored)) {
            throw Reply.error(1, "座驾数据已变化");
        }
        return board;
    }

    private synchronized Object store(Req req, int[] board) {
        boards.put(req.user().getString("id"), board);
        List<String> out = new ArrayList<>();
        for (int level : board) {
            out.add(String.valueOf(level));
        }
        return out;
    }

    /** A car of level n is worth two of level n - 1. */
    private static long value(int[] board) {
        long sum = 0;
        for (int level : board) {
            sum += level == 0 ? 0 : 1L << (level - 1);
        }
        return sum;
    }

    private static String filled(Req req, String key, String message) {
        String value = req.str(key);
        if (value == null || value.trim().isEmpty()) {
            throw Reply.error(1, message);
        }
        return value.trim();
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private JSONObject ornament(long id, String type, String name, int colour, JSONObject... skus) {
        JSONObject ornament = new JSONObject(new LinkedHashMap<>());
        ornament.put("id", id);
        ornament.put("name", name);
        ornament.put("thumb", server.picture(colour));
        ornament.put("material", "chat".equals(type) ? server.ninePatch(colour) : "");
        ornament.put("type", type);
        ornament.put("description", name);
        JSONArray sku = new JSONArray();
        sku.addAll(java.util.Arrays.asList(skus));
        ornament.put("sku", sku);
        return ornament;
    }

    private static JSONObject sku(String id, int days, String money, String coin, String score) {
        JSONObject sku = new JSONObject(new LinkedHashMap<>());
        sku.put("id", id);
        sku.put("day", days + "天");
        sku.put("days", days);
        sku.put("money", money);
        sku.put("coin", coin);
        sku.put("score", score);
        return sku;
    }

    private JSONObject good(long id, String name, String score, String description, String detail, int colour) {
        JSONObject good = new JSONObject(new LinkedHashMap<>());
        good.put("id", id);
        good.put("name", name);
        good.put("thumb", server.picture(colour));
        good.put("description", description);
        good.put("detail", detail);
        good.put("score", score);
        return good;
    }
}

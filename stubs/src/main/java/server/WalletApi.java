// Part of the stand-in for the app's backend: coins, recharge, VIP, exchange, withdrawals, bills.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The endpoints of coins, recharge, VIP, exchange, withdrawals, bills.
 * <p>
 * Each user has three balances: coins (diamonds, bought and spent on calls, gifts and VIP), score
 * and votes (earnings, exchanged for coins or withdrawn). Every change is written to a ledger, and
 * each record list of the app reads one ledger. Orders paid with money are created unpaid: no
 * payment service can be reached, so nothing here marks them paid. Orders paid with coins ("0")
 * settle at once when the balance suffices. Money orders need the charge agreement first (1009).
 */
public class WalletApi implements AppServer.Module {
    /** Ledgers: "coin", "votes", "exchange", and the invite rewards "profit" and "charge". */
    public static final String COIN = "coin", VOTES = "votes", EXCHANGE = "exchange", PROFIT = "profit", CHARGE = "charge";

    /** Coin packages: id, coin, money (yuan), give. */
    public final List<JSONObject> chargeRules = new ArrayList<>();
    /** Pay methods offered for coin packages and for VIP plans: id, name, thumb. */
    public final List<JSONObject> chargePayList = new ArrayList<>();
    /**
     * Keeps each user's coins, score, votes, ledgers, orders, cash accounts, withdrawal records,
     * VIP expiry and agreement flag in maps, and changes them while holding this object's lock.
     * Endpoints and other modules change balances through addCoins, addVotes and addReward, and
     * each of these also puts a ledger entry at the front of its ledger. takeCoins and takeScore
     * refuse a negative amount or a short balance and leave everything unchanged. order settles a
     * VIP plan paid in coins at once, extending the expiry from whichever is later, now or the
     * current end. Every money order is stored as unpaid and returned through view, which builds
     * the Alipay, WeChat and Fuiou fields from its order number and amount; a money value of "30"
     * gives an orderAmt of "3000".
     */
    public final List<JSONObject> vipPayList = new ArrayList<>();
    /** VIP plans: id, name, coinMoney (yuan), coin (price in coins), days. */
    public final List<JSONObject> vipRules = new ArrayList<>();
    public final List<JSONObject> privileges = new ArrayList<>();
    /** Exchange rules: money votes give coin coins. */
    public final List<JSONObject> exchangeRules = new ArrayList<>();
    /** Withdrawal tax in percent and votes per yuan. */
    public String cashTake = "5";
    public String cashRate = "10";
    /** The WeChat app id and merchant (the app's manifest WX_APP_ID) and the merchant's signing key. */
    public String wxAppId = "wxsandbox", wxMchId = "1900000109", wxKey = "sandbox-merchant-key";

    private final Map<String, Long> coins = new HashMap<>();
    private final Map<String, Long> scores = new HashMap<>();
    private final Map<String, Long> votes = new HashMap<>();
    private final Map<String, Map<String, List<JSONObject>>> ledgers = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, List<JSONObject>> accounts = new HashMap<>();
    private final Map<String, List<JSONObject>> cashRecords = new HashMap<>();
    private final Map<String, Long> vipUntil = new HashMap<>();
    private final Set<String> agreed = new HashSet<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        chargeRules.add(rule("1", "60", "6", "0"));
        chargeRules.add(rule("2", "300", "30", "0"));
        chargeRules.add(rule("3", "980", "98", "20"));
        chargePayList.add(payMethod("1", "支付宝", 0x1677FF));
        chargePayList.add(payMethod("2", "微信支付", 0x07C160));
        vipPayList.add(payMethod("0", "钻石支付", 0x7E57C2));
        vipPayList.add(payMethod("1", "支付宝", 0x1677FF));
        vipPayList.add(payMethod("2", "微信支付", 0x07C160));
        vipRules.add(vipRule("1", "月度", "30", "300", 30));
        vipRules.add(vipRule("2", "季度", "78", "780", 90));
        vipRules.add(vipRule("3", "年度", "258", "2580", 365));
        privileges.add(privilege("专属标识", "昵称旁显示会员标识", 0xC0CA33));
        privileges.add(privilege("会员礼物", "赠送会员专属礼物", 0xFF7043));
        privileges.add(privilege("访客记录", "查看谁看过我", 0x26A69A));
        exchangeRules.add(rule("1", "10", "10", "0"));
        exchangeRules.add(rule("2", "100", "100", "0"));
        exchangeRules.add(rule("3", "500", "500", "0"));

        server.api("/v2/user/getAssetInfo", req -> {
            String uid = req.user().getString("id");
            JSONObject data = new JSONObject();
            data.put("coin", String.valueOf(coins(uid)));
            data.put("score", String.valueOf(score(uid)));
            data.put("votes", String.valueOf(votes(uid)));
            return data;
        });
        server.api("/v2/Wallet/withdrawInfo", req -> {
            JSONObject data = new JSONObject();
            // Earnings (votes) are paid to women; they are the ones who withdraw.
            data.put("can_withdraw", req.user().getIntValue("sex") == 2);
            return data;
        });

        // Recharge
        server.api("/v2/pay/getChargeRule", req -> {
            req.user();
            JSONObject data = new JSONObject();
            data.put("paylist", chargePayList);
            data.put("rule", chargeRules);
            return data;
        });
        server.api("/v2/pay/getChargeOrder", req -> order(req, "charge", false));
        server.api("/v2/pay_fy/getChargeOrder", req -> order(req, "charge", true));
        server.api("/v2/pay/getVipOrder", req -> order(req, "vip", false));
        server.api("/v2/pay_fy/getVipOrder", req -> order(req, "vip", true));
        server.api("/v2/pay/acceptChargeAgreement", req -> {
            agree(req.user().getString("id"));
            return Reply.ok(null, "已同意充值协议");
        });

        // VIP
        server.api("/v2/pay/getVipRule", req -> {
            JSONObject me = req.user();
            JSONObject data = new JSONObject();
            data.put("rule", vipRules);
            data.put("payList", vipPayList);
            data.put("privilegeList", privileges);
            JSONObject vip = new JSONObject();
            synchronized (this) {
                Long until = vipUntil.get(me.getString("id"));
                if (until != null && until < System.currentTimeMillis()) {
                    vipUntil.remove(me.getString("id"));
                    me.put("isVip", 0);
                    until = null;
                }
                vip.put("isVip", until == null ? 0 : 1);
                vip.put("endTime", until == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(until)));
            }
            data.put("vip", vip);
            return data;
        });

        // Exchange: votes for coins
        server.api("/v2/pay/getExchangeRule", req -> {
            req.user();
            JSONObject data = new JSONObject();
            data.put("rule", exchangeRules);
            return data;
        });
        server.api("/v2/pay/doExchange", req -> {
            String uid = req.user().getString("id");
            JSONObject rule = find(exchangeRules, req.need("ruleId"));
            if (rule == null) {
                throw Reply.error(1, "兑换规则不存在");
            }
            long cost = rule.getLongValue("money");
            long gain = rule.getLongValue("coin");
            synchronized (this) {
                if (votes(uid) < cost) {
                    throw Reply.error(1, "收益不足");
                }
                addVotes(uid, -cost, "兑换钻石");
                addCoins(uid, gain, "收益兑换");
                record(uid, EXCHANGE, cost + "收益兑换" + gain + "钻石", "+" + gain);
            }
            return Reply.ok(null, "兑换成功");
        });

        // Withdrawal and accounts
        server.api("/v2/pay/cashConfig", req -> {
            req.user();
            JSONObject data = new JSONObject();
            data.put("cashTake", cashTake);
            data.put("cashRate", cashRate);
            return data;
        });
        server.api("/v2/pay/getCashAccount", req -> {
            JSONObject data = new JSONObject();
            data.put("cashAccount", accounts(req.user().getString("id")));
            return data;
        });
        server.api("/v2/pay/setCashAccount", req -> {
            String uid = req.user().getString("id");
            int type = req.num("type", 0);
            String name = req.need("name");
            String account = type == 2 ? name : req.need("account");
            if (type != 1 && type != 2 && type != 3) {
                throw Reply.error(1, "账户类型错误");
            }
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("id", String.valueOf(nextId.getAndIncrement()));
            entry.put("type", type);
            entry.put("name", name);
            entry.put("account", account);
            entry.put("accountBank", type == 3 ? req.need("accountBank") : "");
            synchronized (this) {
                accounts.computeIfAbsent(uid, k -> new ArrayList<>()).add(entry);
            }
            return Reply.ok(null, "添加成功");
        });
        server.api("/v2/pay/delCashAccount", req -> {
            String uid = req.user().getString("id");
            String id = req.need("accountId");
            synchronized (this) {
                if (!accounts.computeIfAbsent(uid, k -> new ArrayList<>()).removeIf(a -> id.equals(a.getString("id")))) {
                    throw Reply.error(1, "账户不存在");
                }
            }
            return Reply.ok(null, "删除成功");
        });
        server.api("/v2/pay/setCash", req -> {
            String uid = req.user().getString("id");
            BigDecimal money;
            try {
                money = new BigDecimal(req.need("money"));
            } catch (NumberFormatException e) {
                throw Reply.error(1, "金额错误");
            }
            if (money.signum() <= 0) {
                throw Reply.error(1, "请输入提现金额");
            }
            String accountId = req.need("accountId");
            long cost = money.multiply(new BigDecimal(cashRate)).setScale(0, RoundingMode.HALF_UP).longValue();
            synchronized (this) {
                if (find(accounts(uid), accountId) == null) {
                    throw Reply.error(1, "请选择提现账户");
                }
                if (votes(uid) < cost) {
                    throw Reply.error(1, "可提现收益不足");
                }
                addVotes(uid, -cost, "提现");
                JSONObject cash = new JSONObject(new LinkedHashMap<>());
                cash.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
                cash.put("accountId", accountId);
                cash.put("votes", String.valueOf(cost));
                cash.put("addtimeText", now());
                cash.put("status", 0);
                cash.put("statusText", "审核中");
                cashRecords.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, cash);
            }
            return Reply.ok(null, "提现申请已提交");
        });
        server.api("/v2/pay/getCashRecord", req -> req.listPage(cashRecords(req.user().getString("id")), 20));

        // Bills
        server.api("/v2/pay/getCoinRecord", req -> req.listPage(ledger(req.user().getString("id"), COIN), 20));
        server.api("/v2/Invite/getCoinRecord", req -> req.listPage(ledger(req.user().getString("id"), COIN), 20));
        server.api("/v2/pay/getVotesRecord", req -> req.listPage(ledger(req.user().getString("id"), VOTES), 20));
        server.api("/v2/pay/getExchangeRecord", req -> req.listPage(ledger(req.user().getString("id"), EXCHANGE), 20));
        server.api("/v2/invite/getProfitRecord", req -> req.listPage(ledger(req.user().getString("id"), PROFIT), 20));
        server.api("/v2/invite/getChargeRecord", req -> req.listPage(ledger(req.user().getString("id"), CHARGE), 20));
    }

    /**
     * A charge or VIP order. Pay type "0" (coins) settles a VIP plan at once; every other pay type
     * needs the charge agreement and leaves an unpaid order for the payment service.
     */
    private Object order(Req req, String kind, boolean fuiou) {
        JSONObject me = req.user();
        String uid = me.getString("id");
        String payType = req.need("payType");
        JSONObject rule = find(kind.equals("vip") ? vipRules : chargeRules, req.need("ruleId"));
        if (rule == null) {
            throw Reply.error(1, kind.equals("vip") ? "会员套餐不存在" : "充值套餐不存在");
        }
        if (payType.equals("0")) {
            if (!kind.equals("vip") || fuiou) {
                throw Reply.error(1, "不支持的支付方式");
            }
            long price = rule.getLongValue("coin");
            synchronized (this) {
                if (!takeCoins(uid, price, "开通" + rule.getString("name") + "会员")) {
                    throw Reply.error(1, "钻石余额不足，请先充值");
                }
                long from = Math.max(System.currentTimeMillis(), vipUntil.getOrDefault(uid, 0L));
                vipUntil.put(uid, from + rule.getLongValue("days") * 24L * 3600 * 1000);
                me.put("isVip", 1);
                JSONObject order = newOrder(uid, kind, rule.getString("id"), payType, rule.getString("coin"), goodsName(kind, rule));
                order.put("status", "paid");
                return Reply.ok(view(order), "开通成功");
            }
        }
        synchronized (this) {
            if (!agreed.contains(uid)) {
                throw Reply.error(1009, "充值前请阅读并同意《充值协议》");
            }
            String money = kind.equals("vip") ? rule.getString("coinMoney") : rule.getString("money");
            return view(newOrder(uid, kind, rule.getString("id"), payType, money, goodsName(kind, rule)));
        }
    }

    /** An unpaid money order for something another module sells (an ornament), as the app reads it. */
    public synchronized JSONObject unpaidOrder(String uid, String kind, String itemId, String payType, String money, String goodsName) {
        return view(newOrder(uid, kind, itemId, payType, money, goodsName));
    }

    private static String goodsName(String kind, JSONObject rule) {
        return kind.equals("vip") ? rule.getString("name") + "会员" : rule.getString("coin") + "钻石";
    }

    private JSONObject newOrder(String uid, String kind, String ruleId, String payType, String money, String goodsName) {
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId.getAndIncrement());
        order.put("uid", uid);
        order.put("kind", kind);
        order.put("ruleId", ruleId);
        order.put("payType", payType);
        order.put("money", money);
        order.put("status", "unpaid");
        order.put("createTime", now());
        order.put("goodsName", goodsName);
        orders.add(order);
        return order;
    }

    /** The order as the app reads it (OrderEntity): the Alipay order string, WeChat's pay request, the Fuiou fields. */
    private JSONObject view(JSONObject order) {
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        int yuan = new BigDecimal(order.getString("money")).intValue();
        out.put("money", order.getString("payType").equals("0") ? 0 : yuan);
        out.put("couponMoney", 0);
        out.put("orderNo", order.getString("orderNo"));
        // The Alipay order string carries no app_id, sign_type or sign, although Alipay's app
        // payment requires all three, so the Alipay SDK would not accept it as a payable order.
        out.put("orderInfoAlipay", "biz_content=" + java.net.URLEncoder.encode(
                "{\"out_trade_no\":\"" + order.getString("orderNo") + "\",\"total_amount\":\"" + order.getString("money")
                        + "\",\"subject\":\"" + order.getString("goodsName") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}",
                java.nio.charset.StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + server.url() + "/web/pay_notify.html"
                + "&timestamp=" + now().replace(" ", "+") + "&version=1.0");
        // WeChat Pay (APP): WeChat's server can't be reached for a prepay id, so the order number stands for it.
        out.put("appId", wxAppId);
        out.put("partnerId", wxMchId);
        out.put("prepayId", "wx" + order.getString("orderNo"));
        out.put("packageValue", "Sign=WXPay");
        out.put("nonceStr", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        out.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.put("sign", md5("appid=" + wxAppId + "&noncestr=" + out.getString("nonceStr") + "&package=Sign=WXPay&partnerid="
                + wxMchId + "&prepayid=" + out.getString("prepayId") + "&timestamp=" + out.getString("timeStamp") + "&key=" + wxKey));
        out.put("orderDate", order.getString("orderNo").substring(0, 8));
        out.put("orderAmt", String.valueOf(yuan * 100L));
        out.put("goodsName", order.getString("goodsName"));
        out.put("goodsDetail", order.getString("goodsName"));
        out.put("orderTmStart", order.getString("orderNo").substring(0, 14));
        out.put("orderTmEnd", "");
        out.put("order_token", order.getString("orderNo"));
        JSONObject config = new JSONObject(new LinkedHashMap<>());
        config.put("fy_mch_id", "");
        config.put("fy_sub_mch_id", "");
        config.put("wx_appid", "");
        config.put("pageNotifyUrl", server.url() + "/web/pay_notify.html");
        config.put("backNotifyUrl", server.url() + "/web/pay_notify.html");
        out.put("config", config);
        return out;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032X", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Balances other modules use (calls charge coins and pay votes, gifts move coins to votes).

    public synchronized long coins(String uid) {
        return coins.getOrDefault(uid, 0L);
    }

    public synchronized long score(String uid) {
        return scores.getOrDefault(uid, 0L);
    }

    public synchronized long votes(String uid) {
        return votes.getOrDefault(uid, 0L);
    }

    /** Adds (or with a negative delta takes) score. */
    public synchronized void addScore(String uid, long delta) {
        scores.put(uid, score(uid) + delta);
    }

    /** Takes the score (store purchases, goods); false, and nothing taken, when the user has less. */
    public synchronized boolean takeScore(String uid, long amount) {
        if (amount < 0 || score(uid) < amount) {
            return false;
        }
        addScore(uid, -amount);
        return true;
    }

    /** Adds (or with a negative delta takes) coins and writes the coin ledger. */
    public synchronized void addCoins(String uid, long delta, String title) {
        coins.put(uid, coins(uid) + delta);
        record(uid, COIN, title, signed(delta));
    }

    public synchronized void addCoins(String uid, long delta) {
        addCoins(uid, delta, delta >= 0 ? "系统赠送" : "系统扣除");
    }

    /** Adds coins; a negative amount takes them away, down to no lower than nothing. */
    public synchronized void credit(String uid, long amount) {
        addCoins(uid, Math.max(amount, -coins(uid)));
    }

    /** Takes {@code amount} coins; a balance short of it ends the request with "金币不足". */
    public synchronized void debit(String uid, long amount) {
        if (!takeCoins(uid, amount)) {
            throw Reply.error(1, "金币不足");
        }
    }

    /** Takes the coins; false, and nothing taken, when the user has fewer. */
    public synchronized boolean takeCoins(String uid, long amount, String title) {
        if (amount < 0 || coins(uid) < amount) {
            return false;
        }
        addCoins(uid, -amount, title);
        return true;
    }

    public synchronized boolean takeCoins(String uid, long amount) {
        return takeCoins(uid, amount, "消费");
    }

    /** Adds (or takes) votes, the user's earnings, and writes the votes ledger. */
    public synchronized void addVotes(String uid, long delta, String title) {
        votes.put(uid, votes(uid) + delta);
        record(uid, VOTES, title, signed(delta));
    }

    public synchronized void addVotes(String uid, long delta) {
        addVotes(uid, delta, "社交奖励");
    }

    /** An invite reward in votes, listed under "profit" (earnings share) or "charge" (recharge share). */
    public synchronized void addReward(String uid, String ledger, long delta, String title) {
        votes.put(uid, votes(uid) + delta);
        record(uid, ledger, title, signed(delta));
    }

    /** The user's orders, oldest first (kind, ruleId, payType, money, status "unpaid"/"paid"). */
    public synchronized List<JSONObject> orders(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getString("uid").equals(uid)) {
                out.add(order);
            }
        }
        return out;
    }

    /** The user has accepted the charge agreement: money orders are no longer refused with 1009. */
    public synchronized void agree(String uid) {
        agreed.add(uid);
    }

    public synchronized boolean agreed(String uid) {
        return agreed.contains(uid);
    }

    /** One ledger of the user, newest first. */
    public synchronized List<JSONObject> ledger(String uid, String name) {
        return new ArrayList<>(ledgers.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(name, k -> new ArrayList<>()));
    }

    public synchronized List<JSONObject> accounts(String uid) {
        return new ArrayList<>(accounts.computeIfAbsent(uid, k -> new ArrayList<>()));
    }

    public synchronized List<JSONObject> cashRecords(String uid) {
        return new ArrayList<>(cashRecords.computeIfAbsent(uid, k -> new ArrayList<>()));
    }

    private void record(String uid, String ledger, String title, String amount) {
        JSONObject entry = new JSONObject(new LinkedHashMap<>());
        entry.put("id", String.valueOf(nextId.getAndIncrement()));
        entry.put("title", title);
        entry.put("amount", amount);
        entry.put("addtimeText", now());
        ledgers.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(ledger, k -> new ArrayList<>()).add(0, entry);
    }

    private static String signed(long delta) {
        return delta >= 0 ? "+" + delta : String.valueOf(delta);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject rule(String id, String coin, String money, String give) {
        JSONObject rule = new JSONObject(new LinkedHashMap<>());
        rule.put("id", id);
        rule.put("coin", coin);
        rule.put("money", money);
        rule.put("give", give);
        return rule;
    }

    private JSONObject payMethod(String id, String name, int colour) {
        JSONObject pay = new JSONObject(new LinkedHashMap<>());
        pay.put("id", id);
        pay.put("name", name);
        pay.put("thumb", server.picture(colour));
        return pay;
    }

    private static JSONObject vipRule(String id, String name, String coinMoney, String coin, int days) {
        JSONObject rule = new JSONObject(new LinkedHashMap<>());
        rule.put("id", id);
        rule.put("name", name);
        rule.put("coinMoney", coinMoney);
        rule.put("coin", coin);
        rule.put("days", days);
        return rule;
    }

    private JSONObject privilege(String title, String desc, int colour) {
        JSONObject privilege = new JSONObject(new LinkedHashMap<>());
        privilege.put("icon", server.picture(colour));
        privilege.put("title", title);
        privilege.put("desc", desc);
        return privilege;
    }
}

// Part of the stand-in for the app's backend: invitations, team, guild.
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of invitations, team, guild.
 * <p>
 * Each user gets an invite code the first time one is asked for; it is kept on the user as
 * {@code inviteCode}. Who invited whom is MainApi's {@code inviters} (filled when a code is
 * entered). A user's direct members are those who entered their code; the team is the direct
 * members, theirs, and so on. Levels 0-3 are the users' {@code userLevel}; a level 2 or 3 user may
 * set the level of team members below their own, a level 3 user may mark members as reduced.
 * Rewards are read from the wallet's reward ledgers ("profit" from chats and gifts, "charge" from
 * recharges), recharges from the wallet's paid charge orders.
 */
public class InviteApi implements AppServer.Module {
    public static final String[] LEVEL_NAMES = {"会员", "超级会员", "运营商", "合伙人"};
    /** The share of invitees' gift income and of their recharges, in percent, by level. */
    public final int[] giftDivision = {10, 15, 20, 25};
    public final int[] chargeDivision = {5, 10, 15, 20};
    /** The poster picture behind the invite QR code (an address; a plain picture unless set). */
    public String poster;
    /** Team members marked as reduced. */
    public final Set<String> reduced = new HashSet<>();
    /** Guild applications by uid: name, idCard, mobile, teamName, teamNums, thumb, status (0 pending, 1 passed, 2 refused), reason. */
    public final Map<String, JSONObject> guilds = new LinkedHashMap<>();

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        poster = server.picture(0xB3E5FC);
        // "/v2/invite/getCode" and "/v2/Invite/getCode" are one path: the invite page and the team
        // page each read their part.
        server.api("/v2/invite/getCode", req -> {
            JSONObject me = req.user();
            String uid = me.getString("id");
            String code = code(me);
            int level = level(me);
            List<String> direct = direct(uid);
            String today = today();
            int todayCount = 0;
            for (String member : direct) {
                Long at = main().invitedAt.get(member);
                if (at != null && day(at).equals(today)) {
                    todayCount++;
                }
            }
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            data.put("code", code);
            data.put("url", inviteUrl(code));
            data.put("image", poster);
            data.put("inviteCount", String.valueOf(direct.size()));
            data.put("inviteTodayCount", String.valueOf(todayCount));
            long profit = ledgerSum(uid, WalletApi.PROFIT, null), charge = ledgerSum(uid, WalletApi.CHARGE, null);
            data.put("reward", String.valueOf(profit + charge));
            data.put("rewardAudit", String.valueOf(ledgerSum(uid, WalletApi.PROFIT, today) + ledgerSum(uid, WalletApi.CHARGE, today)));
            data.put("rule", "好友充值，你得" + chargeDivision[level] + "%奖励；好友收到礼物，你得" + giftDivision[level] + "%奖励。当日奖励次日到账。");
            data.put("chargeDivision", chargeDivision[level] + "%");
            data.put("giftDivision", giftDivision[level] + "%");
            data.put("avatar", me.getString("avatar"));
            data.put("userLevel", String.valueOf(level));
            data.put("userLevelName", LEVEL_NAMES[level]);
            data.put("rewardChat", String.valueOf(profit));
            BigDecimal total = BigDecimal.ZERO, todayTotal = BigDecimal.ZERO;
            for (String member : team(uid).keySet()) {
                total = total.add(recharged(member, null));
                todayTotal = todayTotal.add(recharged(member, today));
            }
            data.put("teamRecharge", total.toPlainString());
            data.put("teamRechargeToday", todayTotal.toPlainString());
            data.put("isChangeReduced", level == 3 ? 1 : 0);
            data.put("isChangeLevel", level >= 2 ? 1 : 0);
            return data;
        });
        // The invite list and the team page's 团队 tab: the whole team (those registered within the
        // team page's dates, if it sends any).
        server.api("/v2/Invite/getInviteList", req -> {
            JSONObject me = req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Boolean> member : team(me.getString("id")).entrySet()) {
                if (registeredWithin(req, member.getKey())) {
                    rows.add(row(me, member.getKey(), member.getValue()));
                }
            }
            return req.listPage(rows, 20);
        });
        // The team page's 直推 tab: the direct members (registered within its dates, if any).
        server.api("/v2/Invite/getTeamList", req -> {
            JSONObject me = req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (String member : direct(me.getString("id"))) {
                if (registeredWithin(req, member)) {
                    rows.add(row(me, member, true));
                }
            }
            return req.listPage(rows, 20);
        });
        server.api("/v2/invite/change_level", req -> {
            JSONObject me = req.user();
            if (level(me) < 2) {
                throw Reply.error(1, "没有修改等级的权限");
            }
            JSONObject target = member(me, req.need("target_uid"));
            int level = req.num("target_level", -1);
            if (level < 0 || level >= level(me)) {
                throw Reply.error(1, "只能设置低于自己的等级");
            }
            target.put("userLevel", String.valueOf(level));
            return Reply.ok(null, "已设为" + LEVEL_NAMES[level]);
        });
        server.api("/v2/invite/change_reduced", req -> {
            JSONObject me = req.user();
            if (level(me) != 3) {
                throw Reply.error(1, "没有权限");
            }
            JSONObject target = member(me, req.need("target_uid"));
            synchronized (this) {
                if (reduced.remove(target.getString("id"))) {
                    return Reply.ok(null, "已取消降档");
                }
                reduced.add(target.getString("id"));
            }
            return Reply.ok(null, "已降档");
        });
        server.api("/v2/common/getShareInfo", req -> {
            JSONObject me = req.user();
            String code = code(me);
            JSONObject shareData = req.fields.getJSONObject("shareData");
            String url = inviteUrl(code);
            if (shareData != null && shareData.getString("dynamicId") != null) {
                url += "&dynamicId=" + shareData.getString("dynamicId");
            }
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            data.put("text", me.getString("userNickname") + "邀请你一起来玩");
            data.put("desc", "注册时填写邀请码" + code);
            data.put("url", url);
            return data;
        });

        // Guild applications
        server.api("/v2/user/getTeamStatus", req -> {
            JSONObject application;
            synchronized (this) {
                application = guilds.get(req.user().getString("id"));
            }
            JSONObject data = new JSONObject(new LinkedHashMap<>());
            data.put("status", application == null ? -1 : application.getIntValue("status"));
            data.put("reason", application == null ? "" : application.getString("reason"));
            return data;
        });
        server.api("/v2/user/teamApply", req -> {
            String uid = req.user().getString("id");
            JSONObject application = new JSONObject(new LinkedHashMap<>());
            for (String field : new String[]{"name", "idCard", "mobile", "teamName", "teamNums"}) {
                application.put(field, req.str(field) == null ? "" : req.str(field).trim());
            }
            if (application.getString("name").isEmpty()) {
                throw Reply.error(1, "请填写公会名称");
            }
            if (!application.getString("mobile").matches("1\\d{10}")) {
                throw Reply.error(1, "请填写正确的手机号");
            }
            String thumb = req.need("thumb");
            String prefix = server.url() + "/files/";
            if (server.file(thumb.startsWith(prefix) ? thumb.substring(prefix.length()) : thumb) == null) {
                throw Reply.error(1, "文件未上传");
            }
            application.put("thumb", thumb);
            application.put("status", 0);
            application.put("reason", "");
            synchronized (this) {
                JSONObject previous = guilds.get(uid);
                if (previous != null && previous.getIntValue("status") != 2) {
                    throw Reply.error(1, previous.getIntValue("status") == 0 ? "申请审核中" : "已加入公会");
                }
                guilds.put(uid, application);
            }
            return Reply.ok(null, "申请已提交");
        });
    }

    /** The user's invite code, made the first time it is asked for. */
    public synchronized String code(JSONObject user) {
        String code = user.getString("inviteCode");
        while (code == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = sb.toString();
            for (JSONObject other : server.users.all()) {
                if (code.equalsIgnoreCase(other.getString("inviteCode"))) {
                    code = null;
                }
            }
        }
        user.put("inviteCode", code);
        return code;
    }

    /** Those who entered the user's code, last linked first. */
    public List<String> direct(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (main().inviters) {
            for (Map.Entry<String, String> link : main().inviters.entrySet()) {
                if (uid.equals(link.getValue()) && server.users.byId(link.getKey()) != null) {
                    out.add(0, link.getKey());
                }
            }
        }
        return out;
    }

    /** The whole team below the user, level by level; the value tells a direct member. */
    public Map<String, Boolean> team(String uid) {
        Map<String, Boolean> team = new LinkedHashMap<>();
        List<String> level = direct(uid);
        boolean first = true;
        while (!level.isEmpty()) {
            List<String> next = new ArrayList<>();
            for (String member : level) {
                if (!member.equals(uid) && !team.containsKey(member)) {
                    team.put(member, first);
                    next.addAll(direct(member));
                }
            }
            level = next;
            first = false;
        }
        return team;
    }

    /** A team member as a list row: the invite list's and the team page's fields. */
    private JSONObject row(JSONObject me, String uid, boolean isDirect) {
        JSONObject user = server.users.byId(uid);
        WalletApi wallet = server.module(WalletApi.class);
        JSONObject userInfo = server.view(user, me);
        userInfo.put("isDirect", isDirect);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("userInfo", userInfo);
        row.put("coin", String.valueOf(wallet.coins(uid)));
        long gained = 0, earned = 0, calls = 0;
        for (JSONObject entry : wallet.ledger(uid, WalletApi.COIN)) {
            gained += Math.max(0, amount(entry));
        }
        for (JSONObject entry : wallet.ledger(uid, WalletApi.VOTES)) {
            if ("社交奖励".equals(entry.getString("title"))) {
                earned += Math.max(0, amount(entry));
            }
        }
        for (CallApi.Conversation call : server.module(CallApi.class).conversations()) {
            if (call.payee.equals(uid)) {
                calls += call.charged;
            }
        }
        row.put("totalCoin", String.valueOf(gained));
        row.put("giftVotes", String.valueOf(Math.max(0, earned - calls)));
        row.put("callVotes", String.valueOf(calls));
        row.put("count", String.valueOf(direct(uid).size()));
        row.put("reward_chat_total", String.valueOf(ledgerSum(uid, WalletApi.PROFIT, null)));
        row.put("reward_charge_total", String.valueOf(ledgerSum(uid, WalletApi.CHARGE, null)));
        long teamReward = 0;
        for (String member : team(uid).keySet()) {
            teamReward += ledgerSum(member, WalletApi.PROFIT, null) + ledgerSum(member, WalletApi.CHARGE, null);
        }
        row.put("reward_team", String.valueOf(teamReward));
        row.put("recharge_today", recharged(uid, today()).toPlainString());
        row.put("recharge_total", recharged(uid, null).toPlainString());
        return row;
    }

    /** The user registered on or after startDate and on or before endDate (days as yyyy-M-d; a missing or empty one sets no bound). */
    private boolean registeredWithin(Req req, String uid) throws ParseException {
        String day = server.users.byId(uid).getString("createTime").substring(0, 10);
        String start = req.str("startDate"), end = req.str("endDate");
        return (start == null || start.isEmpty() || day.compareTo(pickedDay(start)) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(pickedDay(end)) <= 0);
    }

    /** A day as the team page sends it (yyyy-M-d, not zero-padded) in the yyyy-MM-dd of the records. */
    private static String pickedDay(String picked) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(picked));
    }

    /** A member of the user's team, or the error. */
    private JSONObject member(JSONObject me, String uid) {
        JSONObject target = server.users.byId(uid);
        if (target == null || !team(me.getString("id")).containsKey(uid)) {
            throw Reply.error(1, "不是你的团队成员");
        }
        return target;
    }

    private static int level(JSONObject user) {
        int level = user.getIntValue("userLevel");
        return Math.max(0, Math.min(LEVEL_NAMES.length - 1, level));
    }

    private String inviteUrl(String code) {
        return server.url() + "/web/invite.html?code=" + code;
    }

    /** The rewards in one ledger, of one day (yyyy-MM-dd) or of all time (null). */
    private long ledgerSum(String uid, String ledger, String day) {
        long sum = 0;
        for (JSONObject entry : server.module(WalletApi.class).ledger(uid, ledger)) {
            if (day == null || entry.getString("addtimeText").startsWith(day)) {
                sum += amount(entry);
            }
        }
        return sum;
    }

    /** The money (yuan) of the user's paid recharges, of one day or of all time. */
    private BigDecimal recharged(String uid, String day) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject order : server.module(WalletApi.class).orders(uid)) {
            if ("charge".equals(order.getString("kind")) && "paid".equals(order.getString("status"))
                    && (day == null || order.getString("createTime").startsWith(day))) {
                sum = sum.add(new BigDecimal(order.getString("money")));
            }
        }
        return sum;
    }

    private static long amount(JSONObject entry) {
        return Long.parseLong(entry.getString("amount").replace("+", ""));
    }

    private MainApi main() {
        return server.module(MainApi.class);
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static String day(long at) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
    }
}

// Stands in for the app's own server: accounts, SMS codes, the profile and store binding,
// messages, VIP cards, points, the points shop and house locks (see Server).
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Server.*;

/**
 * Only static members: register binds the account routes and the helpers below serve them; the
 * private constructor means no instance is made.
 */
final class Accounts {

    /** Points a new user starts with: enough for the cheaper goods, not for the member goods. */
    static final int GIFT = 100;
    /** Total points the member goods need. */
    static final int MEMBER_GOODS = 200;

    private Accounts() {
    }

    /**
     * Each handler returns either a bare value or a Reply carrying its own code and message, and
     * rejects a request by throwing what fail or new Fail builds.
     */
    static void register() {
        on("/config/android/get", q -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("android_version", androidVersion);
            // The download address joins the host the request names with the stored path, so it
            // follows whatever host the client used to reach the server.
            m.put("android_app", "http://" + q.host + str(data, "android_app"));
            return m;
        });
        on("/protocol/get", q -> Map.of("value", str(data, "agreement")));
        on("/question/get", q -> Map.of("value", str(data, "question")));

        // The flag picks the rule sendCode applies: false needs a number no user has yet, true
        // needs one already registered.
        on("/regist/send/sms/code", q -> sendCode(q.p("mobile"), false));
        on("/send/sms/code", q -> sendCode(q.p("mobile"), true));
        // Format, uniqueness and password are checked before checkCode, so a form rejected early
        // leaves the sent code unused and valid for the next try.
        on("/mobile/regist", q -> {
            String mobile = q.p("mobile");
            if (!isPhone(mobile)) {
                throw fail("手机号格式不正确");
            }
            if (userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            if (q.p("password").isEmpty()) {
                throw fail("密码不能为空");
            }
            checkCode(mobile, q.p("smsCode"));
            User u = new User();
            u.id = id();
            u.mobile = mobile;
            u.password = q.p("password");
            // The default name appends the number from its eighth digit on: for 13812345678 the
            // suffix is 5678.
            u.realname = "经纪人" + mobile.substring(7);
            users.add(u);
            // New users get GIFT points here; 100 alone is less than MEMBER_GOODS (200).
            addScore(u, GIFT, "新用户注册赠送");
            // Each entry of the welcome data becomes one message to the new user.
            for (JsonObject m : all("welcome")) {
                message(u, str(m, "projectName"), str(m, "content"));
            }
            return new Reply("200", "注册成功", null);
        });
        on("/login", q -> {
            User u = userByMobile(q.p("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (!u.password.equals(q.p("password"))) {
                throw fail("密码错误");
            }
            // Tokens are random UUIDs without dashes (32 hex characters); older tokens of the same
            // user stay in the map, so several logins can be active at once.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            JsonObject o = userJson(u);
            o.addProperty("token", token);
            return new Reply("200", "登录成功", o);
        });
        on("/logout", q -> {
            // The returned user is unused; the call is made for the check it does, and the token
            // removed is the one this request carried.
            q.user();
            tokens.remove(q.token);
            return new Reply("200", "退出成功", null);
        });
        on("/password/retrieve", q -> {
            User u = userByMobile(q.p("mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (q.p("newPassword").isEmpty()) {
                throw fail("新密码不能为空");
            }
            checkCode(u.mobile, q.p("code"));
            u.password = q.p("newPassword");
            // All tokens of this user are dropped, matched by object identity, so every session
            // must log in again with the new password.
            tokens.values().removeIf(t -> t == u);
            return new Reply("200", "密码重置成功", null);
        });
        on("/person/password/modify", q -> {
            User u = q.user();
            if (!u.password.equals(q.p("password"))) {
                throw fail("原密码错误");
            }
            if (q.p("newPassword").isEmpty()) {
                throw fail("新密码不能为空");
            }
            u.password = q.p("newPassword");
            tokens.values().removeIf(t -> t == u);
            return new Reply("200", "修改密码成功", null);
        });
        on("/person/mobile/modify", q -> {
            User u = q.user();
            String mobile = q.p("newMobile");
            if (!isPhone(mobile)) {
                throw fail("手机号格式不正确");
            }
            if (userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            // The code is looked up under the new number; since that number must be unregistered,
            // only the registration send route can have issued it.
            checkCode(mobile, q.p("code"));
            u.mobile = mobile;
            return new Reply("200", "修改手机号成功", null);
        });
        on("/person/get", q -> userJson(q.user()));
        on("/person/modify", q -> {
            User u = q.user();
            String code = q.p("storeCode");
            if (code.isEmpty()) {
                throw fail("门店码不能为空");
            }
            JsonObject store = find("stores", "storeCode", code);
            if (store == null) {
                throw fail("门店码不存在");
            }
            // Binding a store for the first time, or binding the same code again, keeps the
            // customers.
            if (!u.storeCode.isEmpty() && !u.storeCode.equals(code)) {
                // 更换门店后原门店的客户信息清空
                customers.removeIf(c -> c.uid.equals(u.id));
            }
            u.storeCode = code;
            u.storeName = str(store, "storeName");
            // serialNumber is overwritten on every call with whatever the form sends.
            u.serialNumber = q.p("serialNumber");
            return new Reply("200", "更新成功", userJson(u));
        });

        on("/message/count", q -> {
            User u = q.user();
            // Counts this user's unread messages (status "0") and returns the count as a long.
            return messages.stream().filter(m -> m.uid.equals(u.id) && m.status.equals("0")).count();
        });
        on("/message/get", q -> {
            User u = q.user();
            List<Message> list = new ArrayList<>();
            for (Message m : messages) {
                if (m.uid.equals(u.id)) {
                    // Inserting at the front reverses the stored order, so the last stored message
                    // comes first.
                    list.add(0, m);
                }
            }
            return list;
        });
        on("/message/read", q -> {
            User u = q.user();
            // Another user's message id is reported as missing, the same as an unknown id; reading
            // twice just sets status "1" again.
            Message m = messages.stream().filter(x -> x.uid.equals(u.id) && x.id.equals(q.p("id"))).findFirst()
                    .orElseThrow(() -> new Fail(ID_MISS, "消息不存在"));
            m.status = "1";
            return m;
        });

        on("/vip/record/add", q -> {
            User u = q.user();
            String name = q.p("userRealname"), no = q.p("no");
            if (name.isEmpty() || no.isEmpty()) {
                throw fail("姓名和卡号不能为空");
            }
            // The card number must not belong to any other user; resubmitting one's own number
            // passes, and the name entered replaces realname.
            if (users.stream().anyMatch(x -> x != u && x.vipNo.equals(no))) {
                throw fail("该会员卡已被使用");
            }
            u.realname = name;
            u.vipNo = no;
            u.vipStatus = 1;
            return new Reply("200", "会员卡申请成功", u.vipStatus);
        });
        on("/user/vip/add", q -> {
            User u = q.user();
            // Unless the user already holds a card, activation needs one of their reports with
            // verifyStatus "4"; the card number is then the user id padded with zeros to eight
            // digits, so id 42 gives 00000042.
            if (u.vipStatus != 1) {
                if (reports.stream().noneMatch(r -> r.uid.equals(u.id) && r.verifyStatus.equals("4"))) {
                    throw fail("暂无成交客户,不能激活会员卡");
                }
                u.vipStatus = 1;
                u.vipNo = String.format("%08d", Integer.parseInt(u.id));
            }
            // realname changes only when a value is sent and it is not the literal text null.
            if (!q.p("realname").isEmpty() && !q.p("realname").equals("null")) {
                u.realname = q.p("realname");
            }
            return new Reply("200", "激活成功", userJson(u));
        });
        on("/vip/score/record/get", q -> {
            User u = q.user();
            String status = q.p("status");
            Map<String, ScoreGroup> months = new LinkedHashMap<>();
            // Walking backwards lists records newest first and makes the first month met the
            // newest, which LinkedHashMap keeps as the output order.
            for (int i = scores.size() - 1; i >= 0; i--) {
                Score s = scores.get(i);
                if (s.uid.equals(u.id)) {
                    // The first seven characters of optTime form the month key.
                    ScoreGroup g = months.computeIfAbsent(s.optTime.substring(0, 7), ScoreGroup::new);
                    if (s.value > 0) {
                        g.obtainNum += s.value;
                    } else {
                        // Spent records carry negative values, so subtracting makes useNum
                        // positive; a zero value counts here as spent.
                        g.useNum -= s.value;
                    }
                    // Totals take every record of the month; the filter only picks which records
                    // are listed: "0" gains, "1" spends, empty all. A month with +100 and -30
                    // under status "1" gives obtainNum 100, useNum 30 and only the -30 record.
                    if (status.isEmpty() || status.equals(s.value > 0 ? "0" : "1")) {
                        g.scoreRecordList.add(s);
                    }
                }
            }
            List<ScoreGroup> list = new ArrayList<>(months.values());
            // Months whose records were all filtered out are dropped, totals and all.
            list.removeIf(g -> g.scoreRecordList.isEmpty());
            return list;
        });

        on("/goods/list", q -> {
            q.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all("goods")) {
                // Goods with a grade field are the member goods; they are left out of the list,
                // along with goods whose status is "0".
                if (!g.has("grade") && !str(g, "status").equals("0")) {
                    list.add(g);
                }
            }
            return list;
        });
        on("/goods/detail", q -> {
            q.user();
            JsonObject g = find("goods", "id", q.p("id"));
            // A missing or withdrawn item still answers with code "200", with a message and no
            // data.
            return g == null || str(g, "status").equals("0") ? new Reply("200", "商品已下架", null) : g;
        });
        on("/goods/order/add", q -> {
            User u = q.user();
            JsonObject g = find("goods", "id", q.p("goodsId"));
            if (g == null || str(g, "status").equals("0")) {
                throw fail("对不起,商品已下架!");
            }
            // The chosen standard must equal one entry of the item's comma-separated standard
            // field exactly.
            if (!Arrays.asList(str(g, "standard").split(",")).contains(q.p("goodsStandard"))) {
                throw fail("请选择商品规格!");
            }
            int num = number(q.p("num"), 0);
            if (num < 1) {
                throw fail("兑换数量不正确");
            }
            // Member goods depend on totalScoreNum, not the spendable scoreNum, so a user holding
            // only the 100 gift points is refused here.
            if (g.has("grade") && u.totalScoreNum < MEMBER_GOODS) {
                throw fail("累计积分达200分以上会员专享哦!");
            }
            if (q.p("username").isEmpty() || !isPhone(q.p("mobile")) || q.p("address").isEmpty()) {
                throw fail("请填写完整的收货信息");
            }
            // Cost is count times unit points: 3 of an item priced "50" cost 150, which must not
            // exceed scoreNum.
            int cost = num * number(str(g, "score"), 0);
            if (u.scoreNum < cost) {
                throw fail("积分不足");
            }
            // The negative amount records the spend under the item's name before the order is
            // stored.
            addScore(u, -cost, "兑换商品：" + str(g, "name"));
            Order o = new Order();
            o.uid = u.id;
            // The order id is the date as yyyyMMdd followed by a fresh id().
            o.id = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id();
            // 本替身兼做仓库：下单即发货
            o.status = "已发货";
            o.express = "顺丰速运";
            o.expressNumber = "SF" + randomDigits(12);
            o.goodsName = str(g, "name");
            // The first image of the comma-separated listImages serves as the order picture.
            o.goodsImage = str(g, "listImages").split(",")[0];
            o.goodsStandard = q.p("goodsStandard");
            o.goodsScore = str(g, "score");
            o.goodsPrice = str(g, "price");
            o.num = num;
            o.score = cost + "";
            o.createTime = now();
            o.username = q.p("username");
            o.mobile = q.p("mobile");
            o.province = q.p("province");
            o.address = q.p("address");
            orders.add(o);
            // The reply is a copy of the item with the order details added, so the stored goods
            // stay unchanged.
            JsonObject r = g.deepCopy();
            r.addProperty("goodsId", str(g, "id"));
            r.addProperty("standard", o.goodsStandard);
            r.addProperty("num", num);
            r.addProperty("haveScore", cost + "");
            return new Reply("200", "兑换成功", r);
        });
        on("/goods/order/list", q -> {
            User u = q.user();
            List<Order> list = new ArrayList<>();
            for (Order o : orders) {
                if (o.uid.equals(u.id)) {
                    list.add(0, o);
                }
            }
            return list;
        });

        on("/project/lock/add", q -> {
            User u = q.user();
            // Locking needs VIP status and a remaining count; only the first of projectIds is
            // used.
            if (u.vipStatus != 1) {
                throw fail("请先开通VIP会员");
            }
            if (u.remainNum <= 0) {
                throw fail("房源锁定次数已用完");
            }
            List<String> ids = ids(q.p("projectIds"));
            JsonObject p = ids.isEmpty() ? null : find("projects", "projectId", ids.get(0));
            if (p == null) {
                throw fail("请选择楼盘");
            }
            // myLocks first turns locks past their end to status 3, so an expired lock on the same
            // project no longer blocks a new one.
            if (myLocks(u).stream().anyMatch(l -> l.projectId.equals(ids.get(0)) && l.status == 2)) {
                throw fail("该楼盘已锁定");
            }
            Lock l = new Lock();
            l.uid = u.id;
            l.projectId = ids.get(0);
            l.projectName = str(p, "projectName");
            LocalDateTime start = LocalDateTime.now();
            l.startTime = start.format(TIME);
            // Locks last three days; myLocks compares endTime with now() as strings, so the order
            // holds only while both are written in the same sortable format.
            l.endTime = start.plusDays(3).format(TIME);
            l.status = 2;
            l.userRealname = u.realname;
            l.userMobile = u.mobile;
            locks.add(l);
            u.remainNum--;
            // The reply data is the number of locks left.
            return new Reply("200", "房源锁定成功", u.remainNum);
        });
        on("/project/lock/list", q -> myLocks(q.user()));
    }

    /** One month of points records, as ScoreGroup reads it: totals of the month, records as filtered. */
    private static final class ScoreGroup {
        final String recordMonth;
        int obtainNum, useNum;
        final List<Score> scoreRecordList = new ArrayList<>();

        ScoreGroup(String recordMonth) {
            this.recordMonth = recordMonth;
        }
    }

    /**
     * A new code replaces any earlier one for the number; it is printed to standard output rather
     * than sent, and limitSeconds is only reported, with no send time kept here.
     */
    private static Map<String, String> sendCode(String mobile, boolean registered) {
        if (!isPhone(mobile)) {
            throw fail("手机号格式不正确");
        }
        if (registered && userByMobile(mobile) == null) {
            throw fail("该手机号未注册");
        }
        if (!registered && userByMobile(mobile) != null) {
            throw fail("该手机号已注册");
        }
        String code = randomDigits(6);
        smsCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return Map.of("limitSeconds", "60");
    }

    /**
     * Codes are single use: removed only on a match, so a wrong code leaves the sent one in place
     * for another try.
     */
    private static void checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            throw fail("请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw fail("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** The user's locks, newest first; a lock past its end is over (3). */
    static List<Lock> myLocks(User u) {
        List<Lock> list = new ArrayList<>();
        String now = now();
        for (Lock l : locks) {
            if (l.uid.equals(u.id)) {
                // Expiry is applied only when locks are listed, by string comparison of endTime
                // with now(), and it changes the stored lock.
                if (l.status == 2 && l.endTime.compareTo(now) < 0) {
                    l.status = 3;
                }
                list.add(0, l);
            }
        }
        return list;
    }
}

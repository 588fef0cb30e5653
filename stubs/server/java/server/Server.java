// Stands in for the app's own HTTP server (POST /xktservice/..., JSON answers), which can't be had:
// a small working replacement on the JDK's HTTP server and Gson. Everything the app writes is kept
// in memory; what only an administrator enters (stores, cities, projects, banners, goods, texts,
// the app's version) comes from server-data.json. The SMS gateway is a device: codes are random,
// logged and kept for smsCode(). Endpoints: Accounts and Projects.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Server {

    /**
     * Answer codes for the JSON "code" field: user() throws with TOKEN_MISS when no account
     * matches the token, and fail() uses FAIL.
     */
    static final String TOKEN_MISS = "20112", ID_MISS = "20100", FAIL = "201";
    /**
     * Indexed by the numeric report status, with slot 0 left empty so that 1 to 6 map directly;
     * verify indexes it with its status, so that status must lie in 0 to 6.
     */
    static final String[] STATUS = {"", "已报备", "已到访", "已签约", "已成交", "被他人带看", "无效客户"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();
    /**
     * Lock around all mutable state below: answer holds it for every handler call, so handlers run
     * one at a time, and smsCode, setAndroidVersion, verify and updateFile take it too.
     */
    static final Object STATE = new Object();
    /**
     * Keys are the path after "/xktservice", so a request to /xktservice/a/b looks up "/a/b"; the
     * static block fills it through on() when the class loads, before start.
     */
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static HttpServer http;
    /**
     * Counter behind id(); the first id handed out is "1001".
     */
    private static int lastId = 1000;

    /**
     * Parsed from server-data.json by start, so all, find, array and userJson need start to have
     * run first.
     */
    static JsonObject data;
    static String androidVersion;
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final List<User> users = new ArrayList<>();
    static final List<Customer> customers = new ArrayList<>();
    static final List<Report> reports = new ArrayList<>();
    static final List<Message> messages = new ArrayList<>();
    static final List<Score> scores = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Lock> locks = new ArrayList<>();

    static {
        Accounts.register();
        Projects.register();
    }

    private Server() {
    }

    /** Starts the server once on 127.0.0.1:18080. */
    public static synchronized void start() {
        // A second call returns here, so the data is not reloaded and the port is not bound twice.
        if (http != null) {
            return;
        }
        try (InputStream in = Server.class.getResourceAsStream("/server-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            androidVersion = str(data, "android_version");
            // A backlog of 0 lets the JDK use its default queue length.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            http.createContext("/", Server::serve);
            // Daemon threads keep the server from holding the JVM open; requests may arrive in
            // parallel, but STATE still serialises the handlers.
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        } catch (IOException e) {
            // Wrapped so callers of start need not handle a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public static String smsCode(String phone) {
        synchronized (STATE) {
            return smsCodes.get(phone);
        }
    }

    /** The version /config/android/get reports; the update file carries it too. */
    public static void setAndroidVersion(String version) {
        synchronized (STATE) {
            androidVersion = version;
        }
    }

    /**
     * The project's sales office at work: every report of this customer phone gets the status
     * (2 visited, 3 signed, 4 deal, 5 brought by another agent, 6 invalid) as a new step; the agent
     * gets a message, and 100 points for a deal.
     */
    public static void verify(String customerMobile, int status) {
        synchronized (STATE) {
            // Every matching report is updated, so one customer reported for several projects gets
            // the status on each of them.
            for (Report r : reports) {
                // Reports already at this status are skipped, so repeating a call adds no second
                // step or message; samePhone also matches a masked stored number.
                if (!samePhone(r.customerMobile, customerMobile) || r.verifyStatus.equals(status + "")) {
                    continue;
                }
                User u = user(r.uid);
                // Points go only on the first deal step: a report moved 4, then 3, then 4 again
                // earns 100 once.
                if (status == 4 && r.steps.stream().noneMatch(s -> s[0].equals("4"))) {
                    addScore(u, 100, "客户成交奖励");
                }
                r.verifyStatus = status + "";
                r.steps.add(new String[]{status + "", now()});
                message(u, r.projectName, "您报备的客户" + r.customerName + "状态更新为：" + STATUS[status]);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    interface Handler {
        /**
         * Returns either a Reply or plain data, which answer wraps as a 200 answer.
         */
        Object handle(Req q);
    }

    /**
     * A later registration of the same path replaces the earlier one.
     */
    static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** An answer with its own code and message; a handler that returns anything else answers 200. */
    record Reply(String code, String message, Object data) {
    }

    /**
     * Thrown by handlers and caught in answer, which turns it into an answer with this code, the
     * message and null data.
     */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    static final class Req {
        final Map<String, String> params;
        final String token, host;

        Req(Map<String, String> params, String token, String host) {
            this.params = params;
            this.token = token;
            this.host = host;
        }

        String p(String key) {
            // A missing key reads as "", so use has() to tell a missing parameter from an empty
            // one.
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        User userOrNull() {
            return token == null ? null : tokens.get(token);
        }

        User user() {
            User u = userOrNull();
            if (u == null) {
                throw new Fail(TOKEN_MISS, "登录已失效,请重新登录");
            }
            return u;
        }
    }

    /**
     * Serves three kinds of path; anything else, or an image that isn't found, gets a 404 with no
     * body.
     */
    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out = null;
            String type = "application/json;charset=utf-8";
            if (path.startsWith("/xktservice/")) {
                Map<String, String> p = new HashMap<>();
                // The query string is parsed first and the body second, so a body value replaces a
                // query value with the same key.
                form(ex.getRequestURI().getRawQuery(), p);
                form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
                // The token header wins; the token parameter is used only when the header is
                // absent or empty.
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) {
                    token = p.get("token");
                }
                out = answer(path.substring("/xktservice".length()),
                        new Req(p, token, ex.getRequestHeaders().getFirst("Host"))).getBytes(UTF_8);
            } else if (path.startsWith("/download/")) {
                // Any path under /download/ gets the same update archive.
                out = updateFile();
                type = "application/vnd.android.package-archive";
            } else if (path.matches("/img/[\\w.-]+")) {
                try (InputStream in = Server.class.getResourceAsStream(path)) {
                    out = in == null ? null : in.readAllBytes();
                }
                type = "image/png";
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * Parses name=value pairs joined by '&': "a=1&b" gives a="1" and b="", and URLDecoder turns
     * '+' into a space.
     */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    static String answer(String path, Req q) {
        Handler h = ROUTES.get(path);
        Reply r;
        try {
            synchronized (STATE) {
                // An unknown path still gets HTTP 200 from serve, with "404" only inside the JSON
                // code.
                Object o = h == null ? new Reply("404", "接口不存在", null) : h.handle(q);
                r = o instanceof Reply ? (Reply) o : new Reply("200", "操作成功", o);
            }
        } catch (Fail f) {
            r = new Reply(f.code, f.getMessage(), null);
        }
        JsonObject j = new JsonObject();
        j.addProperty("code", r.code);
        j.addProperty("message", r.message);
        // Gson leaves out transient fields, and a null payload becomes "data":null.
        j.add("data", GSON.toJsonTree(r.data));
        return j.toString();
    }

    /** The update package that android_app names: a small archive that carries the version. */
    private static byte[] updateFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            // Read under STATE because setAndroidVersion can change the version from another
            // thread.
            synchronized (STATE) {
                zip.write(androidVersion.getBytes(UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- state

    static final class User {
        /**
         * The fields without transient are what Gson writes into answers; headerImg points at a
         * file the /img/ route serves.
         */
        String id, mobile, realname, headerImg = "/img/avatar.png", storeCode = "", storeName, serialNumber = "";
        Integer vipStatus = 0, scoreNum = 0, totalScoreNum = 0, remainNum = 3;
        String vipNo = "";
        /**
         * Transient, so Gson keeps these out of the JSON.
         */
        transient String password;
        transient final List<String> collects = new ArrayList<>();
    }

    static final class Customer {
        String customerId, customerName, customerMobile, customerSex, certCode, remark, createTime;
        /**
         * Id of the owning user, kept out of answers, as uid is in the classes below.
         */
        transient String uid;
    }

    static final class Report {
        String recordId, customerId, customerName, customerSex, customerMobile, projectId, projectName;
        String verifyStatus = "1", recordTime;
        transient String uid;
        /**
         * Each entry is {status, time}; verify appends one per status change.
         */
        transient final List<String[]> steps = new ArrayList<>();
    }

    static final class Message {
        String id, projectName, content, createTime, status = "0";
        transient String uid;
    }

    static final class Score {
        String change, optTime, record;
        transient String uid;
        /**
         * The int form of change.
         */
        transient int value;
    }

    static final class Order {
        String id, status, goodsName, goodsImage, goodsStandard, goodsScore, goodsPrice, score, createTime;
        String username, mobile, province, address, express, expressNumber;
        Integer num;
        transient String uid;
    }

    static final class Lock {
        String projectName, startTime, endTime, userRealname, userMobile;
        int status;
        transient String uid, projectId;
    }

    // ---------------------------------------------------------------- helpers

    static String id() {
        // Increments before returning and takes no lock itself; its callers in verify and in the
        // handlers already run under STATE.
        return String.valueOf(++lastId);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        // Each digit is drawn on its own, so leading zeros occur: n = 4 can give "0371".
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A null object, a missing key and a JSON null all read as "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean isPhone(String s) {
        // Eleven digits, starting with 1 and then a digit from 3 to 9.
        return s.matches("1[3-9]\\d{9}");
    }

    /** Equal numbers, or a masked one (138****5678) whose visible digits match the other. */
    static boolean samePhone(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        // For example, "138****5678" and "13812345678" match: one holds '*', both are 11 long,
        // "138" and "5678" agree, and the middle four are never compared.
        return a.equals(b) || (a.contains("*") || b.contains("*")) && a.length() == 11 && b.length() == 11
                && a.substring(0, 3).equals(b.substring(0, 3)) && a.substring(7).equals(b.substring(7));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Ids sent as "3,7," or "3". */
    static List<String> ids(String s) {
        List<String> ids = new ArrayList<>();
        for (String id : s.split(",")) {
            // Trims, skips empty parts and drops repeats, so "3,7,3," gives [3, 7] and "" gives an
            // empty list.
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, String page, String size) {
        // A size that is unreadable gives 10 and one below 1 gives 1; a page below 1 or unreadable
        // gives 1. With 25 items and size 10, page 3 gives items 20 to 24 and page 4 is empty.
        int n = Math.max(1, number(size, 10));
        int from = (Math.max(1, number(page, 1)) - 1) * n;
        // subList is a view of all, so it is copied.
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** data of a paged list: list and totalNumber. */
    static Map<String, Object> listData(List<?> page, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", page);
        // The total is sent as a string.
        m.put("totalNumber", total + "");
        return m;
    }

    static User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    static User userByMobile(String mobile) {
        return users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    static void addScore(User u, int value, String record) {
        // Spending lowers only scoreNum, so totalScoreNum never falls and the grade never drops:
        // +100 then -30 leaves 70 and 100.
        u.scoreNum += value;
        if (value > 0) {
            u.totalScoreNum += value;
        }
        Score s = new Score();
        s.uid = u.id;
        s.value = value;
        s.change = value + "";
        s.optTime = now();
        s.record = record;
        scores.add(s);
    }

    static void message(User u, String title, String content) {
        Message m = new Message();
        m.id = id();
        m.uid = u.id;
        m.projectName = title;
        m.content = content;
        m.createTime = now();
        messages.add(m);
    }

    static String grade(int total) {
        // Tiers by lifetime points: below 100, 100 to 299, 300 to 599, 600 to 999, 1000 to 1999,
        // then 2000 and above.
        return total < 100 ? "初级会员" : total < 300 ? "白银会员" : total < 600 ? "黄金会员"
                : total < 1000 ? "白金会员" : total < 2000 ? "钻石会员" : "至尊黑卡";
    }

    /** The user as UserEntity reads it, with the grade, deals and member goods worked out. */
    static JsonObject userJson(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("vipGrade", grade(u.totalScoreNum));
        // Counts this user's reports whose status is 4 (deal).
        o.addProperty("cusDealNum", reports.stream().filter(r -> r.uid.equals(u.id) && r.verifyStatus.equals("4")).count());
        // When several goods carry a "grade" key, the last one wins; when none does, goodsId is
        // absent.
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().has("grade")) {
                o.addProperty("goodsId", str(g.getAsJsonObject(), "id"));
            }
        }
        return o;
    }

    static List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        // These are the objects inside data itself, not copies, so changing one changes the loaded
        // data; array() deep-copies instead.
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(String key, String idKey, String id) {
        return all(key).stream().filter(o -> str(o, idKey).equals(id)).findFirst().orElse(null);
    }

    static JsonArray array(String key) {
        return data.getAsJsonArray(key).deepCopy();
    }

    /** 0 inside the project's report window, 1 before it opens, 2 after it closed. */
    static int window(JsonObject project) {
        // A project without a rule reads as always open, since str gives "" for a null object.
        JsonObject rule = project.getAsJsonObject("rule");
        String start = str(rule, "startTime"), end = str(rule, "endTime");
        LocalDate today = LocalDate.now();
        // Dates are ISO yyyy-MM-dd and both ends are inclusive: on the start day or the end day
        // itself this gives 0, and an empty bound leaves that side open.
        if (!start.isEmpty() && today.isBefore(LocalDate.parse(start))) {
            return 1;
        }
        return !end.isEmpty() && today.isAfter(LocalDate.parse(end)) ? 2 : 0;
    }
}

// Stands in for the app's own server: banners, cities, projects and collections, customers,
// reports with their status steps, and the report statistics (see Server).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.Collator;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Server.*;

/**
 * Only static members: register binds the project, customer and report routes, and the helpers
 * below serve them.
 */
final class Projects {

    /**
     * Whole-string patterns: a full 11-digit number starting 13 to 19, or a masked one with four
     * asterisks between three and four digits, such as 138****5678.
     */
    private static final String MOBILE = "1[3-9]\\d{9}|1[3-9]\\d\\*{4}\\d{4}";

    private Projects() {
    }

    static void register() {
        on("/banner/image/get", q -> array("banners"));
        on("/project/cities/get", q -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonObject c : all("cities")) {
                // Only id and name are returned per city; districts come from
                // /project/district/get.
                list.add(Map.of("projectCityId", str(c, "projectCityId"), "projectCityName", str(c, "projectCityName")));
            }
            return list;
        });
        on("/project/district/get", q -> {
            JsonObject city = find("cities", "projectCityId", q.p("cityId"));
            // An unknown city id gives an empty list.
            return city == null ? new ArrayList<>() : city.getAsJsonArray("districts");
        });

        on("/project/list/hot", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : all("projects")) {
                // Projects whose projectHot is "0" are the ones listed here.
                if (str(p, "projectHot").equals("0")) {
                    list.add(p);
                }
            }
            // Without a login the projects are still listed, each with collect "0".
            return paged(list, q.p("page"), q.p("pageSize"), q.userOrNull());
        });
        on("/project/list/condition", q -> {
            // The area filter keeps a project whose range overlaps the requested one. A request of
            // 60-100 gives {60, 100} and a project of 90 gives {90, 90}; since 90 <= 100 and 90 >=
            // 60, it is kept. A project area with no digits fails any area filter.
            int[] area = range(q.p("projectArea"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : all("projects")) {
                int[] has = range(str(p, "projectArea"));
                // An empty projectName matches every project, since any string contains the empty
                // string.
                if ((q.p("projectDistrictId").isEmpty() || str(p, "projectDistrictId").equals(q.p("projectDistrictId")))
                        && str(p, "projectName").contains(q.p("projectName"))
                        && (area == null || has != null && has[0] <= area[1] && has[1] >= area[0])) {
                    list.add(p);
                }
            }
            if (!q.p("priceOrder").isEmpty()) {
                // Multiplying by the order value turns -1 into a descending sort. With prices
                // 8000, 12000 and one pending, the keys are -8000, -12000 and MAX_VALUE, giving
                // 12000, 8000, then pending. List.sort is stable, so equal keys keep data order.
                int order = number(q.p("priceOrder"), 1);
                // 待定的楼盘排在最后
                list.sort(Comparator.comparingInt(p -> {
                    int price = number(str(p, "projectAveragePrice"), -1);
                    return price < 0 ? Integer.MAX_VALUE : price * order;
                }));
            }
            return paged(list, q.p("page"), q.p("pageSize"), q.userOrNull());
        });
        on("/project/detail/get", q -> {
            JsonObject p = find("projects", "projectId", q.p("projectId"));
            if (p == null) {
                // Detail needs no login; a missing user only means collect "0".
                throw new Fail(ID_MISS, "楼盘不存在");
            }
            return project(p, q.userOrNull());
        });
        on("/project/recommend/list", q -> {
            User u = q.user();
            // The recommend list pages by pageNumber, unlike the project lists, which use page;
            // the collected list is not paged at all.
            return page(choosable(q, u, all("projects")), q.p("pageNumber"), q.p("pageSize"));
        });
        on("/project/collect/list", q -> {
            User u = q.user();
            return choosable(q, u, collected(u));
        });
        on("/project/collect/add", q -> collect(q, true));
        on("/project/collect/cancel", q -> collect(q, false));

        on("/customer/list", q -> {
            User u = q.user();
            List<Customer> list = myCustomers(u);
            Collator collator = Collator.getInstance(Locale.CHINA);
            // Customers sort by initial letter, then by full name under the Chinese collator; the
            // total given is the full count before paging.
            list.sort(Comparator.comparing((Customer c) -> initial(c.customerName))
                    .thenComparing(c -> c.customerName, collator));
            return listData(page(list, q.p("pageNumber"), q.p("pageSize")), list.size());
        });
        on("/customer/detail/get", q -> {
            User u = q.user();
            Customer c = customer(u, q.p("customerId"));
            JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
            List<Map<String, String>> projects = new ArrayList<>();
            // Only this user's reports of the customer are listed, one entry per report.
            for (Report r : reports) {
                if (r.uid.equals(u.id) && r.customerId.equals(c.customerId)) {
                    projects.add(Map.of("projectId", r.projectId, "projectName", r.projectName, "recordId", r.recordId));
                }
            }
            o.add("projects", GSON.toJsonTree(projects));
            return o;
        });
        on("/customer/add", q -> {
            User u = q.user();
            Map<String, Object> result = reportResult();
            // A duplicate is found with samePhone among this user's customers only. It is answered
            // with code 207 and its newest report status, or "1" if it has none.
            Customer old = myCustomers(u).stream().filter(c -> samePhone(c.customerMobile, q.p("customerMobile")))
                    .findFirst().orElse(null);
            if (old != null) {
                list(result, "disList").add(repeat(old, lastStatus(u, old)));
                result.put("suc", "0");
                result.put("fai", "1");
                return new Reply("207", "客户已存在", result);
            }
            // newCustomer runs the name and phone checks, so an invalid form fails here.
            newCustomer(u, q);
            result.put("suc", "1");
            result.put("fai", "0");
            return new Reply("200", "新增客户成功", result);
        });
        on("/customer/update", q -> {
            User u = q.user();
            Customer c = customer(u, q.p("customerId"));
            // All checks run before any field is written, so a rejected update leaves the customer
            // unchanged; fields absent from the request keep their values.
            if (q.has("customerName") && q.p("customerName").isEmpty()) {
                throw fail("请输入客户姓名");
            }
            if (q.has("customerMobile")) {
                String mobile = q.p("customerMobile");
                if (!mobile.matches(MOBILE)) {
                    throw fail("手机格式不正确!");
                }
                // The customer itself is left out of the duplicate test, so resending its own
                // number passes.
                if (myCustomers(u).stream().anyMatch(x -> x != c && samePhone(x.customerMobile, mobile))) {
                    throw fail("客户已存在,请更换手机号!");
                }
                c.customerMobile = mobile;
            }
            if (q.has("customerName")) {
                c.customerName = q.p("customerName");
            }
            if (q.has("customerSex")) {
                c.customerSex = q.p("customerSex");
            }
            if (q.has("certCode")) {
                c.certCode = q.p("certCode");
            }
            if (q.has("remark")) {
                c.remark = q.p("remark");
            }
            return new Reply("200", "更新成功", c);
        });
        on("/customer/delete", q -> {
            // customer throws for an id that is not among this user's customers; reports naming
            // the customer are kept.
            customers.remove(customer(q.user(), q.p("customerId")));
            return new Reply("200", "删除成功", null);
        });
        on("/project/un/recommend/customer/list", q -> {
            User u = q.user();
            List<Customer> list = new ArrayList<>();
            for (Customer c : myCustomers(u)) {
                // A customer is offered while no report by any user ties its id to
                // recordProjectId.
                if (reports.stream().noneMatch(r -> r.customerId.equals(c.customerId)
                        && r.projectId.equals(q.p("recordProjectId")))) {
                    list.add(c);
                }
            }
            return list;
        });
        on("/project/recommend/customer/list", q -> {
            User u = q.user();
            List<Report> list = new ArrayList<>();
            for (Report r : myReports(u)) {
                if (r.projectId.equals(q.p("recordProjectId"))) {
                    list.add(r);
                }
            }
            return list;
        });

        on("/recommend/add", Projects::report);
        on("/recommend/list", q -> {
            User u = q.user();
            String search = q.p("searchStr"), status = q.p("verifyStatus");
            List<Report> list = new ArrayList<>();
            for (Report r : myReports(u)) {
                // An empty searchStr matches every report, and an empty verifyStatus matches every
                // status.
                if ((status.isEmpty() || r.verifyStatus.equals(status)) && (r.customerName.contains(search)
                        || r.customerMobile.contains(search) || r.projectName.contains(search))) {
                    list.add(r);
                }
            }
            return listData(page(list, q.p("pageNumber"), q.p("pageSize")), list.size());
        });
        on("/recommend/detail/get", q -> myReport(q.user(), q.p("recordId")));
        on("/recommend/revocation", q -> {
            Report r = myReport(q.user(), q.p("recordId"));
            // Only reports in status "1" or "6" can be revoked. Revoking deletes the report and
            // its steps, so statistic no longer counts them.
            if (!r.verifyStatus.equals("1") && !r.verifyStatus.equals("6")) {
                throw fail("该报备已在跟进中,不能撤销");
            }
            reports.remove(r);
            return new Reply("200", "撤销成功", null);
        });
        on("/recommend/statistic/get", Projects::statistic);
    }

    // ---------------------------------------------------------------- projects

    /** A project as FloorEntity reads it: its rule's dates and numbers, counters from the reports. */
    static JsonObject project(JsonObject p, User u) {
        // Working on a deep copy keeps the added fields out of the stored project.
        JsonObject o = p.deepCopy();
        JsonObject rule = o.getAsJsonObject("rule");
        String id = str(p, "projectId");
        o.addProperty("projectRuleStartTime", str(rule, "startTime"));
        o.addProperty("projectRuleEndTime", str(rule, "endTime"));
        o.addProperty("reportNumber", str(rule, "reportNumber"));
        o.addProperty("clientProtect", str(rule, "clientProtect"));
        o.addProperty("brokerage", str(rule, "brokerage"));
        List<Report> mine = new ArrayList<>();
        for (Report r : reports) {
            if (r.projectId.equals(id)) {
                mine.add(r);
            }
        }
        o.addProperty("recommendNum", mine.size() + "");
        // "234".contains counts a status of 2, 3 or 4 as visited.
        o.addProperty("visitNum", mine.stream().filter(r -> "234".contains(r.verifyStatus)).count() + "");
        o.addProperty("signNum", mine.stream().filter(r -> r.verifyStatus.equals("4")).count() + "");
        // userNum counts the distinct users among all reports of the project.
        o.addProperty("userNum", mine.stream().map(r -> r.uid).distinct().count() + "");
        o.addProperty("collect", u != null && u.collects.contains(id) ? "1" : "0");
        return o;
    }

    private static Map<String, Object> paged(List<JsonObject> list, String page, String size, User u) {
        List<JsonObject> out = new ArrayList<>();
        // Only the page is decorated by project; the total is the size of the whole filtered list.
        for (JsonObject p : page(list, page, size)) {
            out.add(project(p, u));
        }
        return listData(out, list.size());
    }

    /** Projects to pick in the selection screen: by name, not yet reported for the customer, not locked. */
    private static List<JsonObject> choosable(Req q, User u, List<JsonObject> from) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : from) {
            String id = str(p, "projectId");
            // customerId drops projects this user already reported the customer to; projectLock
            // "1" drops projects the user holds an active lock on.
            if (str(p, "projectName").contains(q.p("projectName"))
                    && (q.p("customerId").isEmpty() || myReports(u).stream()
                    .noneMatch(r -> r.projectId.equals(id) && r.customerId.equals(q.p("customerId"))))
                    && (!q.p("projectLock").equals("1") || Accounts.myLocks(u).stream()
                    .noneMatch(l -> l.projectId.equals(id) && l.status == 2))) {
                list.add(project(p, u));
            }
        }
        return list;
    }

    private static List<JsonObject> collected(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : u.collects) {
            // The order follows u.collects, newest collected first.
            list.add(find("projects", "projectId", id));
        }
        return list;
    }

    private static Object collect(Req q, boolean add) {
        User u = q.user();
        String id = q.p("projectId");
        if (find("projects", "projectId", id) == null) {
            throw new Fail(ID_MISS, "楼盘不存在");
        }
        // Removing before the optional re-insert keeps ids unique and moves a re-collected project
        // to the front; cancelling one that was not collected still succeeds.
        u.collects.remove(id);
        if (add) {
            u.collects.add(0, id);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : collected(u)) {
            list.add(project(p, u));
        }
        // Both actions answer with the whole collected list after the change.
        return new Reply("200", add ? "收藏成功" : "已取消收藏", listData(list, list.size()));
    }

    /** "60-100平米" → {60, 100}; "60平米以下" → {0, 60}; "300平米以上" → {300, max}; none → null. */
    private static int[] range(String s) {
        List<Integer> n = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s);
        while (m.find()) {
            n.add(Integer.parseInt(m.group()));
        }
        if (n.isEmpty()) {
            return null;
        }
        if (n.size() > 1) {
            return new int[]{n.get(0), n.get(1)};
        }
        // A single number without either word gives the point range {n, n}; when more numbers
        // appear, only the first two count.
        return s.contains("以下") ? new int[]{0, n.get(0)} : s.contains("以上")
                ? new int[]{n.get(0), Integer.MAX_VALUE} : new int[]{n.get(0), n.get(0)};
    }

    // ---------------------------------------------------------------- customers and reports

    static List<Customer> myCustomers(User u) {
        List<Customer> list = new ArrayList<>();
        for (Customer c : customers) {
            if (c.uid.equals(u.id)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The letter a customer is listed under: its name's first letter or pinyin initial; others last. */
    private static String initial(String name) {
        // PinyinHelper gives null for a character that is not Chinese, so the character itself is
        // used, and an empty name becomes '#'. Anything outside A to Z maps to "~", which sorts
        // after every letter: "3F" and an empty name both give "~", while "alice" gives "A".
        String[] pinyin = name.isEmpty() ? null : PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        char c = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0)
                : name.isEmpty() ? '#' : name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c + "" : "~";
    }

    private static Customer customer(User u, String id) {
        // The lookup is scoped to the user, so another user's customer id counts as missing.
        return myCustomers(u).stream().filter(c -> c.customerId.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(ID_MISS, "客户不存在"));
    }

    private static Customer newCustomer(User u, Req q) {
        if (q.p("customerName").isEmpty()) {
            throw fail("请输入客户姓名");
        }
        if (!q.p("customerMobile").matches(MOBILE)) {
            throw fail("手机格式不正确!");
        }
        Customer c = new Customer();
        c.uid = u.id;
        c.customerId = id();
        c.customerName = q.p("customerName");
        c.customerMobile = q.p("customerMobile");
        // Sex is normalised: anything but "1" is stored as "0". A masked number passes MOBILE and
        // is stored masked.
        c.customerSex = q.p("customerSex").equals("1") ? "1" : "0";
        c.certCode = q.p("certCode");
        c.remark = q.p("remark");
        c.createTime = now();
        customers.add(c);
        return c;
    }

    /** The user's reports, newest first. */
    static List<Report> myReports(User u) {
        List<Report> list = new ArrayList<>();
        for (Report r : reports) {
            if (r.uid.equals(u.id)) {
                list.add(0, r);
            }
        }
        return list;
    }

    private static Report myReport(User u, String id) {
        return myReports(u).stream().filter(r -> r.recordId.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(ID_MISS, "报备记录不存在"));
    }

    private static String lastStatus(User u, Customer c) {
        // myReports lists newest first, so this is the latest report's status, or "1" when the
        // customer has none.
        return myReports(u).stream().filter(r -> r.customerId.equals(c.customerId)).map(r -> r.verifyStatus)
                .findFirst().orElse("1");
    }

    /** ReportFailEntity with every list present. */
    private static Map<String, Object> reportResult() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"cusList", "disList", "timList", "cusProjectList", "timProjectList"}) {
            m.put(key, new ArrayList<>());
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> result, String key) {
        // Only keys that reportResult fills hold lists; any other key gives null.
        return (List<Object>) result.get(key);
    }

    private static Map<String, String> repeat(Customer c, String status) {
        return Map.of("customerId", c.customerId, "customerName", c.customerName,
                "customerMobile", c.customerMobile, "verifyStatus", status);
    }

    /**
     * Reports customers (customerIds, or the one the form describes, found or added by its phone) to
     * projects (projectIds). 200: all made; 206: some failed, as a masked phone for a project that
     * wants the full number (cusList, cusProjectList) or as a repeat of a report that stands for the
     * same phone and project (disList); 208: some projects are outside their report window
     * (timProjectList).
     */
    private static Object report(Req q) {
        Map<String, Object> result = reportResult();
        // Failures before the loop return a Reply instead of throwing, so the client always gets
        // every result list.
        User u = q.userOrNull();
        if (u == null) {
            return new Reply(TOKEN_MISS, "登录已失效,请重新登录", result);
        }
        if (u.storeCode.isEmpty()) {
            return new Reply(FAIL, "请绑定门店", result);
        }
        List<Customer> cs = new ArrayList<>();
        // Ids that are not among this user's customers are skipped without notice.
        for (String id : ids(q.p("customerIds"))) {
            myCustomers(u).stream().filter(c -> c.customerId.equals(id)).findFirst().ifPresent(cs::add);
        }
        if (cs.isEmpty() && !q.p("customerMobile").isEmpty()) {
            try {
                // The form's customer is matched by exact mobile text, not samePhone, and added
                // through newCustomer otherwise; its Fail becomes a Reply with the same code and
                // message.
                cs.add(myCustomers(u).stream().filter(c -> c.customerMobile.equals(q.p("customerMobile")))
                        .findFirst().orElseGet(() -> newCustomer(u, q)));
            } catch (Fail f) {
                return new Reply(f.code, f.getMessage(), result);
            }
        }
        List<JsonObject> ps = new ArrayList<>();
        for (String id : ids(q.p("projectIds"))) {
            JsonObject p = find("projects", "projectId", id);
            if (p != null) {
                ps.add(p);
            }
        }
        if (cs.isEmpty() || ps.isEmpty()) {
            return new Reply(FAIL, cs.isEmpty() ? "请先选择客户" : "请选择楼盘", result);
        }
        int suc = 0, fai = 0;
        for (JsonObject p : ps) {
            String pid = str(p, "projectId");
            Map<String, String> brief = Map.of("projectId", pid, "projectName", str(p, "projectName"));
            // A project outside its window is skipped whole and counts one failure per chosen
            // customer: two customers and one closed project add 2 to fai.
            if (window(p) != 0) {
                list(result, "timProjectList").add(brief);
                fai += cs.size();
                continue;
            }
            for (Customer c : cs) {
                // Repeats are searched across all users' reports, skipping those in status "6", so
                // a status-6 report does not block a new one.
                Report old = reports.stream().filter(r -> r.projectId.equals(pid) && !r.verifyStatus.equals("6")
                        && samePhone(r.customerMobile, c.customerMobile)).findFirst().orElse(null);
                // A masked number fails only for projects whose rule reportNumber is "0"; the
                // lists keep each customer and each project once.
                if (c.customerMobile.contains("*") && str(p.getAsJsonObject("rule"), "reportNumber").equals("0")) {
                    if (!list(result, "cusList").contains(c)) {
                        list(result, "cusList").add(c);
                    }
                    if (!list(result, "cusProjectList").contains(brief)) {
                        list(result, "cusProjectList").add(brief);
                    }
                    fai++;
                } else if (old != null) {
                    // A repeat shows the earlier report's status when this user made it, and "5"
                    // when another user did.
                    list(result, "disList").add(repeat(c, old.uid.equals(u.id) ? old.verifyStatus : "5"));
                    fai++;
                } else {
                    Report r = new Report();
                    r.uid = u.id;
                    r.recordId = id();
                    r.customerId = c.customerId;
                    r.customerName = c.customerName;
                    r.customerSex = c.customerSex;
                    r.customerMobile = c.customerMobile;
                    r.projectId = pid;
                    r.projectName = str(p, "projectName");
                    r.recordTime = now();
                    // Each step pairs a status with its time, and statistic counts these steps by
                    // date.
                    r.steps.add(new String[]{"1", r.recordTime});
                    reports.add(r);
                    suc++;
                }
            }
        }
        result.put("suc", suc + "");
        result.put("fai", fai + "");
        // 208 wins over 206: any closed project sets it, even when other reports failed. One
        // customer and two open projects, one of them a repeat, give suc 1, fai 1 and code 206.
        if (!list(result, "timProjectList").isEmpty()) {
            return new Reply("208", "部分楼盘不在报备期内", result);
        }
        return fai > 0 ? new Reply("206", suc + "个报备成功," + fai + "个报备失败", result)
                : new Reply("200", "报备成功", result);
    }

    /**
     * ReportDataEntity for a month ("month" yyyy-MM), a range ("startDate", "endDate" yyyy-MM-dd) or
     * else this week: per status, the user's report steps that reached it in the range
     * (RecordInfoList), and the same per day (everydayList).
     */
    private static Object statistic(Req q) {
        User u = q.user();
        LocalDate from, to;
        try {
            // month takes precedence over startDate; without either, the range is this week,
            // Monday to Sunday.
            if (!q.p("month").isEmpty()) {
                YearMonth m = YearMonth.parse(q.p("month"));
                from = m.atDay(1);
                to = m.atEndOfMonth();
            } else if (!q.p("startDate").isEmpty()) {
                from = LocalDate.parse(q.p("startDate"));
                to = LocalDate.parse(q.p("endDate"));
            } else {
                from = LocalDate.now().with(DayOfWeek.MONDAY);
                to = from.plusDays(6);
            }
        } catch (RuntimeException e) {
            // Any parse failure is reported as the same bad-date error.
            throw fail("请选择正确的日期");
        }
        // The range must not run backwards or end more than 92 days after it starts, so at most 93
        // days are listed.
        if (to.isBefore(from) || from.plusDays(92).isBefore(to)) {
            throw fail("请选择正确的日期");
        }
        int[] total = new int[7];
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            int[] n = new int[7];
            // Every day rescans all of the user's reports, so each step is counted on the one day
            // its time matches.
            for (Report r : myReports(u)) {
                for (String[] step : r.steps) {
                    // A step belongs to a day when its time text starts with the ISO date
                    // (yyyy-MM-dd), so step times must begin in that form.
                    if (step[1].startsWith(d.toString())) {
                        // Status digits index the array directly; slot 0 stays unused, and slots 1
                        // to 6 are read below.
                        n[Integer.parseInt(step[0])]++;
                    }
                }
            }
            List<Map<String, Object>> counts = new ArrayList<>();
            for (int s = 1; s <= 6; s++) {
                total[s] += n[s];
                // everydayList holds only the statuses reached that day, while RecordInfoList
                // below always lists all six, zeros included.
                if (n[s] > 0) {
                    counts.add(Map.of("verifyStatus", s + "", "statusCount", n[s]));
                }
            }
            days.add(Map.of("date", d.toString(), "everydayList", counts));
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (int s = 1; s <= 6; s++) {
            info.add(Map.of("verifyStatus", s + "", "statusCount", total[s]));
        }
        return Map.of("RecordInfoList", info, "everydayList", days);
    }
}

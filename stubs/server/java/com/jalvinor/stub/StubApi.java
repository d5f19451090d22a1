/*
 * The stub server's in-memory state (seeded from stub-data.json) and the app's API calls
 * (web/<method>), each answered from that state in the JSON of the app's reply models:
 * {"status":200,"code":0,"msg":...} plus the model's own fields; errors are status -100 with a code.
 * Also serves the plain pages and files the replies link to (files/, pages/, share/<article>).
 */
package com.jalvinor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class StubApi {
    private static final long DAY = 86_400_000L;
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    /** Income types, as the wallet tabs ask for them (WalletActivity): share, apprentice, withdraw, activity. */
    private static final int SHARE = 1, RECRUIT = 3, WITHDRAW = 5, ACTIVITY = 6;

    static final class User {
        int user_id, gender, first_user_id, days_ago, logins;
        String mobile, password, wechat_nick_name, head_avatar, province_name, city_name, openid, unionid;
        boolean banned;
        long time;
    }

    static final class Article {
        int article_id, category_id, content_type, view_count, fake_view_max, days_ago;
        String title, title_end, cover_picture, content, frame_url, money_view_user;
        long time;
    }

    /** One record of any kind: income, withdrawal, share, favourite, contribution, owned voucher, packet. */
    static final class Rec {
        int id, user_id, article_id, ref, type, share_type, voucher_id, withdraw_type, withdraw_status, days_ago;
        double money;
        String intro, source, title, c_url, fail_reason;
        boolean used;
        long time, update_time;
    }

    static final class Req {
        final Map<String, String> p;
        final User u;
        final String token;

        Req(Map<String, String> p, User u, String token) {
            this.p = p;
            this.u = u;
            this.token = token;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(10003, "参数错误：" + k);
            }
        }

        int page() {
            return Math.max(1, i("page"));
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Route {
        final boolean login;
        final Function<Req, JsonObject> fn;

        Route(boolean login, Function<Req, JsonObject> fn) {
            this.login = login;
            this.fn = fn;
        }
    }

    final JsonObject seed;
    private final JsonObject cfg;
    private final String base;
    private final Random random = new Random();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smsTypes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final List<User> users;
    private final List<Article> articles;
    private final Set<Integer> videoCategories = new HashSet<>();
    private final List<Rec> income, withdrawals, shares, favourites, contributions, myVouchers, feedback = new ArrayList<>();
    private final Map<Integer, List<Rec>> packets = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextId = 1;

    StubApi(JsonObject seed, String base) {
        this.base = base;
        this.seed = (JsonObject) resolveUrls(seed);
        cfg = this.seed.getAsJsonObject("config");
        long now = System.currentTimeMillis();
        users = load("users", User[].class);
        for (User u : users) u.time = now - u.days_ago * DAY;
        articles = load("articles", Article[].class);
        for (Article a : articles) a.time = now - a.days_ago * DAY - a.article_id * 60_000L;
        for (JsonElement c : this.seed.getAsJsonArray("video_categories")) {
            videoCategories.add(c.getAsJsonObject().get("category_id").getAsInt());
        }
        income = recs("income");
        withdrawals = recs("withdrawals");
        for (Rec w : withdrawals) {
            w.update_time = w.time + DAY / 2;
            if (w.withdraw_status != 4) credit(user(w.user_id), WITHDRAW, -w.money, "提现", "withdraw", w.id).time = w.time;
        }
        shares = recs("shares");
        favourites = recs("favourites");
        contributions = recs("contributions");
        myVouchers = recs("user_vouchers");
        routes();
    }

    private <T> List<T> load(String key, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(GSON.fromJson(seed.get(key), type)));
    }

    private List<Rec> recs(String key) {
        List<Rec> list = load(key, Rec[].class);
        long now = System.currentTimeMillis();
        for (Rec r : list) {
            r.id = nextId++;
            r.time = now - r.days_ago * DAY - r.id * 60_000L;
        }
        return list;
    }

    /** Seed strings that start with "/" name this server's own pages and files: made absolute here. */
    private JsonElement resolveUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolveUrls(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveUrls(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/pages/") || s.startsWith("/share/")) return new JsonPrimitive(base + s.substring(1));
        }
        return e;
    }

    // ---------------------------------------------------------------- dispatch and reply helpers

    JsonObject call(String method, Map<String, String> p, String token) {
        Route route = routes.get(method);
        if (route == null) return err(10004, "接口不存在：" + method);
        Integer uid = token == null ? null : tokens.get(token);
        User u = uid == null ? null : user(uid);
        if (u != null && u.banned) return banned();
        if (route.login && u == null) return err(10002, "请先登录");
        try {
            return route.fn.apply(new Req(p, u, token));
        } catch (Fail f) {
            return err(f.code, f.getMessage());
        }
    }

    private void on(String method, boolean login, Function<Req, JsonObject> fn) {
        routes.put(method, new Route(login, fn));
    }

    static JsonObject ok(String msg, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return put(o, kv);
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", -100);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject banned() {
        return put(err(30001, "您的账号因违规已被封禁，如有疑问请联系客服QQ"), "qq", cfg.get("qq"));
    }

    /** Adds key/value pairs; a JsonObject value given with key "" is merged field by field. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (k.isEmpty() && v instanceof JsonObject) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) v).entrySet()) o.add(e.getKey(), e.getValue());
            } else {
                o.add(k, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
            }
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> newest(List<T> list, Predicate<T> keep, Function<T, Long> time) {
        List<T> out = list.stream().filter(keep).collect(Collectors.toList());
        out.sort(Comparator.comparing(time).reversed());
        return out;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }

    private static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private String c(String key) {
        return cfg.get(key).getAsString();
    }

    private User user(int id) {
        for (User u : users) if (u.user_id == id) return u;
        return null;
    }

    private User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private Article article(int id) {
        for (Article a : articles) if (a.article_id == id) return a;
        throw new Fail(10030, "文章不存在或已下架");
    }

    private double sum(User u, Predicate<Rec> which) {
        double s = 0;
        for (Rec r : income) if (r.user_id == u.user_id && which.test(r)) s += r.money;
        return round(s);
    }

    private double balance(User u) {
        return sum(u, r -> true);
    }

    private double total(User u) {
        return sum(u, r -> r.type != WITHDRAW);
    }

    private double today(User u) {
        String today = day(System.currentTimeMillis());
        return sum(u, r -> r.type != WITHDRAW && day(r.time).equals(today));
    }

    private List<User> apprentices(int uid) {
        return users.stream().filter(x -> x.first_user_id == uid && uid != 0).collect(Collectors.toList());
    }

    /** A new record of this user, stamped now. */
    private Rec rec(int userId) {
        Rec r = new Rec();
        r.id = nextId++;
        r.user_id = userId;
        r.time = System.currentTimeMillis();
        return r;
    }

    private Rec credit(User u, int type, double money, String intro, String source, int ref) {
        Rec r = rec(u.user_id);
        r.type = type;
        r.money = round(money);
        r.intro = intro;
        r.source = source;
        r.ref = ref;
        income.add(r);
        return r;
    }

    /** The master's share of an apprentice's share income. */
    private void commission(User u, double money) {
        User master = user(u.first_user_id);
        if (master != null && money > 0) {
            credit(master, RECRUIT, money * cfg.get("commission_rate").getAsDouble(), "徒弟" + u.user_id + "分享提成", "invite", u.user_id);
        }
    }

    private JsonObject bean(Article a) {
        return obj("article_id", a.article_id, "category_id", a.category_id, "title", a.title, "title_end", a.title_end,
                "cover_picture", a.cover_picture, "view_count", a.view_count, "fake_view_max", a.fake_view_max,
                "money_view_user", a.money_view_user);
    }

    /** ArticleModle: the prices of the list plus one page of ArticleBeans. */
    private JsonObject articles(List<JsonObject> all, int page) {
        return ok("", "money", c("read_price"), "a_type", cfg.get("a_type"), "a_title", cfg.get("a_title"),
                "a_money", cfg.get("a_money"), "g_type", cfg.get("g_type"), "g_title", cfg.get("g_title"),
                "g_money", cfg.get("g_money"), "data", page(all, page), "page", page,
                "share_msg", cfg.get("share_msg"), "batch_share", cfg.get("batch_share"));
    }

    private List<JsonObject> beans(List<Article> list) {
        return list.stream().map(this::bean).collect(Collectors.toList());
    }

    private List<Article> newestArticles(Predicate<Article> keep) {
        return newest(articles, keep, a -> a.time);
    }

    private double price(Article a) {
        double p = Double.parseDouble(a.money_view_user);
        return p > 0 ? p : Double.parseDouble(c("read_price"));
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.user_id);
        u.logins++;
        return t;
    }

    private void checkSmsCode(String mobile, String code, String type) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile)) || !type.equals(smsTypes.get(mobile))) {
            throw new Fail(10020, "验证码错误");
        }
    }

    private void checkPassword(Req r) {
        if (r.s("password").length() < 6) throw new Fail(10024, "密码长度不能少于6位");
        if (!r.s("password").equals(r.s("confirm_password"))) throw new Fail(10025, "两次输入的密码不一致");
    }

    // ---------------------------------------------------------------- the calls

    private void routes() {
        // LoginService
        on("verificationLogin", false, r -> {
            User u;
            if (!r.s("wechat_app_open_id").isEmpty()) {
                u = users.stream().filter(x -> r.s("wechat_app_open_id").equals(x.openid)).findFirst().orElse(null);
                if (u == null) throw new Fail(10013, "该微信未绑定账号，请先用手机号登录后绑定");
            } else {
                if (r.s("mobile").isEmpty() || r.s("password").isEmpty()) throw new Fail(10003, "请输入手机号和密码");
                u = userByMobile(r.s("mobile"));
                if (u == null) throw new Fail(10010, "账号不存在，请先注册");
                if (!u.password.equals(r.s("password"))) throw new Fail(10011, "密码错误");
            }
            if (u.banned) return banned();
            String t = token(u);
            return ok("登录成功", "token", t, "first_tyoe", u.logins == 1 ? 1 : 0);
        });
        on("getCode", false, r -> {
            String mobile = r.s("mobile"), type = r.s("type");
            if (!mobile.matches("1\\d{10}")) throw new Fail(10003, "手机号格式不正确");
            if (type.equals("1") && userByMobile(mobile) != null) throw new Fail(10021, "该手机号已注册，请直接登录");
            if (type.equals("2") && userByMobile(mobile) == null) throw new Fail(10022, "该手机号未注册");
            String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
            smsCodes.put(mobile, code);
            smsTypes.put(mobile, type);
            System.err.println("[stub-server] SMS to " + mobile + ": 【Jalvinor】您的验证码是" + code + "，5分钟内有效。");
            return ok("验证码已发送");
        });
        on("verifyRegister", false, r -> {
            String mobile = r.s("mobile");
            if (userByMobile(mobile) != null) throw new Fail(10021, "该手机号已注册，请直接登录");
            checkSmsCode(mobile, r.s("verification_code"), "1");
            checkPassword(r);
            User master = null;
            if (!r.s("is_gymnasiums").isEmpty()) {
                master = r.s("is_gymnasiums").matches("\\d{1,9}") ? user(Integer.parseInt(r.s("is_gymnasiums"))) : null;
                if (master == null) throw new Fail(10023, "邀请码不存在");
            }
            User u = new User();
            u.user_id = users.stream().mapToInt(x -> x.user_id).max().orElse(10000) + 1;
            u.mobile = mobile;
            u.password = r.s("password");
            u.wechat_nick_name = "用户" + mobile.substring(7);
            u.head_avatar = base + "files/avatar.png";
            u.province_name = u.city_name = u.openid = u.unionid = "";
            u.time = System.currentTimeMillis();
            if (master != null) {
                u.first_user_id = master.user_id;
                credit(master, RECRUIT, cfg.get("invite_reward").getAsDouble(), "收徒奖励：徒弟" + u.user_id, "invite", u.user_id);
            }
            users.add(u);
            smsCodes.remove(mobile);
            return ok("注册成功");
        });
        on("retrievePassword", false, r -> {
            User u = userByMobile(r.s("mobile"));
            if (u == null) throw new Fail(10022, "该手机号未注册");
            checkSmsCode(u.mobile, r.s("verification_code"), "2");
            checkPassword(r);
            u.password = r.s("password");
            smsCodes.remove(u.mobile);
            return ok("密码修改成功");
        });
        on("bindWechat", true, r -> {
            if (r.s("openid").isEmpty()) throw new Fail(10003, "微信授权信息缺失");
            for (User x : users) {
                if (x != r.u && r.s("openid").equals(x.openid)) throw new Fail(10014, "该微信已绑定其他账号");
            }
            r.u.openid = r.s("openid");
            r.u.unionid = r.s("unionid");
            if (!r.s("nickname").isEmpty()) r.u.wechat_nick_name = r.s("nickname");
            if (!r.s("headimgurl").isEmpty()) r.u.head_avatar = r.s("headimgurl");
            if (r.s("sex").matches("[012]")) r.u.gender = Integer.parseInt(r.s("sex"));
            return ok("绑定成功");
        });
        on("logout", true, r -> {
            tokens.remove(r.token);
            return ok("退出成功");
        });
        on("cpl_type", false, r -> ok(cfg.get("tp_type").getAsInt() == 1 ? "需要图片验证码" : "无需图片验证码"));
        // VersionService
        on("Config/versions", false, r -> ok("", "", cfg.getAsJsonObject("version")));

        // ApiService: start-up, configuration and content pages
        on("first", false, r -> ok(devices.add(r.s("imei")) ? "激活成功" : "欢迎回来"));
        on("audit", false, r -> ok("", "audit_type", cfg.get("audit_type"), "to_lead", cfg.get("to_lead"),
                "bz_type", cfg.get("bz_type"), "tp_type", cfg.get("tp_type")));
        on("today_article", false, r -> {
            String today = day(System.currentTimeMillis());
            return ok("", "count", String.valueOf(articles.stream().filter(a -> day(a.time).equals(today)).count()));
        });
        on("jiange", false, r -> ok("", "jiange", cfg.get("jiange")));
        on("set_books", false, r -> ok("", "", cfg.getAsJsonObject("books")));
        on("set_content", false, r -> ok("", "", cfg.getAsJsonObject("set_content")));
        on("index_url", false, r -> ok("", "list", seed.get("links")));
        on("ad_config", false, r -> ok("", "list", seed.get("activities")));
        on("little_tail", false, r -> ok("", "list", cfg.get("share_apps")));
        on("little_tail_qun", false, r -> ok("", "list", cfg.get("share_apps_qun")));
        on("share_record_button", false, r -> ok("", "data", cfg.get("copy_open"), "share_type", cfg.get("share_type")));
        on("contribute", false, r -> ok("", "explain", cfg.get("contribute_explain")));
        on("getQQKey", false, r -> ok("", "", cfg.getAsJsonObject("customer")));
        on("activity", false, r -> {
            JsonArray notices = seed.getAsJsonArray("notices");
            if (notices.size() == 0) throw new Fail(10031, "暂无公告");
            JsonObject n = notices.get(notices.size() - 1).getAsJsonObject();
            return ok("", "type", n.get("type"), "title", n.get("title"), "content", n.get("content"),
                    "activityType", n.get("activityType"), "url", n.get("url"));
        });
        on("inform", false, r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonElement n : seed.getAsJsonArray("notices")) sb.append(n.getAsJsonObject().get("title").getAsString()).append("    ");
            for (Rec w : newest(withdrawals, w -> w.withdraw_status == 3, w -> w.update_time).stream().limit(3).collect(Collectors.toList())) {
                sb.append("恭喜").append(mask(user(w.user_id).mobile)).append("成功提现").append(money(w.money)).append("元    ");
            }
            return ok("", "content", sb.toString().trim());
        });
        on("dynamics", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("entries")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("type").getAsInt() == r.i("type")) list.add(entry(x, false));
            }
            return ok("", "data", list);
        });
        on("problemContent", false, r -> {
            for (JsonElement e : seed.getAsJsonArray("entries")) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.i("z_id")) return ok("", "data", entry(e.getAsJsonObject(), true));
            }
            throw new Fail(10031, "内容不存在");
        });
        on("feedback", false, r -> {
            if (r.s("content").isEmpty()) throw new Fail(10003, "请填写反馈内容");
            Rec f = rec(r.u == null ? 0 : r.u.user_id);
            f.title = r.s("title");
            f.intro = r.s("content") + (r.s("phone").isEmpty() ? "" : " / " + r.s("phone"));
            feedback.add(f);
            return ok("提交成功，感谢您的反馈");
        });

        // Articles and videos
        on("article", false, r -> ok("", "data", seed.get(r.i("article_type") == 2 ? "video_categories" : "article_categories")));
        on("articlelist", false, r -> {
            int cat = r.i("catid");
            return articles(beans(newestArticles(a -> cat == 0 ? !videoCategories.contains(a.category_id) : a.category_id == cat)), r.page());
        });
        on("search", false, r -> {
            String word = r.s("word").toLowerCase(Locale.ROOT);
            if (word.isEmpty()) throw new Fail(10003, "请输入搜索内容");
            return articles(beans(newestArticles(a -> a.title.toLowerCase(Locale.ROOT).contains(word))), r.page());
        });
        on("seniority_article", false, r -> {
            int days = r.s("type").equals("day") ? 1 : r.s("type").equals("week") ? 7 : r.s("type").equals("month") ? 30 : 0;
            if (days == 0) throw new Fail(10003, "参数错误：type");
            long since = System.currentTimeMillis() - days * DAY;
            Map<Integer, Long> count = shares.stream().filter(s -> s.time >= since).collect(Collectors.groupingBy(s -> s.article_id, Collectors.counting()));
            List<Article> list = new ArrayList<>(articles);
            list.sort(Comparator.comparing((Article a) -> count.getOrDefault(a.article_id, 0L)).thenComparing(a -> a.view_count).reversed());
            return articles(beans(list), r.page());
        });
        on("articledetail", false, r -> {
            Article a = article(r.i("articleid"));
            a.view_count++;
            List<Article> more = new ArrayList<>(articles);
            more.remove(a);
            more.sort(Comparator.comparing((Article x) -> x.category_id == a.category_id).thenComparing(x -> x.view_count).reversed());
            boolean collected = r.u != null && favourites.stream().anyMatch(f -> f.user_id == r.u.user_id && f.article_id == a.article_id);
            return ok("", "data", obj("article_id", a.article_id, "category_id", a.category_id, "title", a.title,
                    "content_type", a.content_type, "content", a.content, "frame_url", a.frame_url),
                    "list", beans(more.subList(0, Math.min(4, more.size()))), "collect_type", collected ? 1 : 0);
        });

        // Favourites
        on("article_collect", true, r -> {
            Article a = article(r.i("article_id"));
            if (favourites.stream().anyMatch(f -> f.user_id == r.u.user_id && f.article_id == a.article_id)) throw new Fail(10032, "已经收藏过了");
            Rec f = rec(r.u.user_id);
            f.article_id = a.article_id;
            favourites.add(f);
            return ok("收藏成功");
        });
        on("collect_del", true, r -> {
            if (!favourites.removeIf(f -> f.user_id == r.u.user_id && f.article_id == r.i("article_id"))) throw new Fail(10033, "没有收藏这篇文章");
            return ok("已取消收藏");
        });
        on("collect_list", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Rec f : newest(favourites, f -> f.user_id == r.u.user_id, f -> f.time)) list.add(bean(article(f.article_id)));
            return articles(list, r.page());
        });

        // Contributions
        on("contribute_add", true, r -> {
            String url = r.s("c_url");
            if (!url.matches("https?://\\S+")) throw new Fail(10090, "请输入正确的链接");
            if (contributions.stream().anyMatch(x -> x.user_id == r.u.user_id && x.c_url.equals(url))) throw new Fail(10091, "该链接已经投稿过了");
            Rec x = rec(r.u.user_id);
            x.c_url = url;
            x.type = r.i("article_type");
            x.title = "投稿：" + url;
            for (Article a : articles) if (url.startsWith(base + "share/" + a.article_id)) x.title = a.title;
            contributions.add(x);
            return ok("投稿成功，等待审核");
        });
        on("contribute_list", true, r -> articles(myContributions(r, ""), r.page()));
        on("my_search", true, r -> {
            if (r.s("word").isEmpty()) throw new Fail(10003, "请输入搜索内容");
            return articles(myContributions(r, r.s("word").toLowerCase(Locale.ROOT)), r.page());
        });
        on("contribute_del", true, r -> {
            if (!contributions.removeIf(x -> x.user_id == r.u.user_id && x.id == r.i("article_id"))) throw new Fail(10092, "投稿不存在");
            return ok("删除成功");
        });

        // Shares
        on("shareRecord", true, r -> {
            Article a = article(r.i("article_id"));
            if (r.u.openid == null || r.u.openid.isEmpty()) throw new Fail(10045, "分享文章赚钱之前，请您先绑定微信");
            String today = day(System.currentTimeMillis());
            boolean first = shares.stream().noneMatch(s -> s.user_id == r.u.user_id && s.article_id == a.article_id && day(s.time).equals(today));
            Rec s = rec(r.u.user_id);
            s.article_id = a.article_id;
            s.share_type = r.i("share_type");
            shares.add(s);
            String msg = "分享成功";
            if (first) {
                credit(r.u, SHARE, price(a), "分享文章《" + a.title + "》", "share", a.article_id);
                commission(r.u, price(a));
                msg += "，获得" + money(price(a)) + "元";
            }
            long todayShares = shares.stream().filter(x -> x.user_id == r.u.user_id && day(x.time).equals(today)).count();
            if (todayShares % cfg.get("transmit_every").getAsInt() == 0) {
                credit(r.u, ACTIVITY, cfg.get("transmit_reward").getAsDouble(), "转发红包", "transmit", 0);
            }
            JsonObject app = cfg.getAsJsonArray("share_apps").get(0).getAsJsonObject();
            String url = base + "share/" + a.article_id + "?u=" + r.u.user_id;
            return ok(msg, "share_data", obj("title", a.title, "content_describe", cfg.get("share_describe"),
                    "share_picture", a.cover_picture, "url", url, "friend_url", url + "&t=2", "sort", cfg.get("share_sort"),
                    "app", obj("shareAppKey", app.get("shareAppKey"), "shareAppPackAge", app.get("shareAppPackAge"))));
        });

        // The user, income and withdrawals
        on("index", true, r -> {
            User u = r.u;
            User master = user(u.first_user_id);
            return ok("", "data", obj("user_id", u.user_id, "mobile", u.mobile, "wechat_nick_name", u.wechat_nick_name,
                    "head_avatar", u.head_avatar, "profit_balance", money(balance(u)), "profit_total", money(total(u))),
                    "first_user_id", master == null ? "" : String.valueOf(master.user_id), "count_income", money(today(u)),
                    "count_invite", apprentices(u.user_id).size(), "pt_money", cfg.get("pt_money"), "sign_way", cfg.get("sign_way"),
                    "describe_zs", cfg.get("describe_zs"), "describe_yk", cfg.get("describe_yk"), "describe_ts", cfg.get("describe_ts"),
                    "describe_fc", cfg.get("describe_fc"), "activity_type", cfg.get("activity_type"), "progress_type", cfg.get("progress_type"),
                    "transmit_type", cfg.get("transmit_type"), "pachira_macrocarpa_type", cfg.get("pachira_macrocarpa_type"),
                    "activity_msg", cfg.get("activity_msg"), "progress_msg", cfg.get("progress_msg"),
                    "transmit_msg", cfg.get("transmit_msg"), "pachira_msg", cfg.get("pachira_msg"));
        });
        on("userInfo", true, r -> ok("", "data", obj("user_id", r.u.user_id, "head_avatar", r.u.head_avatar, "gender", r.u.gender,
                "province_name", r.u.province_name, "city_name", r.u.city_name, "mobile", r.u.mobile, "first_user_id", r.u.first_user_id)));
        on("income_record", true, r -> {
            int type = r.i("type");
            List<JsonObject> list = new ArrayList<>();
            for (Rec x : page(newest(income, x -> x.user_id == r.u.user_id && (type == 0 || x.type == type), x -> x.time), r.page())) {
                list.add(obj("money", money(Math.abs(x.money)), "create_time", time(x.time), "intro", x.intro));
            }
            return ok("", "data", list, "userinfo", obj("profit_recruit", money(sum(r.u, x -> x.type == RECRUIT)),
                    "profit_share", money(sum(r.u, x -> x.type == SHARE)), "profit_total", money(total(r.u))));
        });
        on("everyday_detail", true, r -> {
            Map<String, Double> byDay = new HashMap<>();
            for (Rec x : income) if (x.user_id == r.u.user_id && x.type != WITHDRAW) byDay.merge(day(x.time), x.money, Double::sum);
            List<String> days = new ArrayList<>(byDay.keySet());
            Collections.sort(days, Collections.reverseOrder());
            List<JsonObject> list = new ArrayList<>();
            for (String d : page(days, r.page())) {
                double before = byDay.getOrDefault(day(java.sql.Date.valueOf(d).getTime() - DAY), 0.0);
                double diff = round(byDay.get(d) - before);
                list.add(obj("money", money(byDay.get(d)), "time", d, "comparison", "较前一天" + (diff >= 0 ? "+" : "") + money(diff)));
            }
            return ok("", "count_all", money(sum(r.u, x -> x.type == RECRUIT)), "share_all", money(sum(r.u, x -> x.type == SHARE)), "list", list);
        });
        on("money_view", true, r -> ok(c("withdraw_rules"), "typelist", cfg.get("withdraw_amounts"), "list", cfg.get("withdraw_types"),
                "profit_balance", balance(r.u), "profit_total", money(total(r.u)), "all_money", money(today(r.u)),
                "wechat_subscribe", r.u.openid == null || r.u.openid.isEmpty() ? 0 : 1));
        on("money", true, r -> {
            if (r.u.openid == null || r.u.openid.isEmpty()) {
                JsonObject bind = cfg.getAsJsonObject("bind_wechat");
                return put(err(10045, bind.get("msg").getAsString()), "url", bind.get("url"), "content", bind.get("content"));
            }
            int amount = r.i("money"), type = r.i("type"), voucherId = r.i("my_voucherid");
            boolean amountOk = false, typeOk = false;
            for (JsonElement e : cfg.getAsJsonArray("withdraw_amounts")) amountOk |= e.getAsInt() == amount;
            for (JsonElement e : cfg.getAsJsonArray("withdraw_types")) typeOk |= e.getAsJsonObject().get("value").getAsInt() == type;
            if (!amountOk) throw new Fail(10040, "请选择正确的提现金额");
            if (!typeOk) throw new Fail(10041, "请选择提现方式");
            if (balance(r.u) < amount) throw new Fail(10046, "余额不足，当前余额" + money(balance(r.u)) + "元");
            Rec voucher = null;
            if (voucherId != 0) {
                voucher = myVouchers.stream().filter(v -> v.id == voucherId && v.user_id == r.u.user_id).findFirst().orElse(null);
                if (voucher == null || voucher.used || expires(voucher) < System.currentTimeMillis()) throw new Fail(10047, "该现金券不可用");
            }
            Rec w = rec(r.u.user_id);
            w.money = amount;
            w.withdraw_type = type;
            w.withdraw_status = 1;
            w.fail_reason = "";
            w.update_time = w.time;
            withdrawals.add(w);
            credit(r.u, WITHDRAW, -amount, "提现", "withdraw", w.id);
            String msg = "提现申请已提交，" + amount + "元预计1-3个工作日到账";
            if (voucher != null) {
                voucher.used = true;
                JsonObject t = voucherTemplate(voucher.voucher_id);
                credit(r.u, ACTIVITY, t.get("amount").getAsDouble(), "使用" + t.get("title").getAsString(), "voucher", voucher.id);
                msg += "，" + t.get("title").getAsString() + "奖励" + money(t.get("amount").getAsDouble()) + "元已到账";
            }
            return ok(msg, "url", "", "content", "");
        });
        on("bill", true, r -> {
            int status = r.i("type");
            List<JsonObject> list = new ArrayList<>();
            for (Rec w : page(newest(withdrawals, w -> w.user_id == r.u.user_id && (status == 0 || w.withdraw_status == status), w -> w.time), r.page())) {
                list.add(obj("money", money(w.money), "withdraw_type", w.withdraw_type, "withdraw_status", w.withdraw_status,
                        "create_time", time(w.time), "update_time", time(w.update_time), "fail_reason", w.fail_reason));
            }
            return ok("", "data", list);
        });

        // Apprentices, master, rankings
        on("boundTeacher", true, r -> {
            if (r.u.first_user_id != 0) throw new Fail(10050, "您已经绑定过师傅了");
            User master = r.s("first_id").matches("\\d{1,9}") ? user(Integer.parseInt(r.s("first_id"))) : null;
            if (master == null) throw new Fail(10051, "师傅ID不存在");
            if (master == r.u) throw new Fail(10052, "不能绑定自己为师傅");
            for (User m = master; m != null; m = user(m.first_user_id)) {
                if (m.first_user_id == r.u.user_id) throw new Fail(10053, "不能绑定自己的徒弟为师傅");
            }
            r.u.first_user_id = master.user_id;
            credit(master, RECRUIT, cfg.get("invite_reward").getAsDouble(), "收徒奖励：徒弟" + r.u.user_id, "invite", r.u.user_id);
            return ok("绑定成功，您的师傅ID：" + master.user_id);
        });
        on("invite", true, r -> {
            User u = r.u;
            List<User> first = apprentices(u.user_id);
            int second = first.stream().mapToInt(x -> apprentices(x.user_id).size()).sum();
            String uid = String.valueOf(u.user_id);
            JsonObject inv = cfg.getAsJsonObject("invite");
            long now = System.currentTimeMillis();
            return ok("", "first_num", first.size(), "second_num", second, "count_all", money(sum(u, x -> x.type == RECRUIT)),
                    "today_count", money(sum(u, x -> x.type == RECRUIT && day(x.time).equals(day(now)))),
                    "yesterday_count", money(sum(u, x -> x.type == RECRUIT && day(x.time).equals(day(now - DAY)))),
                    "first_user_id", u.first_user_id == 0 ? "" : String.valueOf(u.first_user_id),
                    "explains", inv.get("explains"), "explain", inv.get("explain"), "share", inv.get("share"),
                    "shareType", inv.get("shareType"), "url", inv.get("url").getAsString().replace("{uid}", uid),
                    "friend_url", inv.get("friend_url").getAsString().replace("{uid}", uid),
                    "template_msg", inv.get("template_msg").getAsString().replace("{uid}", uid));
        });
        on("invite_list", true, r -> {
            List<User> list = apprentices(r.u.user_id);
            list.sort(r.i("order") == 1 ? Comparator.comparing((User x) -> x.time).reversed() : Comparator.comparing(this::total).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (User x : page(list, r.page())) {
                out.add(obj("user_id", x.user_id, "bonus_grant", money(sum(r.u, i -> "invite".equals(i.source) && i.ref == x.user_id)),
                        "bonus_amount", cfg.get("invite_bonus_total"), "mobile", mask(x.mobile), "head_avatar", x.head_avatar,
                        "profit_total", money(total(x))));
            }
            return ok("", "data", out);
        });
        on("seniority", false, r -> {
            boolean byIncome = r.s("type").equals("income");
            if (!byIncome && !r.s("type").equals("gymnasiums")) throw new Fail(10003, "参数错误：type");
            List<User> list = users.stream().filter(x -> !x.banned).collect(Collectors.toList());
            list.sort(byIncome ? Comparator.comparing(this::total).reversed() : Comparator.comparing((User x) -> apprentices(x.user_id).size()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (User x : list.subList(0, Math.min(20, list.size()))) {
                out.add(obj("user_id", x.user_id, "head_avatar", x.head_avatar, "mobile", mask(x.mobile),
                        "profit_total", money(total(x)), "num", String.valueOf(apprentices(x.user_id).size())));
            }
            JsonObject me = r.u == null ? null : obj("user_id", r.u.user_id, "wechat_nick_name", r.u.wechat_nick_name,
                    "head_avatar", r.u.head_avatar, "mobile", mask(r.u.mobile), "profit_total", money(total(r.u)));
            return ok("", "userinfo", me, "list", out);
        });

        // Activities: contest, progress award, transmit, money tree, sign-in
        on("megagame", false, r -> {
            JsonObject contest = cfg.getAsJsonObject("contest");
            JsonArray prizes = contest.getAsJsonArray("prizes");
            List<User> list = users.stream().filter(x -> !x.banned && !apprentices(x.user_id).isEmpty()).collect(Collectors.toList());
            list.sort(Comparator.comparing((User x) -> apprentices(x.user_id).size()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < Math.min(10, list.size()); i++) {
                User x = list.get(i);
                out.add(obj("user_id", x.user_id, "head_avatar", x.head_avatar, "num", apprentices(x.user_id).size(),
                        "money", i < prizes.size() ? prizes.get(i).getAsString() : "0.00"));
            }
            return ok("", "activity_explain", contest.get("explain"), "list", out);
        });
        on("progress", true, r -> {
            long now = System.currentTimeMillis();
            Predicate<Rec> earned = x -> x.type != WITHDRAW && !"progress".equals(x.source);
            double thisWeek = sum(r.u, x -> earned.test(x) && x.time > now - 7 * DAY);
            double lastWeek = sum(r.u, x -> earned.test(x) && x.time <= now - 7 * DAY && x.time > now - 14 * DAY);
            boolean awarded = income.stream().anyMatch(x -> x.user_id == r.u.user_id && "progress".equals(x.source) && x.time > now - 7 * DAY);
            if (thisWeek > lastWeek && !awarded) credit(r.u, ACTIVITY, cfg.get("progress_reward").getAsDouble(), "本周进步奖", "progress", 0);
            List<JsonObject> out = new ArrayList<>();
            for (Rec x : newest(income, x -> x.user_id == r.u.user_id && "progress".equals(x.source), x -> x.time)) {
                out.add(obj("create_time", time(x.time), "money", money(x.money)));
            }
            return ok("", "explain", cfg.get("progress_explain"), "list", out);
        });
        on("transmit", true, r -> {
            String today = day(System.currentTimeMillis());
            return ok("", "explain", cfg.get("transmit_explain"), "money", money(sum(r.u, x -> "transmit".equals(x.source))),
                    "count", shares.stream().filter(x -> x.user_id == r.u.user_id && day(x.time).equals(today)).count());
        });
        on("my_packet", true, r -> {
            List<Rec> mine = packets(r.u);
            double opened = mine.stream().filter(p -> p.used).mapToDouble(p -> p.money).sum();
            List<JsonObject> out = new ArrayList<>();
            for (Rec p : mine) out.add(obj("pack_id", p.id, "money", p.used ? money(p.money) : null, "status", p.used ? 1 : 0));
            return ok("", "explain", cfg.getAsJsonObject("packet").get("explain"), "total_money", money(opened), "list", out);
        });
        on("get_pack", true, r -> {
            Rec p = packets(r.u).stream().filter(x -> x.id == r.i("pack_id")).findFirst().orElse(null);
            if (p == null) throw new Fail(10080, "红包不存在");
            if (p.used) throw new Fail(10081, "这个红包已经拆开了");
            p.used = true;
            credit(r.u, ACTIVITY, p.money, "发财树红包", "packet", p.id);
            return ok("拆红包成功", "money", money(p.money));
        });
        on("receive_award", true, r -> {
            if (packets(r.u).stream().anyMatch(p -> !p.used)) throw new Fail(10082, "拆开全部红包后才能领取奖励");
            if (income.stream().anyMatch(x -> x.user_id == r.u.user_id && "packet_award".equals(x.source))) throw new Fail(10083, "奖励已经领取过了");
            double award = cfg.getAsJsonObject("packet").get("award").getAsDouble();
            credit(r.u, ACTIVITY, award, "发财树奖励", "packet_award", 0);
            return ok("领取成功，获得" + money(award) + "元");
        });
        on("pack_list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Rec x : page(newest(income, x -> x.user_id == r.u.user_id && String.valueOf(x.source).startsWith("packet"), x -> x.time), r.page())) {
                out.add(obj("title", x.intro, "money", money(x.money), "create_time", time(x.time)));
            }
            return ok("", "list", out);
        });
        on("sign_info", true, r -> ok("", "is_sign", signedOn(r.u, 0) ? 1 : 0, "sign_days", signDays(r.u)));
        on("sign", true, r -> {
            if (signedOn(r.u, 0)) throw new Fail(10060, "今天已经签到过了");
            double reward = cfg.get("sign_reward").getAsDouble();
            credit(r.u, ACTIVITY, reward, "签到奖励", "sign", 0);
            return ok("签到成功，获得" + money(reward) + "元，已连续签到" + signDays(r.u) + "天");
        });

        // Vouchers
        on("voucher_list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("vouchers")) {
                JsonObject t = e.getAsJsonObject();
                if (r.u != null && myVouchers.stream().anyMatch(v -> v.user_id == r.u.user_id && v.voucher_id == t.get("id").getAsInt())) continue;
                out.add(card(t.get("id").getAsInt(), t, System.currentTimeMillis() + t.get("valid_days").getAsInt() * DAY));
            }
            return ok("", "data", out);
        });
        on("my_voucher", true, r -> {
            String type = r.s("type");
            long now = System.currentTimeMillis();
            List<JsonObject> out = new ArrayList<>();
            for (Rec v : newest(myVouchers, v -> v.user_id == r.u.user_id, v -> v.time)) {
                String state = v.used ? "already" : expires(v) < now ? "formerly" : "now";
                if (state.equals(type)) out.add(card(v.id, voucherTemplate(v.voucher_id), expires(v)));
            }
            return ok("", "data", out);
        });
        on("get_voucher", true, r -> {
            JsonObject t = voucherTemplate(r.i("id"));
            if (myVouchers.stream().anyMatch(v -> v.user_id == r.u.user_id && v.voucher_id == r.i("id"))) throw new Fail(10071, "您已经领取过该现金券");
            Rec v = rec(r.u.user_id);
            v.voucher_id = r.i("id");
            myVouchers.add(v);
            return ok("领取成功：" + t.get("title").getAsString());
        });
    }

    private JsonObject entry(JsonObject x, boolean content) {
        long t = System.currentTimeMillis() - x.get("days_ago").getAsInt() * DAY;
        return obj("title", x.get("title"), "content", content ? x.get("content") : null, "id", x.get("id"), "create_time", time(t));
    }

    private List<JsonObject> myContributions(Req r, String word) {
        List<JsonObject> out = new ArrayList<>();
        for (Rec x : newest(contributions, x -> x.user_id == r.u.user_id
                && (x.title + " " + x.c_url).toLowerCase(Locale.ROOT).contains(word), x -> x.time)) {
            out.add(obj("article_id", x.id, "category_id", 0, "title", x.title, "title_end", "",
                    "cover_picture", "", "view_count", 0, "fake_view_max", 0, "money_view_user", "0.000"));
        }
        return out;
    }

    private JsonObject voucherTemplate(int id) {
        for (JsonElement e : seed.getAsJsonArray("vouchers")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(10070, "现金券不存在");
    }

    private long expires(Rec v) {
        return v.time + voucherTemplate(v.voucher_id).get("valid_days").getAsInt() * DAY;
    }

    private static JsonObject card(int id, JsonObject t, long expires) {
        return obj("v_id", id, "title", t.get("title"), "content", t.get("content"), "ico", t.get("ico"), "expire_time", day(expires));
    }

    /** The user's packets on the money tree, hung the first time the tree is opened. */
    private List<Rec> packets(User u) {
        return packets.computeIfAbsent(u.user_id, k -> {
            List<Rec> list = new ArrayList<>();
            for (JsonElement m : cfg.getAsJsonObject("packet").getAsJsonArray("moneys")) {
                Rec p = rec(u.user_id);
                p.money = m.getAsDouble();
                list.add(p);
            }
            return list;
        });
    }

    private boolean signedOn(User u, int daysAgo) {
        String d = day(System.currentTimeMillis() - daysAgo * DAY);
        return income.stream().anyMatch(x -> x.user_id == u.user_id && "sign".equals(x.source) && day(x.time).equals(d));
    }

    /** Consecutive days signed, up to today (or up to yesterday while today is not signed yet). */
    private int signDays(User u) {
        int n = 0;
        for (int d = signedOn(u, 0) ? 0 : 1; signedOn(u, d); d++) n++;
        return n;
    }

    // ---------------------------------------------------------------- pages and files

    static final class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** files/<name> and pages/<name> from the seed; share/<id> renders the article as a shared page. */
    Page page(String path) {
        if (path.startsWith("files/")) {
            JsonObject f = seed.getAsJsonObject("files").getAsJsonObject(path.substring(6));
            if (f == null) return null;
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            if (f.has("base64")) return new Page(type, Base64.getDecoder().decode(f.get("base64").getAsString()));
            byte[] body = new byte[f.get("size").getAsInt()];
            new Random(path.hashCode()).nextBytes(body);
            return new Page(type, body);
        }
        String html = null;
        if (path.startsWith("pages/") && seed.getAsJsonObject("pages").has(path.substring(6))) {
            html = seed.getAsJsonObject("pages").get(path.substring(6)).getAsString();
        } else if (path.matches("share/\\d{1,9}")) {
            Article a;
            try {
                a = article(Integer.parseInt(path.substring(6)));
            } catch (Fail f) {
                return null;
            }
            a.view_count++;
            String body = a.content_type == 2 ? "<video src=\"" + a.frame_url + "\" controls></video>" : a.content;
            html = "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h2>" + a.title + "</h2>" + body + "</body></html>";
        }
        return html == null ? null : new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

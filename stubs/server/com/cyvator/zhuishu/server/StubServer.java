// The backend stand-in (test source root stubs/server): one loopback HTTP server on plain JDK
// com.sun.net.httpserver that answers every path the app calls, whatever the host, from the seed data in
// seed.json and the state it keeps in memory (accounts, tokens, shelves, balances, records, comments...).
// Tests and Launch: new StubServer().start(); System.setProperty("zhuishu.server", server.baseUrl()).
package com.cyvator.zhuishu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    // ---------------------------------------------------------------- requests and replies

    /** One request: its normalised path and its query and form parameters together. */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int n(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The page number p (1 when absent). */
        int page() {
            return Math.max(1, n("p", 1));
        }
    }

    /** A reply that is not JSON: an HTML page, an image, a file. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refusal: the reply carries this status, code and msg instead of a result. */
    static final class Fail extends RuntimeException {
        final String status;
        final int code;

        Fail(String status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object on(Req r) throws Exception;
    }

    static Fail refuse(String msg) {
        return new Fail("1005", 1005, msg);
    }

    static Fail relogin() {
        return new Fail("1006", 1006, "登录信息已失效，请重新登录");
    }

    /** The reply envelope every screen reads: status "200" as a string, code 200 as a number, msg. */
    static Map<String, Object> ok(Object result) {
        return okMsg("成功", result);
    }

    static Map<String, Object> okMsg(String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "200");
        m.put("code", 200);
        m.put("msg", msg);
        if (result != null) m.put("result", result);
        return m;
    }

    /** The end of a paged list: status 1005 and an empty result, which the list screens read as "no more". */
    static Map<String, Object> listOrEnd(List<?> page) {
        if (!page.isEmpty()) return ok(page);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1005");
        m.put("code", 1005);
        m.put("msg", "没有更多了");
        m.put("result", page);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- state

    static final class Voucher {
        String id, name;
        int amount, left;
        long ctime, vtime;
    }

    static final class Buy {
        String bid, cid, title;
        long ctime;
        int money;
        boolean whole;
    }

    static final class Read {
        String bid, cid;
        long time;
    }

    public static final class Order {
        public String id, uid, bid, aid, way;
        public int rmb, bi, quan, tid;
        public boolean paid;
        public long ctime, ptime;
    }

    static final class Comment {
        String id, bid, uid, cont, cmid = "";
        int star;
        long ctime;
        Set<String> lauds = new LinkedHashSet<>();
        List<Comment> replies = new ArrayList<>();
        String reid = "";          // for a reply: the reply it answers ("" = the comment itself)
    }

    static final class Msg {
        String id, type, tid, url, title, uid;   // uid null = for everybody
        long ctime;
    }

    static final class Account {
        String id, name, password, phone = "", token = "", contact, sex = "", birthday = "", city = "", ltype = "";
        String platform = "", usid = "", idfv = "";
        boolean tourist, newcomerTaken;
        int bi, votes, v, ingots, readSeconds;
        long monEt, created, lastLogin;
        List<String> shelf = new ArrayList<>();
        List<Read> history = new ArrayList<>();
        Set<String> checkins = new java.util.TreeSet<>();      // yyyy-MM-dd
        List<Voucher> vouchers = new ArrayList<>();
        Set<String> bought = new LinkedHashSet<>();
        List<Buy> buys = new ArrayList<>();
        List<Map<String, Object>> monthly = new ArrayList<>(), rewards = new ArrayList<>(), suggestions = new ArrayList<>();
        Map<String, String> answers;
        Set<String> done = new LinkedHashSet<>();               // once-only rewards: "share:1:2024-05-01", "hourly:..." ...
        Set<String> readNotices = new LinkedHashSet<>();

        int vouchers(long now) {
            int s = 0;
            for (Voucher v : vouchers) if (v.vtime > now) s += v.left;
            return s;
        }

        int mon(long now) {
            return monEt > now ? 1 : 0;
        }
    }

    final Catalog cat;
    final long started;
    long clockOffset;                       // test hook: seconds added to the server's clock
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String[]> sms = new LinkedHashMap<>();     // phone -> {code, time}
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Comment> replies = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Set<String> usedCodes = new LinkedHashSet<>();
    final Map<String, byte[]> downloads = new LinkedHashMap<>();
    final Map<String, Integer> stats = new LinkedHashMap<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Random random = new Random(20240501L);
    int nextId = 1;

    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer() {
        started = System.currentTimeMillis() / 1000;
        cat = new Catalog(started);
        new AccountSide(this).seed();
        new BookSide(this).register();
        new AccountSide(this).register();
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    String today() {
        return java.time.Instant.ofEpochSecond(now()).atZone(Catalog.ZONE).toLocalDate().toString();
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    void on(Handler h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    void onPrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    // ---------------------------------------------------------------- accounts and tokens

    /** The account the request names: by its token when it sends one (a bad token is refused with 1006), else by uid. */
    Account who(Req r) {
        String token = r.s("token");
        if (!token.isEmpty()) {
            for (Account a : accounts.values())
                if (token.equals(a.token)) {
                    if (r.has("uid") && !r.s("uid").equals(a.id)) throw relogin();
                    return a;
                }
            throw relogin();
        }
        return r.has("uid") ? accounts.get(r.s("uid")) : null;
    }

    /** The logged-in account a call needs: a valid token, else 1006. */
    Account need(Req r) {
        if (!r.has("token")) throw relogin();
        return who(r);
    }

    Account byName(String name) {
        for (Account a : accounts.values()) if (a.name.equals(name) || (!a.phone.isEmpty() && a.phone.equals(name))) return a;
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    String issueToken(Account a) {
        a.token = md5(a.id + ":" + System.nanoTime() + ":" + random.nextLong());
        a.lastLogin = now();
        return a.token;
    }

    /** Takes the cost from the account's vouchers first (soonest to expire first), then from its coins. */
    void charge(Account a, int cost, String what) {
        long now = now();
        if (cost > a.bi + a.vouchers(now)) throw refuse("余额不足，请充值后再" + what);
        int rest = cost;
        List<Voucher> vs = new ArrayList<>(a.vouchers);
        vs.sort((x, y) -> Long.compare(x.vtime, y.vtime));
        for (Voucher v : vs) {
            if (rest == 0) break;
            if (v.vtime <= now || v.left == 0) continue;
            int take = Math.min(rest, v.left);
            v.left -= take;
            rest -= take;
        }
        a.bi -= rest;
    }

    Voucher giveVouchers(Account a, int amount, String name, int days) {
        Voucher v = new Voucher();
        v.id = newId("q");
        v.name = name;
        v.amount = v.left = amount;
        v.ctime = now();
        v.vtime = v.ctime + days * 86400L;
        a.vouchers.add(v);
        return v;
    }

    void message(Account a, String type, String tid, String title) {
        Msg m = new Msg();
        m.id = String.valueOf(800 + nextId++);
        m.type = type;
        m.tid = tid;
        m.url = "";
        m.title = title;
        m.uid = a == null ? null : a.id;
        m.ctime = now();
        messages.add(0, m);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    public synchronized StubServer start() {
        if (http != null) return this;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        cat.base = baseUrl();
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public String baseUrl() {
        if (http == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "//x.php", "/x.php " and "/x.php%20" are all "/x.php"; a trailing "/" is dropped. */
    static String normalise(String rawPath) {
        String p;
        try {
            p = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            p = rawPath;
        }
        p = p.trim().replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? "/" : p;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a pair that isn't url-encoded is skipped
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        String path = normalise(ex.getRequestURI().getRawPath());
        try {
            Req r = new Req(ex.getRequestMethod(), path);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.startsWith("multipart/")))
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            log.add(path);
            Handler h = routes.get(path);
            if (h == null)
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) if (path.startsWith(e.getKey())) h = e.getValue();
            if (h == null) {
                code = 404;
                out = map("status", "404", "code", 404, "msg", "没有这个接口：" + path);
            } else {
                synchronized (this) {
                    out = h.on(r);
                }
            }
        } catch (Fail f) {
            out = map("status", f.status, "code", f.code, "msg", f.getMessage());
        } catch (Exception e) {
            code = 500;
            out = map("status", "500", "code", 500, "msg", "服务器错误：" + e);
        }
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            bytes = ((Raw) out).body;
            type = ((Raw) out).type;
        } else {
            bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Paths requested so far, in order (normalised). */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The SMS code last issued to this phone (null if none). */
    public synchronized String smsCode(String phone) {
        String[] c = sms.get(phone);
        return c == null ? null : c[0];
    }

    /** The account's id for a user name or phone (null if none). */
    public synchronized String accountId(String nameOrPhone) {
        Account a = byName(nameOrPhone);
        return a == null ? null : a.id;
    }

    public synchronized String token(String uid) {
        return accounts.get(uid).token;
    }

    /** Ends the account's session: its token is refused with 1006 from now on. */
    public synchronized void expireToken(String uid) {
        accounts.get(uid).token = "expired-" + md5(uid + System.nanoTime());
    }

    public synchronized int coins(String uid) {
        return accounts.get(uid).bi;
    }

    public synchronized void setCoins(String uid, int bi) {
        accounts.get(uid).bi = bi;
    }

    public synchronized int vouchers(String uid) {
        return accounts.get(uid).vouchers(now());
    }

    public synchronized List<String> shelf(String uid) {
        return new ArrayList<>(accounts.get(uid).shelf);
    }

    /** Recharge orders in the order they were made (billing: none is ever paid unless markPaid is called). */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Marks a recharge order paid: the account gets its coins and vouchers and a recharge record. */
    public synchronized void markPaid(String orderId) {
        new AccountSide(this).pay(orders.get(orderId));
    }

    /** Moves the server's clock (seconds; e.g. 86400 for tomorrow's sign-in). */
    public synchronized void shiftClock(long seconds) {
        clockOffset += seconds;
    }

    /** Answers the account's feedback number i (0 = first sent) as the staff would. */
    public synchronized void replyFeedback(String uid, int i, String reply) {
        Map<String, Object> s = accounts.get(uid).suggestions.get(i);
        s.put("reply", reply);
        s.put("status", "1");
    }

    /** The account's feedback and fault reports as received (txt, bid, aid, ...), first sent first. */
    public synchronized List<Map<String, Object>> feedback(String uid) {
        return new ArrayList<>(accounts.get(uid).suggestions);
    }

    /** Runs the stand-in alone: prints its base URL and serves until killed (for curl). */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}

// A small working replacement of the app's remote API (the hosts api.app.example,
// api.service.example, api.arcase.example and the /mock/signature host), written from the app's
// callers. Accounts, SMS codes, tokens and collections live in memory; the AR case catalog comes from
// catalog.json (see Catalog). SMS codes are not sent: each one is printed ("SMS to <mobile>: <code>")
// and kept. Every JSON answer is HTTP 200 with retCode (0 = success) and, on failure, comment. It
// also serves the feedback page (feedback.html) and the current version's APK (placeholder bytes).
// Start: java -cp <classes>:<gson jar> com.cysavan.apiserver.ApiServer [port]   (default port 8099)
package com.cysavan.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.cysavan.apiserver.Catalog.map;

public class ApiServer {

    /** Login lifetime handed out as "expire", in seconds (7 days). */
    private static final long EXPIRE = 7 * 24 * 3600;
    private static final String API = "/v1/api/";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** An account; the seed accounts come from catalog.json. */
    static class Account {
        int id;
        String mobile;
        String password;
        String email = "";
        String nickName = "";
        /** Collected case ids, newest first. */
        final List<Long> collect = new ArrayList<>();
    }

    private final HttpServer http;
    private final Catalog catalog = Catalog.load();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** The last SMS code sent to each mobile, until it is used. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Password-reset keys handed out by verifyResetPwdCode, to their mobile. */
    private final Map<String, String> resetKeys = new HashMap<>();
    /** The fields of the last feedback taken. */
    private volatile Map<String, String> lastFeedback;

    private ApiServer(int port) throws IOException {
        for (Account account : catalog.users) {
            add(account);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0 = a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The fields of the last feedback taken, or null. */
    public Map<String, String> lastFeedback() {
        return lastFeedback;
    }

    /** The SMS code last sent to the mobile and not used yet, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("API server at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/files/")) {
                byte[] file = file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? "not found".getBytes() : file,
                        path.endsWith(".zip") ? "application/zip" : path.endsWith(".apk") ? APK_TYPE : "image/png");
                return;
            }
            if (path.equals("/feedback.html")) {
                send(exchange, 200, getClass().getResourceAsStream("feedback.html").readAllBytes(), "text/html; charset=UTF-8");
                return;
            }
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Object answer = null;
            if (path.equals("/mock/signature")) {
                answer = signature();
            } else if (path.startsWith(API)) {
                String sign = exchange.getRequestHeaders().getFirst("MagiclensAuthorization");
                answer = api(exchange.getRequestMethod() + " " + path.substring(API.length()), q, base, sign);
            }
            if (answer == null) {
                send(exchange, 404, "not found".getBytes(), "text/plain");
            } else {
                send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Routes "METHOD path-under-/v1/api/" to its answer; null for a path the app does not call. */
    private Map<String, Object> api(String route, Map<String, String> q, String base, String sign) {
        String[] s = route.substring(route.indexOf(' ') + 1).split("/");
        switch (route) {
            case "POST signin":
                return signin(q, base);
            case "GET getMobileRegCode":
                return accounts.containsKey(q.get("mobile")) ? fail(1003, "该手机号已注册") : sendCode(q.get("mobile"));
            case "POST registerByMobileAndCode":
                return register(q, base);
            case "GET getMobileResetPwdCode":
                return accounts.containsKey(q.get("mobile")) ? sendCode(q.get("mobile")) : fail(1003, "该手机号未注册");
            case "POST verifyResetPwdCode":
                return verifyResetCode(q);
            case "POST resetPassword":
                return resetPassword(q);
            case "POST feedback":
                return feedback(q);
            case "GET checkUpdate":
                return checkUpdate(q, sign, base);
            case "GET channel/openedList":
                return openedChannels();
            case "GET arcase":
                return caseList(q, base, false);
            case "GET arcase/":
                return caseList(q, base, true);
            case "GET like":
                return hotList(base);
            case "GET rand":
                return ok("arcase", catalog.cases.get(random.nextInt(catalog.cases.size())).content(base));
            case "GET adornment/themes":
                return ok("button", Catalog.image(base, catalog.themes.get("button")),
                        "user", Catalog.image(base, catalog.themes.get("user")),
                        "tags", map("foldImage", Catalog.image(base, catalog.themes.get("foldImage")),
                                "unfoldImage", Catalog.image(base, catalog.themes.get("unfoldImage"))));
            case "GET adornment/carouselAds":
                return banners(base);
            default:
                break;
        }
        if (route.matches("GET arcase/\\d+")) {
            Catalog.ArCase arCase = catalog.find(Long.parseLong(s[1]));
            return arCase == null ? fail(1005, "案例不存在") : ok("items", arCase.instances(base));
        }
        if (route.matches("POST user/\\d+/(modifyPassword|setEmail|setUserInfo)")) {
            return setUserInfo(user(s[1]), s[2], q);
        }
        if (route.matches("GET user/\\d+/collect(/\\d+(/cancel|/isCollect)?)?")) {
            String what = s.length == 3 ? "list" : s.length == 4 ? "collect" : s[4];
            return collection(user(s[1]), what, s.length > 3 ? Long.parseLong(s[3]) : 0, q, base);
        }
        if (route.matches("GET user/[^/]+/collect/[^/]+")) {
            return search(tokens.get(s[1]), URLDecoder.decode(s[3], StandardCharsets.UTF_8), base);
        }
        return null;
    }

    // ---- accounts

    private void add(Account account) {
        account.id = accounts.size() + 1;
        accounts.put(account.mobile, account);
    }

    private Account user(String id) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> signin(Map<String, String> q, String base) {
        Account account = accounts.get(q.get("mobile"));
        if (account == null || !account.password.equals(q.get("password"))) {
            return fail(1001, "手机号或密码错误");
        }
        return session(account, base);
    }

    /** A new token for the account, with its user info, as signin answers. */
    private Map<String, Object> session(Account account, String base) {
        String token = newKey();
        tokens.put(token, account);
        return ok("expire", EXPIRE, "token", token, "userInfo", map("id", account.id, "email", account.email,
                "mobileNumber", account.mobile, "username", account.mobile, "nickName", account.nickName,
                "photo", Catalog.image(base, "avatar-" + account.id)));
    }

    private Map<String, Object> sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return ok();
    }

    /** True if the code is the one last sent to the mobile; a right code is used up. */
    private boolean useCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private Map<String, Object> register(Map<String, String> q, String base) {
        String mobile = q.get("mobile");
        if (accounts.containsKey(mobile)) {
            return fail(1003, "该手机号已注册");
        }
        if (!useCode(mobile, q.get("code"))) {
            return fail(1002, "验证码错误");
        }
        Account account = new Account();
        account.mobile = mobile;
        account.password = q.get("password");
        add(account);
        return "1".equals(q.get("signin")) ? session(account, base) : ok();
    }

    private Map<String, Object> verifyResetCode(Map<String, String> q) {
        if (!useCode(q.get("mobile"), q.get("code"))) {
            return fail(1002, "验证码错误");
        }
        String key = newKey();
        resetKeys.put(key, q.get("mobile"));
        return ok("token", key);
    }

    private Map<String, Object> resetPassword(Map<String, String> q) {
        String mobile = resetKeys.get(q.get("key"));
        if (mobile == null || !mobile.equals(q.get("mobile"))) {
            return fail(1002, "重置凭证无效");
        }
        resetKeys.remove(q.get("key"));
        accounts.get(mobile).password = q.get("password");
        return ok();
    }

    private Map<String, Object> setUserInfo(Account account, String what, Map<String, String> q) {
        if (account == null) {
            return fail(1005, "用户不存在");
        }
        if (what.equals("modifyPassword")) {
            if (!account.password.equals(q.get("oldpassword"))) {
                return fail(1001, "原密码错误");
            }
            account.password = q.get("newpassword");
        } else if (what.equals("setEmail")) {
            if (!q.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return fail(1007, "邮箱格式不正确");
            }
            account.email = q.get("email");
        } else {
            account.nickName = q.get("nickName");
        }
        return ok();
    }

    private String newKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return "k" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A feedback needs its content; it is printed and kept. */
    private Map<String, Object> feedback(Map<String, String> q) {
        if (q.get("content") == null || q.get("content").trim().isEmpty()) {
            return fail(1001, "反馈内容不能为空");
        }
        System.out.println("Feedback (type " + q.get("type") + ") from " + q.get("mobile") + ": " + q.get("content"));
        lastFeedback = q;
        return ok();
    }

    // ---- signatures (timestamp + nonce + "magiclens", HMAC-SHA1 under the catalog's signKey, Base64)

    private String sign(String timestamp, String nonce) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(catalog.signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal((timestamp + nonce + "magiclens").getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh signed timestamp and nonce, as a request must carry them. */
    private Map<String, Object> signature() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = "abcde" + random.nextInt(1000);
        return ok("timestamp", timestamp, "nonce", nonce, "signature", sign(timestamp, nonce));
    }

    /** The update check OkHttpHelper sends: the signature must match; answers the current version and its APK. */
    private Map<String, Object> checkUpdate(Map<String, String> q, String sign, String base) {
        if (!sign(q.get("timestamp"), q.get("nonce")).equals(sign)) {
            return fail(1006, "签名错误");
        }
        return ok("VersionName", catalog.version.VersionName, "VersionCode", catalog.version.VersionCode,
                "VersionInfo", catalog.version.VersionInfo, "ApkName", base + "/files/" + apk());
    }

    /** The current version's APK file, under /files/. */
    private String apk() {
        return "apk/magiclens-" + catalog.version.VersionName + ".apk";
    }

    // ---- catalog

    private Map<String, Object> openedChannels() {
        List<Catalog.Channel> opened = new ArrayList<>();
        for (Catalog.Channel channel : catalog.channels) {
            if (channel.status == 1) {
                opened.add(channel);
            }
        }
        return ok("items", opened);
    }

    /** A page of the cases (of one channel if given), as list items or as cover-flow items. */
    private Map<String, Object> caseList(Map<String, String> q, String base, boolean listItems) {
        List<Catalog.ArCase> cases = new ArrayList<>();
        for (Catalog.ArCase arCase : catalog.cases) {
            if (q.get("channel") == null || arCase.channels.contains(Long.parseLong(q.get("channel")))) {
                cases.add(arCase);
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Catalog.ArCase arCase : page(cases, q)) {
            items.add(listItems ? arCase.listItem(base) : arCase.textItem(base));
        }
        return ok("items", items);
    }

    private Map<String, Object> hotList(String base) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (long id : catalog.hot) {
            items.add(catalog.find(id).listItem(base));
        }
        return ok("items", items);
    }

    private Map<String, Object> banners(String base) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Catalog.Banner banner : catalog.banners) {
            // A directValue starting with "/" is a path on this server.
            String value = banner.directValue.startsWith("/") ? base + banner.directValue : banner.directValue;
            items.add(map("image", Catalog.image(base, banner.image), "name", banner.name,
                    "directType", banner.directType, "directValue", value));
        }
        return ok("items", items);
    }

    private byte[] file(String name) {
        if (name.equals(apk())) {
            return ("placeholder APK of version " + catalog.version.VersionName).getBytes(StandardCharsets.UTF_8);
        }
        if (name.matches("img/[\\w-]+\\.png")) {
            return Catalog.png(name.substring(4, name.length() - 4));
        }
        if (name.matches("bundle/\\d+\\.zip")) {
            return catalog.bundle(Long.parseLong(name.substring(7, name.length() - 4)));
        }
        return null;
    }

    // ---- collections

    /** user/{id}/collect (list: a page), .../collect/{caseId} (collect), .../cancel and .../isCollect. */
    private Map<String, Object> collection(Account account, String what, long caseId, Map<String, String> q, String base) {
        if (account == null) {
            return fail(1005, "用户不存在");
        }
        if (what.equals("list")) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (long id : page(account.collect, q)) {
                items.add(catalog.find(id).listItem(base));
            }
            return ok("items", items);
        }
        boolean collected = account.collect.contains(caseId);
        if (what.equals("isCollect")) {
            return ok("isCollect", collected);
        }
        if (what.equals("cancel")) {
            return collected && account.collect.remove(caseId) ? ok() : fail(1005, "未收藏该案例");
        }
        if (catalog.find(caseId) == null) {
            return fail(1005, "案例不存在");
        }
        if (collected) {
            return fail(1004, "已收藏");
        }
        account.collect.add(0, caseId);
        return ok();
    }

    /** SearchActivity's query: the collected cases of the token's user whose name or description has the text. */
    private Map<String, Object> search(Account account, String text, String base) {
        if (account == null) {
            return fail(1001, "请先登录");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (long id : account.collect) {
            Catalog.ArCase arCase = catalog.find(id);
            if (arCase.name.contains(text) || arCase.description.contains(text)) {
                items.add(arCase.listItem(base));
            }
        }
        return ok("items", items);
    }

    // ---- helpers

    /** The start/count page of the list (defaults 0 and 10). */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int start = Math.min(all.size(), Integer.parseInt(q.getOrDefault("start", "0")));
        int count = Integer.parseInt(q.getOrDefault("count", "10"));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + count)));
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = map("retCode", 0);
        answer.putAll(map(keysAndValues));
        return answer;
    }

    private static Map<String, Object> fail(int retCode, String comment) {
        return map("retCode", retCode, "comment", comment);
    }

    /** Query or form parameters; empty parts (as in "&&") are skipped. */
    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null) {
            for (String part : text.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

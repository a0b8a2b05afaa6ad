// Stand-in for the wallet's backend, which cannot be had: HTTP transport, routing and AES envelopes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Server {
    /** Every log line, also printed: API calls and the SMS/e-mail messages a gateway would deliver. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** Test fixture: requests to a path ending in this are answered a second late, so later requests overtake them. */
    public volatile String slow = "";
    /** Test fixture: requests to a path ending in this get no answer (the connection is closed), as when the network fails. */
    public volatile String drop = "";
    /** Test fixture: requests to a path ending in this are answered HTTP 503 with no body. */
    public volatile String refuse = "";
    final Store db = new Store(this);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final int USER = 0, PRE = 1, PLAIN = 2;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    interface Handler { Map<String, Object> handle(Ctx c) throws Exception; }
    record Route(int kind, Handler h) {}

    /** Request context: the calling session, its user (null unless a live user session) and the request keys. */
    static final class Ctx {
        final Server srv; final Store db; final Store.Session s; final Store.User u; final Req q;
        Ctx(Server srv, Store.Session s, Store.User u, Req q) { this.srv = srv; db = srv.db; this.s = s; this.u = u; this.q = q; }
        String base() { return srv.baseUrl(); }
    }

    /** Request keys matched case-insensitively, ignoring '_'; missing values read as "" / 0 / false. */
    static final class Req {
        private final Map<String, JsonElement> m = new HashMap<>();
        Req(JsonObject o) { o.entrySet().forEach(e -> m.put(norm(e.getKey()), e.getValue())); }
        private static String norm(String k) { return k.replace("_", "").toLowerCase(Locale.ROOT); }
        private JsonElement get(String k) { JsonElement e = m.get(norm(k)); return e == null || e.isJsonNull() ? null : e; }
        String s(String k) { JsonElement e = get(k); return e == null ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString(); }
        int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        boolean b(String k) { return s(k).equalsIgnoreCase("true"); }
        Req o(String k) { JsonElement e = get(k); return e != null && e.isJsonObject() ? new Req(e.getAsJsonObject()) : null; }
    }

    private Server(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        AccountApi.register(this);
        MasterApi.register(this);
        MoneyApi.register(this);
        http.start();
        log("Backend stand-in listening on " + baseUrl());
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static Server start(int port) throws IOException { return new Server(port); }
    public int port() { return http.getAddress().getPort(); }
    /** http://127.0.0.1:port/api/ */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public void stop() { http.stop(0); log("Backend stand-in stopped"); }

    /** Test fixture: adds a user with a verified e-mail and the balance; a returning user has logged in before. */
    public void addUser(String first, String isd, String mobile, String email, String password, String balance, boolean returning) {
        synchronized (db) {
            Store.User u = db.newUser(first, "", email, Store.phone(isd, mobile), password);
            u.emailVerified = true;
            u.loggedInBefore = returning;
            java.math.BigDecimal b = new java.math.BigDecimal(balance);
            if (b.signum() > 0) db.row(u, null, 2, 2, 0, b, java.math.BigDecimal.ZERO, b).serviceName = "Opening balance";
        }
    }

    /** Test fixture: the user logs in on another device, so the sessions this user had answer 401. */
    public void logInElsewhere(String mobile) {
        synchronized (db) { db.newSession(db.byLogin(mobile)); }
    }

    /** Test fixture: the JSON answer of an endpoint to the user with this mobile, as that user's live session would get it. */
    public String answer(String mobile, String path) throws Exception {
        synchronized (db) { return GSON.toJson(routes.get(path.toLowerCase(Locale.ROOT)).h.handle(new Ctx(this, null, db.byLogin(mobile), new Req(new JsonObject())))); }
    }

    /** Test fixture: the push token that the user's phone registered. */
    public String pushToken(String mobile) {
        synchronized (db) { return db.byLogin(mobile).fcm; }
    }

    /** Test fixture: the user's balance as the ledger holds it. */
    public String balance(String mobile) {
        synchronized (db) { return db.bal(db.byLogin(mobile)); }
    }

    /** Test fixture: the user with the mobile requests the amount from the payer, as MakePaymentRequest from that user's app does. */
    public void request(String mobile, String payer, String amount, String comment) {
        synchronized (db) {
            MoneyApi.makeRequest(new Ctx(this, null, db.byLogin(mobile), new Req(GSON.toJsonTree(m("mobileNo", payer, "amount", amount, "comment", comment)).getAsJsonObject())));
        }
    }

    /** Test fixture: the user with the mobile pays the payee the amount, as PayMoney from that user's app does. */
    public void pay(String mobile, String payee, String amount) {
        synchronized (db) {
            MoneyApi.payMoney(new Ctx(this, null, db.byLogin(mobile), new Req(GSON.toJsonTree(m("isdCode", "+232", "mobileNo", payee, "amount", amount)).getAsJsonObject())));
        }
    }

    /** Test fixture: the user's e-mail verification and KYC review state, as the backend's staff would leave them. */
    public void setReview(String mobile, boolean emailVerified, int documetStatus, boolean docStatus) {
        synchronized (db) {
            Store.User u = db.byLogin(mobile);
            u.emailVerified = emailVerified; u.docState = documetStatus; u.docStatus = docStatus;
        }
    }

    public static void main(String[] args) throws IOException { start(args.length > 0 ? Integer.parseInt(args[0]) : 8080); }

    void on(String path, int kind, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), new Route(kind, h)); }

    void log(String line) { log.add(line); System.out.println("[backend] " + line); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    static Map<String, Object> env(int status, boolean ok, String msg, Object result) { return m("status", status, "isSuccess", ok, "message", msg, "result", result); }
    static Map<String, Object> ok(String msg, Object result) { return env(200, true, msg, result); }
    static Map<String, Object> fail(String msg) { return env(200, false, msg, m()); }

    private void serve(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath().substring(5).replaceAll("/+$", "");
            byte[] body = x.getRequestBody().readAllBytes();
            Route r = routes.get(path.toLowerCase(Locale.ROOT));
            if (!slow.isEmpty() && path.endsWith(slow)) Thread.sleep(1000);
            if (!drop.isEmpty() && path.endsWith(drop)) return;
            if (!refuse.isEmpty() && path.endsWith(refuse)) {
                send(x, 503, "text/plain", new byte[0]);
                return;
            }
            synchronized (db) {
                if (r != null) call(x, path, r, body);
                else Pages.serve(this, x, path, params(x, body));
            }
        } catch (Exception e) {
            log("Error on " + x.getRequestURI() + ": " + e);
            try { send(x, 500, "text/plain", "Server error".getBytes(UTF_8)); } catch (IOException ignored) { }
        } finally { x.close(); }
    }

    private void call(HttpExchange x, String path, Route r, byte[] body) throws Exception {
        String what = x.getRequestMethod() + " " + path;
        Store.Session s = db.sessions.get(String.valueOf(x.getRequestHeaders().getFirst("Token")));
        Store.User u = s != null && s.live ? s.user : null;
        String text = new String(body, UTF_8).trim();
        JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (r.kind == PLAIN) {
            Map<String, Object> env = r.h.handle(new Ctx(this, s, u, new Req(in)));
            log(what + " -> " + env.get("status") + " " + env.get("message"));
            send(x, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(UTF_8));
            return;
        }
        if (s == null) {
            log(what + " -> HTTP 401 (unknown token)");
            send(x, 401, "text/plain", "Unauthorized".getBytes(UTF_8));
            return;
        }
        Map<String, Object> env;
        try {
            JsonElement enc = in.get("request");
            Req q = new Req(enc == null || enc.isJsonNull() ? in : JsonParser.parseString(decrypt(enc.getAsString(), s.pub)).getAsJsonObject());
            if (r.kind == USER && u == null) env = env(401, false, s.user == null ? "Please log in to continue."
                    : "You have been logged out because your account was used to log in on another device.", m());
            else env = r.h.handle(new Ctx(this, s, u, q));
        } catch (GeneralSecurityException | IllegalArgumentException | IllegalStateException | com.google.gson.JsonParseException e) {
            env = env(400, false, "The request could not be read.", m());
        }
        log(what + " -> " + env.get("status") + " " + env.get("message"));
        send(x, 200, "application/json; charset=UTF-8", GSON.toJson(encrypt(GSON.toJson(env), s.priv)).getBytes(UTF_8));
    }

    private static Map<String, String> params(HttpExchange x, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String q = x.getRequestURI().getRawQuery(), b = new String(body, UTF_8);
        for (String part : ((q == null ? "" : q) + "&" + (b.contains("=") ? b : "")).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(part.substring(0, i), UTF_8), URLDecoder.decode(part.substring(i + 1), UTF_8));
        }
        return p;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    static String key() {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    private static Cipher aes(int mode, String key, byte[] iv, int at) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(iv, at, 16));
        return c;
    }

    static String encrypt(String plain, String key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RND.nextBytes(iv);
        byte[] ct = aes(Cipher.ENCRYPT_MODE, key, iv, 0).doFinal(plain.getBytes(UTF_8)), all = new byte[16 + ct.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(ct, 0, all, 16, ct.length);
        return Base64.getEncoder().encodeToString(all);
    }

    static String decrypt(String text, String key) throws GeneralSecurityException {
        String t = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/').replaceAll("=+$", "");
        byte[] all = Base64.getDecoder().decode(t + "===".substring(0, (4 - t.length() % 4) % 4));
        if (all.length < 32) throw new GeneralSecurityException("short");
        return new String(aes(Cipher.DECRYPT_MODE, key, all, 0).doFinal(all, 16, all.length - 16), UTF_8);
    }
}

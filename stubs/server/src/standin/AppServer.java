/*
 * Stand-in for the app's server (not part of the app). An HTTPS server on this machine that
 * answers the API endpoints the app calls from the catalogue in stubs/server/data, inside the
 * status/data envelope that ZenterexApi.parseCustomResponse reads; serves placeholder images for
 * the cdn paths (a short tone for an audiobook's) and plain pages for the web paths; prints each
 * request. The run maps the app's
 * hosts to 127.0.0.1 (jdk.net.hosts.file) and trusts the stand-in's certificate (trust store).
 * Its operator's state is the system property standin.status: 800 (maintenance) answers every API
 * call, 700 (the user moved to another device) every call made as the user (login or a session
 * token), with that status and standin.message; -1 drops every API connection unanswered, as an
 * unreachable server does. A head-up notice it sets (standin.notice, the notice's JSON) goes with
 * every answer; "$property:name=default" in the answers is its setting of that name (a JSON object
 * when it starts with "{"), e.g. standin.challenge, the challenge that the meta answer offers. Each
 * login hands out a new session; a call with one that it never handed out gets 521 (expired), but
 * the version check and the login go through. A gift it
 * sends the user (standin.gift, the gift's JSON: a coin and/or a coupon) is handed out once, by the
 * next gift check, and its coins go to the user's bonus coins. The account the
 * user signed in with is standin.login_type ("EM" for e-mail) and standin.email; an e-mail sign-in
 * sets them, deleting the account clears them. The values that the app encrypts with its key (the
 * system property encryption.key, as the build put it into the app) are decrypted with the same key.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServer {

    static final int SUCCEED = 0;
    static final int NOT_EXIST = 502;
    static final int NOT_ENOUGH_COIN = 510;
    static final int TOKEN_EXPIRED = 521;
    static final int PARAMETER_ERROR = 530;
    static final int ACCOUNT_EXISTS_ALREADY = 550;
    static final int ACCOUNT_PASSWORD_FAILURE = 590;
    static final int TRANSFERRED_USER = 700;
    static final int MAINTENANCE = 800;
    static final int NOT_ENOUGH_TICKET = 600;
    static final int TIME_SAVING_NOT_ENOUGH = 652;
    static final int DOWNLOAD_INVALID_VOLUME = 681;

    private final Gson gson = new Gson();
    private final Path dataDir;
    private JsonObject catalogue;
    private final JsonArray routes;
    /** The sessions handed out so far (each login hands out a new one); the latest is the user's stoken. */
    private final java.util.List<String> sessions = new java.util.ArrayList<>();
    private final java.util.Set<String> registeredTokens = new java.util.HashSet<>();
    private final java.util.List<String> received = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private AppServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        catalogue = gson.fromJson(Files.readString(dataDir.resolve("catalogue.json")), JsonObject.class);
        routes = gson.fromJson(Files.readString(dataDir.resolve("routes.json")), JsonArray.class);
        sessions.add(catalogue.getAsJsonObject("user").get("stoken").getAsString());
    }

    /**
     * Starts the stand-in once per JVM on standin.port (443), with the catalogue as shipped. The
     * mark is a system property, so a class loader that loads this class again does not start it
     * twice.
     */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.started") == null) {
                new AppServer(Paths.get(System.getProperty("standin.data", "stubs/server/data"))).listen(Integer.getInteger("standin.port", 443));
                System.setProperty("standin.started", "true");
            }
        }
    }

    /**
     * Puts the running stand-in's catalogue back as shipped and forgets the registered receipts, for
     * a test class that buys (whichever class loader started the stand-in).
     */
    public static void reset() throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.comicapp.example:" + Integer.getInteger("standin.port", 443) + "/standin/reset").openConnection();
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    /** The requests the running stand-in has answered so far, one "METHOD https://host/path {params}" line each. */
    public static java.util.List<String> requests() throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.comicapp.example:" + Integer.getInteger("standin.port", 443) + "/standin/requests").openConnection();
        String lines = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        return java.util.List.of(lines.split("\n"));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stand-in] listening on port " + Integer.getInteger("standin.port", 443));
    }

    /** The catalogue's user, as the server holds it now (coins change with purchases). */
    private synchronized JsonObject user() {
        JsonObject user = catalogue.getAsJsonObject("user").deepCopy();
        user.addProperty("stoken", sessions.get(sessions.size() - 1));
        // Manga ranks by genre: one ranking code per genre of the catalogue, which the ranking request names.
        JsonObject settings = user.getAsJsonObject("more_settings");
        settings.add("ranking_comic_code_list", settings.get("v6_genre_list"));
        // The novel home's genres: those of the catalogue's novels.
        JsonArray novelGenres = new JsonArray();
        for (JsonElement g : settings.getAsJsonArray("v6_genre_list")) {
            if (!homeProducts("novel", g.getAsJsonObject().get("id").getAsString()).isEmpty()) novelGenres.add(g);
        }
        settings.add("v6_novel_genre_list", novelGenres);
        // The coins the user holds (user_coin_amt): the coins and the bonus coins, which my page adds up.
        user.addProperty("coin_amt", user.get("coin").getAsInt() + user.get("bonus_coin").getAsInt());
        return user;
    }

    private void listen(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = uri.getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String request = ex.getRequestMethod() + " https://" + host + path + " " + params;
            System.out.println("[stand-in] " + ex.getRequestMethod() + " https://" + host + path
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + params);

            if (path.equals("/standin/requests")) {
                reply(ex, 200, "text/plain", String.join("\n", received).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/api/")) received.add(request);
            if (path.equals("/standin/reset")) {
                synchronized (this) {
                    catalogue = gson.fromJson(Files.readString(dataDir.resolve("catalogue.json")), JsonObject.class);
                    registeredTokens.clear();
                }
                reply(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/") && Integer.getInteger("standin.status", SUCCEED) < 0) {
                ex.close();
            } else if (path.startsWith("/api/")) {
                reply(ex, 200, "application/json; charset=UTF-8",
                        api(path, params, ex.getRequestHeaders().getFirst("stoken")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".wav")) {
                reply(ex, 200, "audio/wav", tone());
            } else if (path.endsWith(".zip")) {
                reply(ex, 200, "application/zip", zippedPlaceholder(path));
            } else if (path.startsWith("/dn/") || path.matches(".*\\.(png|jpg|jpeg|webp)$")) {
                reply(ex, 200, "image/png", placeholder(path));
            } else {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + host + path + "</h1></body></html>";
                reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    synchronized JsonObject api(String path, Map<String, String> params, String token) {
        JsonObject route = null;
        for (JsonElement r : routes) {
            if (match(r.getAsJsonObject().get("path").getAsString(), path, params)) {
                route = r.getAsJsonObject();
                break;
            }
        }
        String action = route != null && route.has("action") ? route.get("action").getAsString() : "";
        int state = Integer.getInteger("standin.status", SUCCEED);
        if (state == MAINTENANCE || state == TRANSFERRED_USER && (action.equals("login") || token != null && !token.isEmpty())) {
            return envelope(state, System.getProperty("standin.message", ""), new JsonObject());
        }
        if (token != null && !token.isEmpty() && !sessions.contains(token) && !action.equals("login") && !path.startsWith("/api/version/")) {
            return envelope(TOKEN_EXPIRED, "セッションの有効期限が切れました。ログインし直してください。", new JsonObject());
        }
        if (route == null) {
            return envelope(NOT_EXIST, "", new JsonObject());
        }
        if (action.startsWith("account_")) return account(action, route, params);
        try {
            int status = SUCCEED;
            if (action.equals("login")) {
                sessions.add("standin-session-" + (sessions.size() + 1));
            } else if (action.equals("disconnect")) {
                System.clearProperty("standin.login_type");
                System.clearProperty("standin.email");
            } else if (action.equals("channel")) {
                JsonArray mine = catalogue.getAsJsonObject("user").getAsJsonArray("my_channel_ids");
                JsonPrimitive id = new JsonPrimitive(Long.parseLong(params.get("channel_id")));
                mine.remove(id);
                if (params.get("registration").equals("register")) mine.add(id);
            } else if (action.equals("hide_gift")) {
                JsonArray unreceived = catalogue.getAsJsonObject("presents").getAsJsonObject("gift_ticket").getAsJsonArray("unreceived_item_list");
                unreceived.asList().removeIf(g -> g.getAsJsonObject().get("noti_id").getAsString().equals(params.get("noti_id")));
            } else if (action.equals("receive_gift") && System.getProperty("standin.gift") != null) {
                JsonObject gift = gson.fromJson(System.clearProperty("standin.gift"), JsonObject.class);
                JsonObject user = catalogue.getAsJsonObject("user");
                if (gift.has("coin")) user.addProperty("bonus_coin", user.get("bonus_coin").getAsInt() + gift.getAsJsonObject("coin").get("amount").getAsInt());
                JsonObject data = resolve(route.get("data"), params).getAsJsonObject();
                gift.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                return envelope(status, "", data);
            } else if (action.equals("receive_gifts")) {
                JsonObject gifts = catalogue.getAsJsonObject("presents").getAsJsonObject("gift_ticket");
                int received = 0;
                for (JsonElement g : gifts.getAsJsonArray("unreceived_item_list").deepCopy()) {
                    JsonObject product = g.getAsJsonObject().getAsJsonObject("product");
                    if (product.get("product_id").getAsString().equals(params.get("product_id"))) {
                        gifts.getAsJsonArray("unreceived_item_list").remove(g);
                        gifts.getAsJsonArray("received_item_list").add(product);
                        received++;
                    }
                }
                params.put("received_gift_ticket", String.valueOf(received));
            } else if (action.equals("gacha_use")) {
                gacha(params).addProperty("state", "F");
            } else if (action.startsWith("shelf_")) {
                JsonObject shelf = catalogue.getAsJsonObject("bookshelf");
                JsonArray list = shelf.getAsJsonArray(action.equals("shelf_hide") ? "read" : "bookmarks");
                for (String id : params.getOrDefault("products", "").split(",")) {
                    list.asList().removeIf(e -> e.getAsJsonObject().get("product_id").getAsString().equals(id.trim()));
                    if (action.equals("shelf_bookmark_on")) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("product_id", Long.parseLong(id.trim()));
                        entry.addProperty("status", "O");
                        entry.addProperty("publish_status", "R");
                        entry.add("bookmarked_at", resolve(new JsonPrimitive("$now"), params));
                        list.add(entry);
                    }
                }
            } else if (action.equals("buy") && "unlimited_view".equals(params.get("buy_type"))) {
                JsonObject view = product(params).getAsJsonObject("unlimited_view");
                if (view == null) throw new NotFound();
                if (!spend(view.get("price").getAsInt())) {
                    return envelope(NOT_ENOUGH_COIN, "コインが足りません。", new JsonObject());
                }
                view.addProperty("status", "W");
                view.addProperty("expired_date", format(System.currentTimeMillis() + view.get("period").getAsInt() * 3600000L));
                for (JsonElement e : product(params).getAsJsonArray("episodes")) {
                    if (!"PM11".equals(e.getAsJsonObject().get("use_type").getAsString())) continue;
                    e.getAsJsonObject().addProperty("use_type", "RD03");
                    e.getAsJsonObject().addProperty("ticket_type", "OT06");
                }
            } else if (action.equals("buy")) {
                JsonObject episode = episode(params);
                if (!"AB01".equals(episode.get("use_type").getAsString()) && !"FR01".equals(episode.get("use_type").getAsString())) {
                    if (!spend(episode.get("price").getAsInt())) {
                        return envelope(NOT_ENOUGH_COIN, "コインが足りません。", new JsonObject());
                    }
                    episode.addProperty("use_type", "AB01");
                }
            } else if (action.equals("before_bulk") || action.equals("before_rent_bulk")) {
                status = bulkPrice(params, action.equals("before_bulk") ? "price" : "rental_price") > user().get("coin_amt").getAsInt() ? NOT_ENOUGH_COIN : SUCCEED;
            } else if (action.equals("buy_bulk") || action.equals("rent_bulk")) {
                if (!spend(bulkPrice(params, action.equals("buy_bulk") ? "price" : "rental_price"))) {
                    return envelope(NOT_ENOUGH_COIN, "コインが足りません。", new JsonObject());
                }
                for (String id : params.get("episode_ids").split(",")) {
                    JsonObject episode = episode(Map.of("product_id", params.get("product_id"), "episode_id", id));
                    episode.addProperty("use_type", action.equals("buy_bulk") ? "AB01" : "RD01");
                    if (action.equals("rent_bulk")) episode.addProperty("ticket_type", "OT06");
                }
            } else if (action.equals("pre_order") || action.equals("pre_order_cancel")) {
                JsonObject episode = episode(params);
                JsonObject user = catalogue.getAsJsonObject("user");
                int price = episode.get("price").getAsInt();
                if (action.equals("pre_order") && !spend(price)) {
                    return envelope(NOT_ENOUGH_COIN, "コインが足りません。", new JsonObject());
                }
                if (action.equals("pre_order_cancel")) user.addProperty("coin", user.get("coin").getAsInt() + price);
                episode.addProperty("use_type", action.equals("pre_order") ? "PO02" : "PO01");
            } else if (action.equals("offerwall")) {
                String campaign = params.getOrDefault("c_id", "");
                params.put("redirect_url", "https://app.comics.example/offerwall/" + user().get("user_serial").getAsString() + (campaign.isEmpty() ? "" : "?c_id=" + campaign));
            } else if (action.equals("read") && "WF11".equals(episode(params).get("use_type").getAsString())) {
                if (!useWaitFreeTicket(product(params))) return envelope(NOT_ENOUGH_TICKET, "チケットが足りません。", new JsonObject());
                episode(params).addProperty("use_type", "RD01");
                episode(params).addProperty("ticket_type", "RT03");
            } else if (action.equals("time_saving")) {
                JsonObject user = catalogue.getAsJsonObject("user");
                int count = Integer.parseInt(params.get("use_count"));
                if (count < 1 || count > user.get("time_saving_amount").getAsInt()) return envelope(TIME_SAVING_NOT_ENOUGH, "", new JsonObject());
                user.addProperty("time_saving_amount", user.get("time_saving_amount").getAsInt() - count);
                JsonObject bar = product(params).getAsJsonObject("charge_bar");
                long chargedAt = date(bar.get("charged_at").getAsString()) - count * 3600000L;
                boolean charged = chargedAt <= System.currentTimeMillis();
                if (charged) bar.addProperty("charge_count", bar.get("charge_count").getAsInt() + 1);
                bar.addProperty("charged_at", format(charged ? System.currentTimeMillis() : chargedAt));
                params.put("charged_at", bar.get("charged_at").getAsString());
                params.put("is_charged", String.valueOf(charged));
            } else if (action.equals("read") && ticket(episode(params), product(params)).isEmpty()) {
                return envelope(NOT_ENOUGH_TICKET, "チケットが足りません。", new JsonObject());
            } else if (action.equals("download") && ticket(episode(params), product(params)).isEmpty()) {
                return envelope(DOWNLOAD_INVALID_VOLUME, "この話はダウンロードできません。", new JsonObject());
            } else if (action.equals("like")) {
                JsonObject episode = episode(params);
                for (String count : new String[] {"like_count", "user_like_count"}) {
                    episode.addProperty(count, (episode.has(count) ? episode.get(count).getAsInt() : 0) + 1);
                }
            } else if (action.equals("buy_coin")) {
                JsonObject user = catalogue.getAsJsonObject("user");
                // A receipt is registered once: a purchase sent again (a retry) adds no coins.
                if (!registeredTokens.add(gson.fromJson(params.getOrDefault("receipt", "{}"), JsonObject.class).get("purchaseToken").getAsString())) {
                    return envelope(SUCCEED, "", resolve(route.get("data"), params));
                }
                for (JsonElement i : catalogue.getAsJsonArray("coin_items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (params.getOrDefault("receipt", "").contains("\"" + item.get("item_code").getAsString() + "\"")) {
                        user.addProperty("coin", user.get("coin").getAsInt() + item.get("price").getAsInt() + item.get("bonus").getAsInt());
                    }
                }
            }
            return envelope(status, "", resolve(route.get("data"), params));
        } catch (NotFound e) {
            return envelope(NOT_EXIST, "作品が見つかりません。", new JsonObject());
        }
    }

    /**
     * The e-mail account calls, whose passwords come as signAndEncrypt makes them. Sign-up keeps the
     * address and its password (the catalogue's accounts); sign-in checks them and hands out the
     * session, and the user is then signed in with that address (standin.login_type EM and
     * standin.email); the password check, the e-mail change and the password change check the
     * signed-in address's password first, then keep the new address or password.
     */
    private JsonObject account(String action, JsonObject route, Map<String, String> params) {
        JsonObject accounts = catalogue.getAsJsonObject("accounts");
        String password = decrypt(params.get("password"));
        String email = action.equals("account_sign_up") || action.equals("account_sign_in") ? params.get("email") : System.getProperty("standin.email", "");
        String changed = action.equals("account_change_password") ? decrypt(params.get("change_password")) : action.equals("account_change_email") ? params.get("change_email") : "";
        if (password == null || email == null || changed == null) return envelope(PARAMETER_ERROR, "", new JsonObject());
        if (action.equals("account_sign_up")) {
            if (accounts.has(email)) return envelope(ACCOUNT_EXISTS_ALREADY, "", new JsonObject());
            accounts.addProperty(email, password);
        }
        if (!accounts.has(email) || !accounts.get(email).getAsString().equals(password)) return envelope(ACCOUNT_PASSWORD_FAILURE, "", new JsonObject());
        if (action.equals("account_change_email") && accounts.has(changed)) return envelope(ACCOUNT_EXISTS_ALREADY, "", new JsonObject());
        if (action.equals("account_sign_in")) sessions.add("standin-session-" + (sessions.size() + 1));
        JsonElement data = resolve(route.get("data"), params);
        if (action.equals("account_sign_in")) {
            System.setProperty("standin.login_type", "EM");
            System.setProperty("standin.email", email);
            data.getAsJsonObject().addProperty("login_type", "EM");
            data.getAsJsonObject().addProperty("email", email);
        } else if (action.equals("account_change_email")) {
            accounts.remove(email);
            accounts.addProperty(changed, password);
            System.setProperty("standin.email", changed);
        } else if (action.equals("account_change_password")) {
            accounts.addProperty(email, changed);
        }
        return envelope(SUCCEED, "", data);
    }

    /**
     * A value as signAndEncrypt sends it: Base64 of the IV and the AES/CBC cipher text, under the
     * app's key (encryption.key), of "md5 of the value:value". The value, or null when it does not
     * decrypt or its hash does not match.
     */
    private static String decrypt(String sent) {
        try {
            byte[] bytes = java.util.Base64.getDecoder().decode(sent);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(System.getProperty("encryption.key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec(bytes, 0, 16));
            String signed = new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
            String value = signed.substring(signed.indexOf(':') + 1);
            return signed.startsWith(md5(value) + ":") ? value : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) throws java.security.NoSuchAlgorithmException {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** The password of an episode's page files (enc_pass in the answers about that episode): made from a secret of this run. */
    private static String contentPassword(String productId, String episodeId) {
        try {
            return md5(CONTENT_SECRET + "/" + productId + "/" + episodeId).substring(0, 16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String CONTENT_SECRET = java.util.UUID.randomUUID().toString();

    /** Takes the price from the coins the user holds, the bonus coins first; false, taking none, when they fall short. */
    private boolean spend(int price) {
        JsonObject user = catalogue.getAsJsonObject("user");
        int bonus = user.get("bonus_coin").getAsInt();
        if (user.get("coin").getAsInt() + bonus < price) return false;
        user.addProperty("bonus_coin", Math.max(bonus - price, 0));
        user.addProperty("coin", user.get("coin").getAsInt() - Math.max(price - bonus, 0));
        return true;
    }

    /** Takes the product's charged wait-free ticket, if it holds one, and counts the read; the next one charges its period (hours) from now. */
    private boolean useWaitFreeTicket(JsonObject product) {
        JsonObject bar = product.getAsJsonObject("charge_bar");
        if (bar.get("charge_count").getAsInt() < 1) return false;
        bar.addProperty("charge_count", bar.get("charge_count").getAsInt() - 1);
        bar.addProperty("is_waitfree_read_count", bar.get("is_waitfree_read_count").getAsInt() + 1);
        bar.addProperty("charged_at", format(System.currentTimeMillis() + bar.get("waitfree_period").getAsInt() * 3600000L));
        return true;
    }

    private static long date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** The summed price field (price or rental_price) of the bulk request's episodes (episode_ids, comma separated) that are not yet bought; also put in params as total_price. */
    private int bulkPrice(Map<String, String> params, String field) {
        int total = 0;
        for (String id : params.getOrDefault("episode_ids", "").split(",")) {
            JsonObject episode = episode(Map.of("product_id", params.get("product_id"), "episode_id", id));
            if (!"AB01".equals(episode.get("use_type").getAsString())) total += episode.has(field) ? episode.get(field).getAsInt() : 0;
        }
        params.put("total_price", String.valueOf(total));
        return total;
    }

    private static boolean match(String pattern, String path, Map<String, String> params) {
        String[] p = pattern.split("/");
        String[] s = path.split("/");
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("**")) {
                params.putAll(vars);
                return true;
            }
            if (i >= s.length) return false;
            if (p[i].startsWith("{")) {
                vars.put(p[i].substring(1, p[i].length() - 1), URLDecoder.decode(s[i], StandardCharsets.UTF_8));
            } else if (!p[i].equals(s[i])) {
                return false;
            }
        }
        if (p.length != s.length) return false;
        params.putAll(vars);
        return true;
    }

    private JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("response_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        o.addProperty("message", message);
        o.addProperty("message_scheme", "");
        if (System.getProperty("standin.notice") != null) o.add("notice", gson.fromJson(System.getProperty("standin.notice"), JsonObject.class));
        o.add("data", data);
        return o;
    }

    private static final class NotFound extends RuntimeException {
    }

    private JsonElement resolve(JsonElement t, Map<String, String> params) {
        if (t.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), resolve(e.getValue(), params));
            }
            return out;
        }
        if (t.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : t.getAsJsonArray()) out.add(resolve(e, params));
            return out;
        }
        if (!t.isJsonPrimitive() || !t.getAsJsonPrimitive().isString() || !t.getAsString().startsWith("$")) {
            return t;
        }
        String ref = t.getAsString();
        if (ref.startsWith("$property:")) {
            String[] property = ref.substring(10).split("=", 2);
            String value = System.getProperty(property[0], property[1]);
            return value.startsWith("{") ? gson.fromJson(value, JsonObject.class) : new JsonPrimitive(value);
        }
        if (ref.startsWith("$param:")) {
            return new JsonPrimitive(params.getOrDefault(ref.substring(7), ""));
        }
        if (ref.startsWith("$products_with:")) {
            return productsWith(ref.substring(15).split("="), params);
        }
        if (ref.startsWith("$count:")) {
            return new JsonPrimitive(resolve(new JsonPrimitive(ref.substring(7)), params).getAsJsonArray().size());
        }
        int dot = ref.indexOf('.');
        if (dot > 0) {
            JsonElement of = resolve(new JsonPrimitive(ref.substring(0, dot)), params); // of a list, its first item's field
            JsonElement field = (of.isJsonArray() ? of.getAsJsonArray().get(0) : of).getAsJsonObject().get(ref.substring(dot + 1));
            return field == null ? JsonNull.INSTANCE : field;
        }
        if (ref.startsWith("$genre:")) {
            return genre(params.get(ref.substring(7)));
        }
        if (ref.startsWith("$slot:")) {
            return slot(params.getOrDefault("type", ""), Integer.parseInt(ref.substring(6)), params.get("genre_code"));
        }
        switch (ref) {
            case "$user": return user();
            case "$products": return summaries(null, false);
            case "$search": return summaries(params, false);
            case "$author_search": return summaries(params, true);
            case "$category": return homeProducts(params.getOrDefault("home_type", ""), params.get("genre_code"));
            case "$more": {
                if (!params.containsKey("slot_id")) return slot("", Integer.parseInt(params.get("slot_order")), params.get("genre_code"));
                int id = Integer.parseInt(params.get("slot_id"));
                return slot(HOMES.get(id / 10), id % 10, null);
            }
            case "$author": {
                for (JsonElement p : summaries(null, false)) {
                    for (JsonElement a : p.getAsJsonObject().getAsJsonArray("authors")) {
                        if (a.getAsJsonObject().get("author_id").getAsString().equals(params.get("author_id"))) return a;
                    }
                }
                return new JsonObject();
            }
            case "$cross_popup": {
                // The popup recommends the catalogue's other products, and its preview sheet shows them.
                JsonObject o = new JsonObject();
                JsonArray ids = new JsonArray();
                for (JsonElement p : catalogue.getAsJsonArray("products")) {
                    if (!p.getAsJsonObject().get("product_id").getAsString().equals(params.get("product_id"))) ids.add(p.getAsJsonObject().get("product_id"));
                }
                o.add("product_id", ids.isEmpty() ? JsonNull.INSTANCE : ids.get(0));
                o.add("product_ids", ids);
                o.addProperty("title", "こちらもおすすめ");
                o.addProperty("rcm_id", "cross-popup-" + params.get("product_id"));
                return o;
            }
            case "$product": {
                JsonObject product = product(params);
                JsonObject o = summary(product);
                JsonArray episodes = product.getAsJsonArray("episodes");
                o.add("last_episode_id", episodes.get(episodes.size() - 1).getAsJsonObject().get("order_value"));
                return o;
            }
            case "$options": return options(product(params));
            case "$next_episode":
            case "$prev_episode": {
                JsonObject product = product(params);
                JsonArray episodes = product.getAsJsonArray("episodes");
                int i = episodes.asList().indexOf(episode(params)) + (ref.equals("$next_episode") ? 1 : -1);
                return i < 0 || i >= episodes.size() ? JsonNull.INSTANCE : withProductId(episodes.get(i).getAsJsonObject(), product);
            }
            case "$author_names": {
                JsonArray out = new JsonArray();
                authorNames().stream().filter(name -> name.toLowerCase(Locale.ROOT).contains(params.getOrDefault("word", "").toLowerCase(Locale.ROOT))).forEach(out::add);
                return out;
            }
            case "$volumes": {
                JsonArray out = productsWith(new String[] {"episode_type", "type"}, Map.of("type", "V"));
                for (JsonElement v : out) {
                    v.getAsJsonObject().add("id", v.getAsJsonObject().get("product_id"));
                    v.getAsJsonObject().add("text", v.getAsJsonObject().get("title"));
                    v.getAsJsonObject().add("sub_text", v.getAsJsonObject().get("author_name"));
                }
                return out;
            }
            case "$bottom_btn": {
                JsonObject episode = episode(params);
                JsonObject o = new JsonObject();
                o.addProperty("text", "Read " + episode.get("title").getAsString());
                o.addProperty("scheme", "zenterex://viewer?product_id=" + params.get("product_id") + "&episode_id=" + episode.get("episode_id"));
                return o;
            }
            case "$episodes": return episodes(product(params));
            case "$episode": {
                JsonObject o = withProductId(episode(params), product(params));
                o.addProperty("enc_pass", contentPassword(o.get("product_id").getAsString(), o.get("episode_id").getAsString()));
                return o;
            }
            case "$channel_ids":
            case "$other_channel_ids": {
                // The catalogue's channels; the others: those the user has not registered, which the channel tab recommends.
                JsonArray ids = new JsonArray();
                for (JsonElement c : catalogue.getAsJsonArray("channels")) {
                    if (ref.equals("$channel_ids") || !catalogue.getAsJsonObject("user").getAsJsonArray("my_channel_ids").contains(c.getAsJsonObject().get("id"))) ids.add(c.getAsJsonObject().get("id"));
                }
                return ids;
            }
            case "$channel": {
                for (JsonElement c : catalogue.getAsJsonArray("channels")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(params.get("channel_id"))) {
                        JsonObject o = c.getAsJsonObject().deepCopy();
                        o.addProperty("is_registered", catalogue.getAsJsonObject("user").getAsJsonArray("my_channel_ids").contains(o.get("id")) ? "Y" : "N");
                        return o;
                    }
                }
                throw new NotFound();
            }
            case "$pages": return pages(product(params), episode(params));
            case "$ticket": return new JsonPrimitive(ticket(episode(params), product(params)));
            case "$time_saving_usable": {
                JsonObject bar = product(params).getAsJsonObject("charge_bar");
                return new JsonPrimitive(bar != null && user().get("time_saving_amount").getAsInt() > 0 && date(bar.get("charged_at").getAsString()) > System.currentTimeMillis() ? "Y" : "N");
            }
            case "$audio": return audio(product(params), episode(params));
            case "$rankings": {
                JsonArray out = new JsonArray();
                for (JsonElement r : catalogue.getAsJsonArray("rankings")) {
                    JsonObject o = summary(product(Map.of("product_id", r.getAsJsonObject().get("product_id").getAsString())));
                    if (params.containsKey("period_type") && !r.getAsJsonObject().get("period_type").getAsString().equals(params.get("period_type"))) continue;
                    if (params.containsKey("ranking_code") && !o.get("genre_id").getAsString().equals(params.get("ranking_code"))) continue;
                    o.add("rank_no", r.getAsJsonObject().get("rank_no"));
                    // The move since the previous ranking: new when it was not in it, else the places it rose (negative: fell).
                    if (!r.getAsJsonObject().has("previous_rank_no")) o.addProperty("is_new", "Y");
                    else o.addProperty("rank_gap", r.getAsJsonObject().get("previous_rank_no").getAsInt() - r.getAsJsonObject().get("rank_no").getAsInt());
                    out.add(o);
                }
                return out;
            }
            case "$gacha": {
                JsonObject o = gacha(params).deepCopy();
                o.addProperty("gacha_id", params.get("gacha_id"));
                if (!o.get("state").getAsString().equals("F")) o.remove("reward");
                return o;
            }
            case "$bookshelf": {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> list : catalogue.getAsJsonObject("bookshelf").entrySet()) {
                    JsonArray products = new JsonArray();
                    for (JsonElement e : list.getValue().getAsJsonArray()) {
                        JsonObject o = summary(product(Map.of("product_id", e.getAsJsonObject().get("product_id").getAsString())));
                        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), f.getValue());
                        products.add(o);
                    }
                    out.add(list.getKey(), products);
                }
                return out;
            }
            case "$now": return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            default: return resolve(catalogue.get(ref.substring(1)).deepCopy(), params);
        }
    }

    private JsonObject product(Map<String, String> params) {
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("product_id").getAsString().equals(params.get("product_id"))) return p.getAsJsonObject();
        }
        throw new NotFound();
    }

    /** The gacha named by gacha_id: drawn once, it is finished and shows its reward. */
    private JsonObject gacha(Map<String, String> params) {
        JsonObject gacha = catalogue.getAsJsonObject("gachas").getAsJsonObject(params.get("gacha_id"));
        if (gacha == null) throw new NotFound();
        return gacha;
    }

    /** The episode named by episode_id, or the product's first episode when none is named. */
    private JsonObject episode(Map<String, String> params) {
        JsonArray episodes = product(params).getAsJsonArray("episodes");
        if (!params.containsKey("episode_id")) return episodes.get(0).getAsJsonObject();
        for (JsonElement e : episodes) {
            if (e.getAsJsonObject().get("episode_id").getAsString().equals(params.get("episode_id"))) return e.getAsJsonObject();
        }
        throw new NotFound();
    }

    /** The ticket a read of the episode uses: free, the coin purchase of an episode or a volume, or the wait-free ticket it was read with; none while locked. */
    private static String ticket(JsonObject episode, JsonObject product) {
        switch (episode.get("use_type").getAsString()) {
            case "FR01": return "FREE";
            case "AB01": return "V".equals(product.get("episode_type").getAsString()) ? "OT04" : "OT05";
            default: return episode.has("ticket_type") ? episode.get("ticket_type").getAsString() : "";
        }
    }

    /** The stream of an audiobook episode (no DRM token); none for other formats. */
    private static JsonElement audio(JsonObject product, JsonObject episode) {
        if (!product.has("format") || !"A".equals(product.get("format").getAsString())) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("url", "https://cdn.comicapp.example/dn/audio/" + product.get("product_id") + "/" + episode.get("episode_id") + ".wav");
        o.addProperty("token", "");
        return o;
    }

    /** What the product offers beyond buying: renting (an episode has a rental price), renting only (none has a buy price), downloads (not an audiobook), the offerwall (a wait-free product). */
    private static JsonObject options(JsonObject product) {
        boolean rent = false;
        boolean buy = false;
        for (JsonElement e : product.getAsJsonArray("episodes")) {
            rent |= e.getAsJsonObject().has("rental_price");
            buy |= e.getAsJsonObject().get("price").getAsInt() > 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_rental_product", rent ? "Y" : "N");
        o.addProperty("is_only_rental", rent && !buy ? "Y" : "N");
        o.addProperty("is_volume_ticket_enabled", rent && !buy ? "Y" : "N");
        o.addProperty("show_download_btn", product.has("format") && "A".equals(product.get("format").getAsString()) ? "N" : "Y");
        o.addProperty("is_display_offerwall_btn", product.has("charge_bar") ? "Y" : "N");
        return o;
    }

    /**
     * The product without its episodes, with what the catalogue may leave out made from what it
     * holds: the link to its page, its authors (else one, author_name, see authorNames) and its
     * tags, its genre first, each named as the genre of that id, which the page's genre tag and
     * the detail's tag row (keyword_list) link to.
     */
    private JsonObject summary(JsonObject product) {
        JsonObject o = product.deepCopy();
        o.remove("episodes");
        if (!o.has("scheme")) o.addProperty("scheme", "zenterex://product_home?product_id=" + o.get("product_id"));
        if (!o.has("authors")) {
            JsonObject author = new JsonObject();
            author.addProperty("author_id", authorNames().indexOf(o.get("author_name").getAsString()) + 1);
            author.add("name", o.get("author_name"));
            o.add("authors", new JsonArray());
            o.getAsJsonArray("authors").add(author);
        }
        JsonArray tags = new JsonArray();
        tags.add(o.get("genre_id"));
        if (o.has("tag_ids")) o.getAsJsonArray("tag_ids").forEach(t -> { if (!tags.contains(t)) tags.add(t); });
        JsonArray keywords = new JsonArray();
        for (JsonElement t : tags) {
            JsonObject keyword = new JsonObject();
            keyword.add("name", genre(t.getAsString()).get("name"));
            keyword.addProperty("scheme", "zenterex://tag_products?tag_id=" + t.getAsString());
            if (!keyword.get("name").isJsonNull()) keywords.add(keyword);
        }
        o.add("tag_ids", tags);
        o.add("keyword_list", keywords);
        o.add("genre_tag_id", o.get("genre_id"));
        o.add("genre_tag_name", genre(o.get("genre_id").getAsString()).get("name"));
        return o;
    }

    /** The catalogue's author names in the order they first come; an author that the catalogue gives no id has its place (from 1). */
    private java.util.List<String> authorNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            if (product.has("authors")) product.getAsJsonArray("authors").forEach(a -> names.add(a.getAsJsonObject().get("name").getAsString()));
            else names.add(product.get("author_name").getAsString());
        }
        return names.stream().distinct().collect(java.util.stream.Collectors.toList());
    }

    /** The genre of the catalogue's genre list whose id or code is the value; empty when none is. */
    private JsonObject genre(String value) {
        for (JsonElement g : catalogue.getAsJsonObject("user").getAsJsonObject("more_settings").getAsJsonArray("v6_genre_list")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(value) || g.getAsJsonObject().get("code").getAsString().equals(value)) return g.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The homes by number (the main home 0); slot n of home h has the id 10 * h + n. */
    private static final java.util.List<String> HOMES = java.util.List.of("", "recent", "book", "comic", "smartoon", "novel");
    private static final Map<String, String> HOME_FORMATS = Map.of("comic", "C", "smartoon", "S", "novel", "N");

    /** A home's products: the volumes for book, the products of its format for comic (when the catalogue names none), smartoon and novel, all for the others; only those of the genre, when one is given. */
    private JsonArray homeProducts(String home, String genre) {
        JsonArray out = new JsonArray();
        for (JsonElement p : summaries(null, false)) {
            JsonObject o = p.getAsJsonObject();
            String format = o.has("format") ? o.get("format").getAsString() : "C";
            if (home.equals("book") && !"V".equals(o.get("episode_type").getAsString()) || HOME_FORMATS.containsKey(home) && !HOME_FORMATS.get(home).equals(format)
                    || genre != null && !genre.isEmpty() && !o.get("genre_id").getAsString().equals(genre)) continue;
            out.add(o);
        }
        return out;
    }

    /** Slot n of the home (1 a scrolling theme, 2 a grid): the home's products (of the genre, when one is given), and its more link to the list of them. */
    private JsonObject slot(String home, int n, String genre) {
        int id = 10 * Math.max(HOMES.indexOf(home), 0) + n;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", n == 1 ? "Popular now" : "Picked for you");
        o.addProperty("rcm_id", "home-theme-" + id);
        o.addProperty("is_scrollable", n == 1 ? "Y" : "N");
        // A genre's slot is named by the genre and its order, as the app asks for it.
        o.addProperty("more_scheme", "zenterex://theme_products?" + (genre == null || genre.isEmpty() ? "slot_id=" + id : "genre_code=" + genre + "&slot_order=" + n));
        o.add("products", homeProducts(home, genre));
        return o;
    }

    private static final java.util.Set<String> SEARCH_KEYS = java.util.Set.of("word", "keyword", "search_word");

    /** The products whose title, or byAuthor one of whose authors' names, holds the searched word; all without a search. */
    private JsonArray summaries(Map<String, String> search, boolean byAuthor) {
        JsonArray out = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            JsonObject o = summary(p.getAsJsonObject());
            String text = (byAuthor ? o.getAsJsonArray("authors").asList().stream().map(a -> a.getAsJsonObject().get("name").getAsString())
                    .collect(java.util.stream.Collectors.joining("\n")) : o.get("title").getAsString()).toLowerCase(Locale.ROOT);
            boolean hit = search == null || search.isEmpty()
                    || search.entrySet().stream().anyMatch(e -> SEARCH_KEYS.contains(e.getKey()) && !e.getValue().isEmpty() && text.contains(e.getValue().toLowerCase(Locale.ROOT)));
            if (hit) out.add(o);
        }
        return out;
    }

    /** The products whose field (a value or a list of values, or a field of each: authors.author_id) holds the named request param, e.g. tag_ids=tag_id. */
    private JsonArray productsWith(String[] fieldAndParam, Map<String, String> params) {
        String[] field = fieldAndParam[0].split("\\.");
        JsonArray out = new JsonArray();
        for (JsonElement p : summaries(null, false)) {
            JsonElement value = p.getAsJsonObject().get(field[0]);
            JsonArray values = value == null ? new JsonArray() : value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
            if (value != null && !value.isJsonArray()) values.add(value);
            for (JsonElement v : values) {
                if ((field.length > 1 ? v.getAsJsonObject().get(field[1]) : v).getAsString().equals(params.get(fieldAndParam[1]))) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonObject withProductId(JsonObject episode, JsonObject product) {
        JsonObject o = episode.deepCopy();
        o.add("id", episode.get("episode_id"));
        o.add("product_id", product.get("product_id"));
        o.add("episode_type", product.get("episode_type"));
        o.addProperty("thumb_v_path", "product/" + product.get("product_id") + "/" + episode.get("episode_id") + "/v");
        // A wait-free episode waits (WF15) while the product holds no charged ticket.
        if ("WF11".equals(episode.get("use_type").getAsString()) && product.getAsJsonObject("charge_bar").get("charge_count").getAsInt() < 1) o.addProperty("use_type", "WF15");
        return o;
    }

    private static JsonArray episodes(JsonObject product) {
        JsonArray out = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("episodes")) out.add(withProductId(e.getAsJsonObject(), product));
        return out;
    }

    private static JsonArray pages(JsonObject product, JsonObject episode) {
        JsonArray out = new JsonArray();
        for (int n = 1; n <= episode.get("page_count").getAsInt(); n++) {
            String path = "product/" + product.get("product_id") + "/" + episode.get("episode_id") + "/" + n;
            JsonObject page = new JsonObject();
            page.addProperty("page_no", n);
            page.addProperty("image_path", path);
            page.addProperty("image_url", "https://cdn.comicapp.example/dn/" + path + "/x2");
            page.addProperty("enc_path", path + ".zip");
            page.addProperty("order_value", n);
            page.addProperty("img_width", 48);
            page.addProperty("img_height", 64);
            out.add(page);
        }
        return out;
    }

    /**
     * The viewer's page file (.../product id/episode id/page.zip): a zip holding the placeholder under
     * the zip's own name less ".zip", encrypted with the episode's password.
     */
    private static byte[] zippedPlaceholder(String path) throws IOException {
        String[] segments = path.substring(0, path.length() - ".zip".length()).split("/");
        byte[] png = placeholder(path.substring(0, path.length() - ".zip".length()));
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(png);
        net.lingala.zip4j.model.ZipParameters entry = new net.lingala.zip4j.model.ZipParameters();
        entry.setFileNameInZip(segments[segments.length - 1]);
        entry.setSourceExternalStream(true);
        entry.setEncryptFiles(true);
        entry.setEncryptionMethod(net.lingala.zip4j.util.Zip4jConstants.ENC_METHOD_STANDARD);
        entry.setPassword(contentPassword(segments[segments.length - 3], segments[segments.length - 2]));
        entry.setSourceFileCRC((int) crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (net.lingala.zip4j.io.ZipOutputStream zip = new net.lingala.zip4j.io.ZipOutputStream(out)) {
            zip.putNextEntry(null, entry);
            zip.write(png);
            zip.closeEntry();
            zip.finish();
        } catch (net.lingala.zip4j.exception.ZipException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    /** The audiobook's sound: one second of a 440 Hz tone, 8 kHz 16-bit mono PCM in a WAV file. */
    private static byte[] tone() {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 16000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(16000);
        for (int i = 0; i < 8000; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return wav.array();
    }

    /** A small solid PNG whose colour comes from the path, so different images look different; the stamp card's background, a strip across the card's top, is wide. */
    private static byte[] placeholder(String path) throws IOException {
        int rgb = path.hashCode() & 0xffffff | 0x404040, height = path.contains("/attendance/") ? 16 : 64;
        BufferedImage image = new BufferedImage(48, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

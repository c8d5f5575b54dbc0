// Stand-in for the platform backend the SDK talks to (the NetHostConst URLs, the two passport posts
// and the customer-service GETs), for the demo start and the tests. Users, tokens, SMS codes,
// orders and reported events live in memory, and every answer is worked out from the request.
//
// How to start it:
//   - in a test: BackendServer server = BackendServer.start(0); set the NetHostConst URL fields to
//     server.baseUrl() (GmManager: HTTPS="http://", FAQAPI="127.0.0.1:" + server.port(), HOST="",
//     COM="/"); call server.stop() at the end;
//   - from a shell: java -cp <test classes>:<gson jar> stub.backend.BackendServer [port]
//     (port 0 or none picks a free one); it prints the base URL and runs until killed.
// Requests are form posts with ts and d = Base64(AES/ECB/PKCS5Padding(json)) keyed by MD5(ts);
// the coupon check and the passport posts send plain form fields. Answers are plain JSON; a path
// ending in ".png" (an icon that the config names) answers a 200x200 picture.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** One reported event (the log endpoint). */
    public static class Event {
        public final String name;
        public final String userId;
        public final JsonObject content;

        Event(String name, String userId, JsonObject content) {
            this.name = name;
            this.userId = userId;
            this.content = content;
        }
    }

    static class User {
        String uid, userName, channel, mobile = "", password, token, regTime, idcard;
        boolean needRealName;
        boolean allow = true;
        String message = "";
        double payMax = -1;
        int payCode;
        long playTime;
        long playLimit;
        final List<JsonObject> coupons = new ArrayList<>();
    }

    static class Order {
        String id, uid, itemId, payCode;
        int money;
        boolean paid;
    }

    private static final Gson GSON = new Gson();
    /** The paths whose request is carried in d. */
    private static final List<String> SEALED_PATHS = Arrays.asList("init", "user/login", "sms/send", "user/bind",
            "fcm/check/login", "fcm/collect/onlinetime", "fcm/idcard/add", "fcm/check/pay", "user/cancel/check", "user/cancel",
            "pay/init", "pay/order", "pay/check", "log", "notice/list", "api/sdk/activity/config", "api/sdk/vip_popup/config");

    private final HttpServer server;
    private final Map<String, JsonElement> settings = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    /** login key ("guest:", "mobile:", "acc:", "wxapp:", "dyapp:" + id) to uid */
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneClickTokens = new HashMap<>();
    private final Map<String, Integer> itemPrices = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<String> initUuids = new ArrayList<>();
    private JsonObject lastLoginData;
    private final List<String> requests = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private String lastOrderId;

    private BackendServer(int port) throws IOException {
        // init answer fields, in the order InitHandler reads them
        config("LoginBindStatus", 0);
        config("isForceRealName", 0);
        config("indulgeStatus", 1);
        config("after_login_notice", "");
        config("realNameReward", "");
        config("share_page", "");
        config("game_float_status", Arrays.asList(menu("account", 0), menu("notice", 0), menu("coupon", 1), menu("gm", 0)));
        config("one_click_status", true);
        config("loginSets", Arrays.asList("guest", "wxapp", "dyapp"));
        config("version_config", "");
        // server behaviour
        config("init_fail", "");
        config("real_name_required", false);
        config("pay_channel", Arrays.asList("al_wv_pay", "wx_wv_pay"));
        config("item_price", 600);
        config("activity_page", "activity/index.html");
        config("vip_popup_level", 0);
        config("qy_app_key", "qiyu-app-key");
        config("qy_template_id", 1);
        config("qy_title", "在线客服");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static Map<String, Object> menu(String type, int popUps) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("enable", 1);
        m.put("pop_ups_enable", popUps);
        return m;
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ===================== settings and test hooks =====================

    /**
     * Sets an init answer field (LoginBindStatus, isForceRealName, indulgeStatus, after_login_notice,
     * realNameReward, share_page, game_float_status, one_click_status, loginSets, version_config) or a
     * server setting: init_fail (non-empty msg makes init fail), real_name_required (new users need
     * an ID card), pay_channel, item_price (fen, for items without their own price), activity_page,
     * vip_popup_level, qy_app_key, qy_template_id, qy_title.
     */
    public synchronized BackendServer config(String key, Object value) {
        settings.put(key, GSON.toJsonTree(value));
        return this;
    }

    public synchronized void itemPrice(String itemId, int fen) {
        itemPrices.put(itemId, fen);
    }

    /** The code the last sms/send issued for this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Makes the carrier's one-click token stand for this mobile. */
    public synchronized void oneClickMobile(String token, String mobile) {
        oneClickTokens.put(token, mobile);
    }

    /** Per user: whether an ID card is needed, whether play is allowed, and the message shown. */
    public synchronized void antiAddiction(String uid, boolean needRealName, boolean allow, String message) {
        User u = users.get(uid);
        u.needRealName = needRealName;
        u.allow = allow;
        u.message = message;
    }

    /** Refuses play once the user's reported play time reaches seconds (0: no limit). */
    public synchronized void playLimit(String uid, long seconds) {
        users.get(uid).playLimit = seconds;
    }

    /** Refuses single payments above maxYuan for this user with the given result code. */
    public synchronized void payLimit(String uid, double maxYuan, int code) {
        User u = users.get(uid);
        u.payMax = maxYuan;
        u.payCode = code;
    }

    /** Makes the user's current login token unknown, as an expired login. */
    public synchronized void expireToken(String uid) {
        tokens.remove(users.get(uid).token);
    }

    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** The device_uuid of each init request, in order. */
    public synchronized List<String> initUuids() {
        return new ArrayList<>(initUuids);
    }

    /** The data of the latest user/login request: the login fields and the device's. */
    public synchronized JsonObject lastLoginData() {
        return lastLoginData;
    }

    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    /** The paths asked so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized long playTime(String uid) {
        return users.get(uid).playTime;
    }

    public synchronized void addNotice(String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(notices.size() + 1));
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("start_time", now());
        notices.add(n);
    }

    public synchronized void addCoupon(String uid, String name, int type, String fullDiscount, String endTime) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("type", type);
        c.addProperty("full_discount", fullDiscount);
        c.addProperty("end_time", endTime);
        users.get(uid).coupons.add(c);
    }

    /** The uid that a login key ("guest:"+login_id, "mobile:"+number, "acc:"+name, "channel:"+channel+":"+open_id, ...) belongs to. */
    public synchronized String uidOf(String loginKey) {
        return accounts.get(loginKey);
    }

    /**
     * Logs in the user behind loginKey ("mobile:" + number, ...), creating it on first use, as a
     * login on another device would; answers {uid, loginToken}.
     */
    public synchronized String[] signIn(String loginKey, String mobile, String channel) {
        JsonObject data = loginAs(loginKey, mobile, channel).getAsJsonObject("data");
        return new String[]{data.getAsJsonObject("user").get("uid").getAsString(), data.get("loginToken").getAsString()};
    }

    // ===================== transport =====================

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        if (path.endsWith(".png")) {
            byte[] png = picture();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            // as over a real network, the rest arrives after the first kilobyte
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png, 0, 1024);
                out.flush();
                Thread.sleep(200);
                out.write(png, 1024, png.length - 1024);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        String body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            requests.add(path);
            if ("paypage".equals(path)) {
                body = payPage(form.get("order_id"));
                type = "text/html; charset=utf-8";
            } else {
                JsonObject reply;
                try {
                    reply = route(path, form, host);
                } catch (RuntimeException e) {
                    // a field of the wrong type or format
                    reply = fail(0, "参数错误");
                }
                if (reply == null) {
                    status = 404;
                    reply = fail(0, "no such path: " + path);
                }
                body = reply.toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A picture of coloured noise, so its file is far larger than its header (about 120 KB). */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The JSON inside d, decrypted with the key MD5(ts); null when it is missing or unreadable. */
    static JsonObject decrypt(Map<String, String> form) {
        String d = form.get("d");
        String ts = form.get("ts");
        if (d == null || ts == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(ts.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(d)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject route(String path, Map<String, String> form, String host) {
        switch (path) {
            case "account/mobile/login":
                return passwordLogin("mobile:" + str(form, "mobile"), str(form, "mobile"), str(form, "pwd"), "", "MOBI");
            case "account/accPwd/login":
                return passwordLogin("acc:" + str(form, "accName"), "", str(form, "pwd"), str(form, "loginToken"), "ACPW");
            case "api/mall/welfare/check/coupons":
                return coupons(form);
            case "api/qiyu/config":
                return qiyuConfig(form);
            case "api/qiyu/get_role_list":
                return roleList(str(form, "user_id"));
            default:
                break;
        }
        JsonObject req = decrypt(form);
        if (req == null) {
            return SEALED_PATHS.contains(path) ? fail(0, "参数错误") : null;
        }
        JsonObject data = obj(req, "data");
        String userId = str(obj(req, "user"), "user_id");
        switch (path) {
            case "init":
                initUuids.add(str(obj(req, "device"), "device_uuid"));
                return init();
            case "user/login":
                lastLoginData = data;
                return login(data);
            case "sms/send":
                return sendSms(str(data, "mobile"));
            case "user/bind":
                return bind(userId, data);
            case "fcm/check/login":
            case "fcm/collect/onlinetime":
                return fcm(userId, data);
            case "fcm/idcard/add":
                return idcardAdd(userId, data);
            case "fcm/check/pay":
                return checkPay(userId, str(data, "money"));
            case "user/cancel/check":
                return cancelCheck(userId);
            case "user/cancel":
                return cancel(userId, data);
            case "pay/init":
                return payInit(userId, data);
            case "pay/order":
                return payOrder(userId, data, host);
            case "pay/check":
                return payCheck(userId, str(data, "order_id"));
            case "log":
                return log(userId, data);
            case "notice/list":
                JsonArray list = new JsonArray();
                notices.forEach(list::add);
                return ok(list);
            case "api/sdk/activity/config":
                return activityConfig(req, data);
            case "api/sdk/vip_popup/config":
                return vipConfig(userId, obj(req, "user"));
            default:
                return null;
        }
    }

    // ===================== init and logins =====================

    private JsonObject init() {
        if (!setting("init_fail").getAsString().isEmpty()) {
            return fail(0, setting("init_fail").getAsString());
        }
        JsonObject data = new JsonObject();
        for (String k : Arrays.asList("LoginBindStatus", "isForceRealName", "indulgeStatus", "after_login_notice", "realNameReward",
                "share_page", "game_float_status", "one_click_status", "loginSets", "version_config")) {
            data.add(k, setting(k));
        }
        return ok(data);
    }

    private JsonObject login(JsonObject data) {
        String type = str(data, "login_type");
        JsonObject params = obj(data, "login_params");
        switch (type) {
            case "guest": {
                String loginId = str(params, "login_id");
                if (loginId.isEmpty()) {
                    return fail(0, "缺少设备标识");
                }
                return loginAs("guest:" + loginId, "", "GUEST");
            }
            case "mobile": {
                String mobile = str(params, "mobile");
                if (!params.has("code")) {
                    return passwordLogin("mobile:" + mobile, mobile, str(params, "password"), "", "MOBI");
                }
                if (!str(params, "code").equals(smsCodes.get(mobile))) {
                    return fail(0, "验证码错误");
                }
                return loginAs("mobile:" + mobile, mobile, "MOBI");
            }
            case "token": {
                String uid = tokens.get(str(params, "token"));
                if (uid == null || !uid.equals(str(params, "user_id"))) {
                    return fail(11037, "登录已过期");
                }
                User u = users.get(uid);
                return loginReply(u, false, u.channel);
            }
            case "one_click_chuanglan": {
                String mobile = oneClickTokens.get(str(params, "token"));
                if (mobile == null) {
                    return fail(8021, "一键登录失败");
                }
                return loginAs("mobile:" + mobile, mobile, "one_click_chuanglan");
            }
            case "wxapp":
            case "dyapp": {
                String code = str(params, "token");
                if (code.isEmpty()) {
                    return fail(0, "授权失败");
                }
                return loginAs(type + ":" + code, "", type.toUpperCase());
            }
            case "channel": {
                // RH mode: the channel's own sign-in (open_id and token from the channel SDK)
                String channel = str(params, "channel");
                String openId = str(params, "open_id");
                if (channel.isEmpty() || openId.isEmpty() || str(params, "token").isEmpty()) {
                    return fail(0, "渠道登录参数错误");
                }
                return loginAs("channel:" + channel + ":" + openId, "", channel);
            }
            default:
                return fail(0, "不支持的登录方式");
        }
    }

    /** Logs in the user behind key, creating it on first use. */
    private JsonObject loginAs(String key, String mobile, String channel) {
        User u = users.get(accounts.get(key));
        boolean created = u == null;
        if (created) {
            u = newUser(key, mobile);
        }
        return loginReply(u, created, channel);
    }

    /** Mobile or account name with a password; an unknown name registers with that password. */
    private JsonObject passwordLogin(String key, String mobile, String password, String loginToken, String channel) {
        if (key.endsWith(":") || (password.isEmpty() && loginToken.isEmpty())) {
            return fail(0, "账号或密码不能为空");
        }
        if (key.startsWith("mobile:") && !isMobile(mobile)) {
            return fail(0, "手机号格式错误");
        }
        User u = users.get(accounts.get(key));
        if (u == null) {
            u = newUser(key, mobile);
            u.password = password;
            return loginReply(u, true, channel);
        }
        boolean tokenOk = !loginToken.isEmpty() && u.uid.equals(tokens.get(loginToken));
        if (!tokenOk && !password.equals(u.password)) {
            return fail(0, "密码错误");
        }
        return loginReply(u, false, channel);
    }

    private User newUser(String key, String mobile) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.userName = key.startsWith("acc:") || key.startsWith("mobile:") ? key.substring(key.indexOf(':') + 1) : "u" + u.uid;
        u.mobile = mobile;
        u.regTime = now();
        u.needRealName = setting("real_name_required").getAsBoolean();
        users.put(u.uid, u);
        accounts.put(key, u.uid);
        return u;
    }

    /** Issues a new login token (the old one stops working) and answers the login fields. */
    private JsonObject loginReply(User u, boolean created, String channel) {
        tokens.remove(u.token);
        u.token = "tk" + u.uid + "x" + Long.toHexString(System.nanoTime());
        tokens.put(u.token, u.uid);
        u.channel = channel;
        return ok(userData(u, created));
    }

    private JsonObject userData(User u, boolean created) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", u.uid);
        user.addProperty("userName", u.userName);
        user.addProperty("lastLoginChannel", u.channel);
        user.addProperty("is_login", created ? 0 : 1);
        user.addProperty("regTime", u.regTime);
        user.addProperty("mobile", u.mobile);
        user.addProperty("realName", u.idcard == null ? 0 : 1);
        JsonObject bind = new JsonObject();
        bind.addProperty("MOBI", u.mobile.isEmpty() ? 0 : 1);
        JsonObject data = new JsonObject();
        data.addProperty("loginToken", u.token);
        data.add("user", user);
        data.add("bindStatus", bind);
        return data;
    }

    private JsonObject sendSms(String mobile) {
        if (!isMobile(mobile)) {
            return fail(0, "手机号格式错误");
        }
        smsCodes.put(mobile, String.format("%06d", (mobile.hashCode() & 0x7fffffff) % 1000000));
        // the phone's inbox
        System.out.println("SMS to " + mobile + ": " + smsCodes.get(mobile));
        return ok(null);
    }

    private JsonObject bind(String uid, JsonObject data) {
        User u = users.get(uid);
        String mobile = str(data, "mobile");
        if (u == null || !uid.equals(tokens.get(str(data, "login_token")))) {
            return fail(11037, "登录已过期");
        }
        if (!isMobile(mobile)) {
            return fail(0, "手机号格式错误");
        }
        if (!str(data, "code").equals(smsCodes.get(mobile))) {
            return fail(0, "验证码错误");
        }
        if (accounts.containsKey("mobile:" + mobile)) {
            return fail(0, "该手机号已绑定其他账号");
        }
        u.mobile = mobile;
        accounts.put("mobile:" + mobile, u.uid);
        return ok(userData(u, false));
    }

    private JsonObject cancelCheck(String uid) {
        User u = users.get(uid);
        if (u == null) {
            return fail(0, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobile", u.mobile);
        data.addProperty("realName", u.idcard == null ? 0 : 1);
        return ok(data);
    }

    private JsonObject cancel(String uid, JsonObject data) {
        User u = users.get(uid);
        if (u == null || !uid.equals(tokens.get(str(data, "login_token")))) {
            return fail(11037, "登录已过期");
        }
        if (!u.mobile.isEmpty() && (!u.mobile.equals(str(data, "mobile")) || !str(data, "code").equals(smsCodes.get(u.mobile)))) {
            return fail(0, "验证码错误");
        }
        if (u.idcard != null && !u.idcard.equalsIgnoreCase(str(data, "idcard"))) {
            return fail(0, "身份信息不符");
        }
        if (str(data, "reason").isEmpty()) {
            return fail(0, "请填写注销原因");
        }
        users.remove(uid);
        tokens.remove(u.token);
        accounts.values().removeIf(uid::equals);
        return ok(null);
    }

    // ===================== anti-addiction =====================

    /** fcm/check/login and fcm/collect/onlinetime: the user's real-name and play status. */
    private JsonObject fcm(String uid, JsonObject data) {
        User u = users.get(uid);
        if (u == null) {
            return fail(0, "用户不存在");
        }
        if (data.has("play_time")) {
            u.playTime += data.get("play_time").getAsLong();
        }
        return ok(fcmData(u));
    }

    private static JsonObject fcmData(User u) {
        boolean overLimit = u.playLimit > 0 && u.playTime >= u.playLimit;
        JsonObject d = new JsonObject();
        d.addProperty("auth", !u.needRealName || u.idcard != null);
        d.addProperty("allow", u.allow && !overLimit);
        d.addProperty("message", overLimit ? "您今日的游戏时间已用完" : u.message);
        return d;
    }

    private JsonObject idcardAdd(String uid, JsonObject data) {
        User u = users.get(uid);
        String idcard = str(data, "idcard");
        if (u == null) {
            return fail(0, "用户不存在");
        }
        if (str(data, "name").isEmpty() || !idcard.matches("\\d{17}[\\dXx]")) {
            return fail(0, "身份证号码错误");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail(0, "身份证号码错误");
        }
        u.idcard = idcard;
        if (Period.between(birth, LocalDate.now()).getYears() < 18) {
            u.allow = false;
            u.message = "未成年人禁止登录";
        }
        return ok(fcmData(u));
    }

    private JsonObject checkPay(String uid, String money) {
        User u = users.get(uid);
        if (u == null) {
            return fail(0, "用户不存在");
        }
        if (u.payMax >= 0 && Double.parseDouble(money) > u.payMax) {
            return fail(u.payCode, "超出充值限额");
        }
        JsonObject d = new JsonObject();
        d.addProperty("allow", true);
        d.addProperty("message", "");
        return ok(d);
    }

    // ===================== pay =====================

    private int price(String itemId) {
        return itemPrices.getOrDefault(itemId, setting("item_price").getAsInt());
    }

    private JsonObject payInit(String uid, JsonObject data) {
        String itemId = str(data, "item_id");
        if (!users.containsKey(uid)) {
            return fail(0, "用户不存在");
        }
        if (itemId.isEmpty()) {
            return fail(0, "缺少商品");
        }
        JsonObject item = new JsonObject();
        item.addProperty("item_id", itemId);
        item.addProperty("money", price(itemId));
        item.addProperty("local_money", String.format("%.2f", price(itemId) / 100.0));
        JsonObject d = new JsonObject();
        d.add("pay_channel", setting("pay_channel"));
        d.add("pay_item", item);
        return ok(d);
    }

    private JsonObject payOrder(String uid, JsonObject data, String host) {
        String itemId = str(data, "item_id");
        String payCode = str(data, "pay_code");
        if (!users.containsKey(uid)) {
            return fail(0, "用户不存在");
        }
        if (itemId.isEmpty()) {
            return fail(0, "缺少商品");
        }
        if (!setting("pay_channel").getAsJsonArray().contains(GSON.toJsonTree(payCode))) {
            return fail(0, "不支持的支付方式");
        }
        Order o = new Order();
        o.id = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextOrder++);
        o.uid = uid;
        o.itemId = itemId;
        o.payCode = payCode;
        o.money = price(itemId);
        orders.put(o.id, o);
        lastOrderId = o.id;

        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.id);
        d.addProperty("money", o.money);
        d.addProperty("location", host + "paypage?order_id=" + o.id);
        if ("al_app_pay".equals(payCode)) {
            d.addProperty("content", "out_trade_no=" + o.id + "&total_amount=" + String.format("%.2f", o.money / 100.0));
        } else if ("wx_app_pay".equals(payCode)) {
            JsonObject c = new JsonObject();
            c.addProperty("appid", "wx-stand-in");
            c.addProperty("partnerid", "stand-in");
            c.addProperty("prepayid", "prepay" + o.id);
            c.addProperty("package", "Sign=WXPay");
            c.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("sign", Integer.toHexString((o.id + o.money).hashCode()));
            d.add("content", c);
        } else if ("wx_native".equals(payCode)) {
            d.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + o.id);
        }
        return ok(d);
    }

    private JsonObject payCheck(String uid, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.uid.equals(uid)) {
            return fail(0, "订单不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("product_id", o.itemId);
        info.addProperty("pay_code", o.payCode);
        info.addProperty("money", o.money);
        JsonObject d = new JsonObject();
        d.addProperty("isFinish", o.paid ? 1 : 0);
        d.addProperty("reportMoney", o.money);
        d.add("orderInfo", info);
        return ok(d);
    }

    private String payPage(String orderId) {
        Order o = orders.get(orderId);
        String text = o == null ? "订单不存在" : "订单 " + o.id + "，金额 " + String.format("%.2f", o.money / 100.0) + " 元，" + (o.paid ? "已支付" : "待支付");
        return "<html><body><p>" + text + "</p></body></html>";
    }

    // ===================== events, notices, coupons, H5, customer service =====================

    private JsonObject log(String uid, JsonObject data) {
        String event = str(data, "event");
        if (event.isEmpty()) {
            return fail(0, "缺少事件");
        }
        JsonObject content;
        try {
            content = JsonParser.parseString(str(data, "content")).getAsJsonObject();
        } catch (RuntimeException e) {
            content = new JsonObject();
        }
        events.add(new Event(event, uid, content));
        return ok(null);
    }

    private JsonObject coupons(Map<String, String> form) {
        String uid = str(form, "user_id");
        JsonObject reply = new JsonObject();
        if (str(form, "game_id").isEmpty()) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "缺少游戏标识");
            return reply;
        }
        if (!users.containsKey(uid) || !uid.equals(tokens.get(str(form, "login_token")))) {
            reply.addProperty("code", 401);
            reply.addProperty("msg", "登录已过期");
            return reply;
        }
        JsonArray list = new JsonArray();
        users.get(uid).coupons.forEach(list::add);
        JsonObject d = new JsonObject();
        d.addProperty("available", list.size());
        d.add("coupons", list);
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", d);
        return reply;
    }

    private JsonObject activityConfig(JsonObject req, JsonObject data) {
        String page = setting("activity_page").getAsString();
        if (page.isEmpty()) {
            return fail(0, "暂无活动");
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", str(data, "host") + page + "?user_id=" + str(obj(req, "user"), "user_id")
                + "&game_id=" + str(obj(req, "package"), "game_id"));
        return ok(d);
    }

    private JsonObject vipConfig(String uid, JsonObject user) {
        int level = setting("vip_popup_level").getAsInt();
        String roleLevel = str(user, "role_level");
        if (!users.containsKey(uid)) {
            return fail(0, "用户不存在");
        }
        if (level <= 0 || !roleLevel.matches("\\d+") || Integer.parseInt(roleLevel) < level) {
            return ok(new JsonArray());
        }
        JsonObject d = new JsonObject();
        d.addProperty("show", 1);
        d.addProperty("role_level", roleLevel);
        return ok(d);
    }

    private JsonObject qiyuConfig(Map<String, String> query) {
        if (str(query, "game_id").isEmpty()) {
            return fail(0, "缺少游戏标识");
        }
        JsonObject d = new JsonObject();
        d.addProperty("app_key", setting("qy_app_key").getAsString());
        d.addProperty("template_id", setting("qy_template_id").getAsLong());
        d.addProperty("referrer", str(query, "game_id") + "_" + str(query, "pid") + "_" + str(query, "child_id"));
        d.addProperty("title", setting("qy_title").getAsString());
        return ok(d);
    }

    /** The roles the user's role_create / role_login / role_level_up events named. */
    private JsonObject roleList(String uid) {
        Map<String, JsonObject> roles = new LinkedHashMap<>();
        for (Event e : events) {
            if (uid.equals(e.userId) && e.name.startsWith("role_") && e.content.has("roleID")) {
                JsonObject r = new JsonObject();
                r.addProperty("user_id", uid);
                r.addProperty("role_id", str(e.content, "roleID"));
                r.addProperty("server_id", str(e.content, "serverID"));
                r.addProperty("role_name", str(e.content, "nickName"));
                roles.put(str(e.content, "serverID") + "/" + str(e.content, "roleID"), r);
            }
        }
        JsonArray list = new JsonArray();
        roles.values().forEach(list::add);
        JsonObject d = new JsonObject();
        d.add("role", list);
        return ok(d);
    }

    // ===================== helpers =====================

    private JsonElement setting(String key) {
        return settings.get(key);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", 1);
        r.addProperty("msg", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String str(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

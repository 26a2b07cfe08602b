// A small working replacement of the app's backend server; see README.md.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend server (the real one can't be had here). It
 * serves every path of UserService and DthRpService on 127.0.0.1, answering {"code","msg","data"},
 * with its state in memory, seeded from stub-seed.json. Login checks phone and password and issues
 * a token; every other call but login, SMS, register, the two password changes (proved by an SMS
 * code), the no-auth protocol and package downloads needs a valid token, else code "401". SMS codes
 * are made per phone and printed here, as the SMS gateway would send them. Pay status is billing:
 * it answers unpaid; only test code may set {@link #paid}.
 *
 * Run alone: mvn -q compile exec:java (port 8080, or the first argument).
 */
public class StubServer {

    /** Billing stand-in: whether the real-person fee is paid. Only tests set it. */
    public static volatile boolean paid = false;

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String[]> faceTokens = new HashMap<>();
    private final Map<String, Integer> menuCounts = new HashMap<>();
    private final Map<String, Set<String>> done = new HashMap<>();
    private HttpServer server;

    public StubServer() {
        seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getClassLoader().getResourceAsStream("stub-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
        return this;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Menu clicks counted per menu id. */
    public int menuCount(String menuId) {
        synchronized (this) {
            return menuCounts.getOrDefault(menuId, 0);
        }
    }

    /** The SMS gateway's outbox: the code last sent to a phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A user of the seed, by phone, or null. */
    public synchronized JsonObject user(String phone) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (phone.equals(str(user.getAsJsonObject(), "phone"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/static/")) {
            send(exchange, "image/png", StubServer.class.getClassLoader().getResourceAsStream("stub-icon.png").readAllBytes());
            return;
        }
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                answer = route(path, query, body, exchange.getRequestHeaders().getFirst("token"));
            }
        } catch (RuntimeException e) {
            answer = fail("500", "服务器错误: " + e);
        }
        send(exchange, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, Map<String, String> q, JsonObject body, String token) {
        switch (path) {
            case "/user/login":
                return login(body);
            case "/shortMessage/sendSmsCode":
                return sendCode(str(body, "phone"));
            case "/user/register":
                return register(body);
            case "/user/resetPassword":
            case "/user/modifyPassword":
                return changePassword(body);
            case "/protocolHandle/getProtocolDetailNoAuth":
                return protocol(q.get("id"));
            default:
        }
        // The real DCloud engine installs a .wgt archive, but this route answers with only the
        // manifest JSON that the DCUniMPSDK stub reads. The id and version name come from the
        // path, so /wgt/app1/1.0.2 gives {"id":"app1","version":{"name":"1.0.2"}}.
        if (path.startsWith("/wgt/")) {
            String[] parts = path.split("/");
            JsonObject manifest = new JsonObject();
            manifest.addProperty("id", parts[2]);
            JsonObject version = new JsonObject();
            version.addProperty("name", parts[3]);
            manifest.add("version", version);
            return manifest;
        }
        JsonObject user = token == null ? null : user(tokens.getOrDefault(token, ""));
        if (user == null) {
            return fail("401", "登录失效，请重新登录");
        }
        String phone = str(user, "phone");
        switch (path) {
            case "/user/refresh":
                return ok(loginDto(user, token));
            case "/user/saveUser":
                for (String key : new String[]{"email", "remark"}) {
                    if (body.has(key)) {
                        user.add(key, body.get(key));
                    }
                }
                return ok(loginDto(user, token));
            case "/account/info":
                JsonObject account = new JsonObject();
                account.add("accountBalance", user.get("balance"));
                return ok(account);
            case "/user/out":
                tokens.remove(token);
                return ok("已退出");
            case "/user/bindDeviceToken":
                user.add("deviceToken", body.get("deviceToken"));
                return ok("绑定成功");
            case "/face/getVerifyToken":
                if (q.get("bizId") == null) {
                    return fail("1001", "缺少bizId");
                }
                String faceToken = UUID.randomUUID().toString();
                faceTokens.put(faceToken, new String[]{phone, q.get("bizId")});
                return ok(faceToken);
            case "/face/getVerifyResult":
            case "/face/getVerifyResultOfRealPerson":
                return faceResult(user, q.get("bizId"));
            case "/face/setCivilFaceStatus":
                return phone.equals(str(body, "phone")) && str(user, "idCode").equals(str(body, "idCode"))
                        && user.get("civil").getAsBoolean() ? ok("已备案") : fail("1001", "个人信息未备案");
            case "/popUps/realPersonOrAgentDeclare":
                if (user.has("declare")) { // an entrustment waiting for this user's signature
                    return ok(withUrls(user.get("declare")));
                }
                return ok(user.get("realPersonAuth").getAsBoolean() ? JsonNull.INSTANCE : seed.get("alertPop"));
            case "/guide/completeGuide":
                Set<String> guides = done.computeIfAbsent("guide:" + phone, k -> new HashSet<>());
                body.getAsJsonArray("ids").forEach(id -> guides.add(id.getAsString()));
                return ok("完成");
            case "/menu/userMenuCount":
                menuCounts.merge(str(body, "menuId"), 1, Integer::sum);
                return ok("计数成功");
            case "/protocolHandle/getProtocolGroup":
                JsonObject group = seed.getAsJsonObject("protocolGroup").deepCopy();
                group.addProperty("consent", done.getOrDefault("consent:" + phone, new HashSet<>()).contains(str(group, "id")));
                return ok(group);
            case "/protocolHandle/getProtocolDetail":
                return protocol(q.get("id"));
            case "/protocolHandle/consent":
                done.computeIfAbsent("consent:" + phone, k -> new HashSet<>()).add(str(body, "id"));
                return ok("已同意");
            case "/msg/listPage":
                return ok(page(seed.getAsJsonArray("messages"), q, m -> {
                    JsonObject message = m.deepCopy();
                    message.addProperty("read", done.getOrDefault("read:" + phone, new HashSet<>()).contains(str(m, "msgId")));
                    return message;
                }, null));
            case "/msg/read":
                done.computeIfAbsent("read:" + phone, k -> new HashSet<>()).add(str(body, "msgId"));
                return ok("已读");
            case "/face/charge/ckeckPayStatus":
                JsonObject pay = new JsonObject();
                pay.addProperty("status", paid);
                pay.addProperty("amount", seed.get("realPersonFee").getAsString());
                return ok(pay);
            case "/shortMessage/sendReFaceAuthVerifyCode":
            case "/shortMessage/sendUserLogoffVerifyCode":
                return sendCode(phone);
            case "/face/charge/reFaceAuthApply":
                return checkCode(phone, str(body, "verifyCode")) ? ok("申请成功") : fail("1002", "验证码错误");
            case "/user/logoff":
                if (!checkCode(phone, str(body, "code"))) {
                    return fail("1002", "验证码错误");
                }
                seed.getAsJsonArray("users").remove(user);
                tokens.values().removeIf(phone::equals);
                return ok("账号已注销");
            case "/home/v2":
                return ok(withUrls(seed.get("homeV2")));
            case "/home":
                return ok(withUrls(seed.get("home")));
            case "/workStation/show":
                JsonObject show = new JsonObject();
                JsonElement modules = seed.getAsJsonObject("workStation").get(q.getOrDefault("name", ""));
                show.add("moduleList", modules == null ? new JsonArray() : withUrls(modules));
                return ok(show);
            case "/workStation/list":
                JsonArray all = new JsonArray();
                seed.getAsJsonObject("workStation").entrySet().forEach(e -> all.addAll(withUrls(e.getValue()).getAsJsonArray()));
                for (JsonElement module : all) {
                    for (JsonElement element : module.getAsJsonObject().getAsJsonArray("menuList")) {
                        JsonObject menu = element.getAsJsonObject();
                        menu.add("menuId", menu.remove("id"));
                        menu.add("menuName", menu.remove("name"));
                    }
                }
                return ok(all);
            case "/vip/checkAccountVipStatus":
                JsonObject vip = new JsonObject();
                vip.add("status", user.get("vip"));
                vip.add("vipMenu", withUrls(seed.get("vipMenu")));
                return ok(vip);
            case "/adShow":
                return ok(withUrls(seed.get("ads")));
            case "/newsHome":
                JsonObject newsHome = new JsonObject();
                newsHome.add("header", withUrls(seed.get("newsHeader")));
                JsonArray body2 = new JsonArray();
                for (JsonElement module : seed.getAsJsonArray("newsModules")) {
                    JsonObject entry = module.getAsJsonObject().deepCopy();
                    Map<String, String> top = new HashMap<>();
                    top.put("size", "3");
                    entry.add("newsList", withUrls(page(seed.getAsJsonArray("news"), top, m -> m, str(entry, "moduleId")).get("content")));
                    body2.add(entry);
                }
                newsHome.add("body", body2);
                return ok(newsHome);
            case "/news":
                return ok(withUrls(page(seed.getAsJsonArray("news"), q, m -> m, q.get("moduleId"))));
            case "/article/show":
                JsonElement article = seed.getAsJsonObject("articles").get(q.getOrDefault("id", ""));
                return article == null ? fail("1004", "文章不存在") : ok(article);
            case "/guide/workStation":
            case "/guide/me":
                JsonArray open = new JsonArray();
                for (JsonElement guide : seed.getAsJsonObject("guides").getAsJsonArray(path.substring(7))) {
                    if (!done.getOrDefault("guide:" + phone, new HashSet<>()).contains(str(guide.getAsJsonObject(), "id"))) {
                        open.add(guide);
                    }
                }
                return ok(open);
            default:
                return fail("404", "没有这个接口: " + path);
        }
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = user(str(body, "phone"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return fail("1001", "手机号或密码错误");
        }
        if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
            return fail("1023", "密码已过期，请修改密码");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "phone"));
        return ok(loginDto(user, token));
    }

    private JsonObject loginDto(JsonObject user, String token) {
        JsonObject dto = user.deepCopy();
        for (String key : new String[]{"password", "mustChangePassword", "balance", "vip", "deviceToken"}) {
            dto.remove(key);
        }
        dto.addProperty("token", token);
        return dto;
    }

    private JsonObject sendCode(String phone) {
        if (phone == null || phone.length() != 11) {
            return fail("1001", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return ok("发送成功");
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JsonObject register(JsonObject body) {
        String phone = str(body, "phone");
        if (user(phone) != null) {
            return fail("1001", "该手机号已注册");
        }
        if (!checkCode(phone, str(body, "code"))) {
            return fail("1002", "验证码错误");
        }
        if (str(body, "password").isEmpty()) {
            return fail("1001", "密码不能为空");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", seed.getAsJsonArray("users").size() + 1);
        user.addProperty("phone", phone);
        user.addProperty("password", str(body, "password"));
        user.addProperty("isCompleteInfo", false);
        user.addProperty("realPersonAuth", false);
        user.addProperty("civil", false);
        user.add("roleList", new JsonArray());
        user.addProperty("balance", "0");
        user.addProperty("vip", false);
        seed.getAsJsonArray("users").add(user);
        return ok(new JsonObject());
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = user(str(body, "phone"));
        if (user == null) {
            return fail("1001", "该手机号未注册");
        }
        if (!checkCode(str(user, "phone"), str(body, "code"))) {
            return fail("1002", "验证码错误");
        }
        if (str(body, "password").isEmpty()) {
            return fail("1001", "密码不能为空");
        }
        user.addProperty("password", str(body, "password"));
        user.addProperty("mustChangePassword", false);
        return ok("修改成功");
    }

    private JsonObject faceResult(JsonObject user, String bizId) {
        for (Map.Entry<String, String[]> entry : faceTokens.entrySet()) {
            // A real face-verification service checks a face before passing; here no face is
            // checked. Any token issued to this phone for the bizId counts as a pass and sets
            // realPersonAuth, and the token stays in faceTokens, so it passes again on later
            // calls.
            if (entry.getValue()[0].equals(str(user, "phone")) && entry.getValue()[1].equals(bizId)) {
                user.addProperty("realPersonAuth", true);
                JsonObject result = new JsonObject();
                result.addProperty("verifyStatus", 1);
                JsonObject material = new JsonObject();
                material.add("idCardNumber", user.get("idCode"));
                result.add("material", material);
                return ok(result);
            }
        }
        return fail("3001", "认证token无效或已过期");
    }

    private JsonObject protocol(String id) {
        for (JsonElement protocol : seed.getAsJsonArray("protocols")) {
            if (str(protocol.getAsJsonObject(), "id").equals(id)) {
                return ok(protocol);
            }
        }
        return fail("1004", "协议不存在");
    }

    /** One page ("page" from 1, "size") of the items, filtered by moduleId when given. */
    private JsonObject page(JsonArray items, Map<String, String> q, java.util.function.UnaryOperator<JsonObject> map, String moduleId) {
        int size = Integer.parseInt(q.getOrDefault("size", "10"));
        int skip = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
        JsonArray content = new JsonArray();
        for (JsonElement item : items) {
            if (moduleId != null && !moduleId.equals(str(item.getAsJsonObject(), "moduleId"))) {
                continue;
            }
            if (skip-- <= 0 && content.size() < size) {
                content.add(map.apply(item.getAsJsonObject()));
            }
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        return page;
    }

    /** Package and image addresses of the seed ("/wgt/...", "/static/...") made whole on this server. */
    private JsonElement withUrls(JsonElement element) {
        String address = "\"http://127.0.0.1:" + server.getAddress().getPort();
        return JsonParser.parseString(GSON.toJson(element).replace("\"/wgt/", address + "/wgt/").replace("\"/static/", address + "/static/"));
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = fail("200", "success");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}

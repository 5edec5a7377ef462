// Replacement for the red-packet vendor's servers (http://api.velnetor.com and
// http://api-collection.velnetor.com, which the hosts file stubs/hosts maps to 127.0.0.1), which can't be
// had here: one small HTTP server on 127.0.0.1:80 for the calls the red-packet library makes (ReqApi):
// the user token with the partner's limit, the device report, the real-name check, the bank card check,
// the card-binding SMS code and the binding. Its state lives in memory, loaded from stubs/vendor-data.json
// at each start() (partners, the IM sessions the token call accepts, the identity registry the name check
// asks, card BINs, stored identities and cards). Requests are form posts; every reply is computed, {"status":1,"respstat":"0000","respmsg",...} or {"status":0,"respstat":code,"respmsg"}.
// The SMS gateway is not rebuilt: a code is written to System.out as the text message would carry it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VendorServer {

    interface Route {
        Map<String, Object> handle(Map<String, String> form);
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int PORT = 80;
    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static JsonObject partners, imSessions, idRegistry;
    private static final List<JsonObject> bins = new ArrayList<>();
    /** userToken / webToken → the user (custUid). */
    public static final Map<String, String> tokens = new HashMap<>();
    /** By user: nickName, avatar (the users are upserted by the token call). */
    public static final Map<String, Map<String, String>> users = new HashMap<>();
    /** By user: realName, identityNo. */
    public static final Map<String, Map<String, String>> identities = new HashMap<>();
    /** Each: custUid, bankCardNo, bankNo, mobileNo. */
    public static final List<Map<String, String>> cards = new ArrayList<>();
    /** By mobileToken: the card-binding request it was sent for, with its code. */
    public static final Map<String, Map<String, String>> codes = new HashMap<>();
    /** The device reports received. */
    public static final List<Map<String, String>> devices = new ArrayList<>();

    /** Starts the server once, and (re)loads its state from the data files on every call. */
    public static synchronized void start() throws IOException {
        JsonObject data = read("stubs/vendor-data.json");
        partners = data.getAsJsonObject("partners");
        imSessions = data.getAsJsonObject("imSessions");
        idRegistry = data.getAsJsonObject("idRegistry");
        bins.clear();
        for (JsonElement e : data.getAsJsonArray("bins")) bins.add(e.getAsJsonObject());
        tokens.clear();
        users.clear();
        identities.clear();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("identities").entrySet()) {
            identities.put(e.getKey(), strings(e.getValue().getAsJsonObject()));
        }
        cards.clear();
        for (JsonElement e : data.getAsJsonArray("cards")) cards.add(strings(e.getAsJsonObject()));
        codes.clear();
        devices.clear();
        if (server != null) return;
        routes.put("/api/v1/rongcloud/findusertoken.shtml", VendorServer::token);
        routes.put("/api/v1/rongcloud/getwebtoken.shtml", VendorServer::token);
        routes.put("/api/v1/mobiledate/collectdata.shtml", form -> {
            devices.add(form);
            return ok("上报成功");
        });
        routes.put("/api/v1/rongcloud/certify.shtml", VendorServer::certify);
        routes.put("/api/v1/rongcloud/vailbankinfo.shtml", VendorServer::bankInfo);
        routes.put("/api/v1/rongcloud/vailcardsendcode.shtml", VendorServer::sendCode);
        routes.put("/api/v1/rongcloud/bindcardvailcode.shtml", VendorServer::bindCard);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", VendorServer::serve).getFilters().add(FishServer.COUNT);
        server.start();
    }

    /** Checks the user's IM session, upserts the user and issues its tokens; the partner's limit comes along. */
    static Map<String, Object> token(Map<String, String> form) {
        JsonObject partner = partner(form);
        String uid = required(form, "custUid", "缺少用户ID");
        String imToken = required(form, "rongCloudToken", "缺少融云令牌");
        if (imToken.contains("%")) imToken = FishServer.decode(imToken);
        if (!imSessions.has(imToken) || !uid.equals(imSessions.get(imToken).getAsString())) throw new Refusal("1003", "融云令牌无效");
        Map<String, String> user = users.computeIfAbsent(uid, k -> new HashMap<>());
        if (form.containsKey("nickName")) user.put("nickName", form.get("nickName"));
        if (form.containsKey("avatarUrl")) {
            user.put("avatar", new String(Base64.getDecoder().decode(form.get("avatarUrl").replace(' ', '+')), StandardCharsets.UTF_8));
        }
        Map<String, Object> reply = ok("成功");
        reply.put("userToken", issue("ut", uid));
        reply.put("webToken", issue("wt", uid));
        reply.put("maxLimitMoney", partner.get("maxLimitMoney").getAsString());
        return reply;
    }

    /** Stores the user's identity when the registry has that ID number under that name. */
    static Map<String, Object> certify(Map<String, String> form) {
        String uid = user(form);
        Map<String, String> identity = identity(required(form, "realName", "请输入姓名"), required(form, "identityNo", "请输入身份证号"));
        Map<String, String> stored = identities.get(uid);
        if (stored != null && !stored.equals(identity)) throw new Refusal("2003", "您已实名认证为" + stored.get("realName"));
        identities.put(uid, identity);
        return ok("实名认证成功");
    }

    /** Looks the card up by its BIN; answers whether the user is certified, with the stored identity. */
    static Map<String, Object> bankInfo(Map<String, String> form) {
        String uid = user(form);
        String cardNo = required(form, "bankCardNo", "请输入银行卡号");
        JsonObject bin = bin(cardNo);
        Map<String, String> identity = identities.getOrDefault(uid, new HashMap<>());
        Map<String, Object> reply = ok("成功");
        reply.put("isAuthentication", identities.containsKey(uid) ? "1" : "0");
        reply.put("bankName", bin.get("bankName").getAsString());
        reply.put("bankNo", bin.get("bankNo").getAsString());
        reply.put("bankCardNo", cardNo);
        reply.put("realName", identity.getOrDefault("realName", ""));
        reply.put("identityNo", identity.getOrDefault("identityNo", ""));
        return reply;
    }

    /** Checks the card, the identity (the stored one, or the registry) and the phone, then texts a code. */
    static Map<String, Object> sendCode(Map<String, String> form) {
        String uid = user(form);
        Map<String, String> request = new HashMap<>();
        request.put("custUid", uid);
        request.put("bankCardNo", required(form, "bankCardNo", "请输入银行卡号"));
        if (!bin(request.get("bankCardNo")).get("bankNo").getAsString().equals(form.get("bankNo"))) {
            throw new Refusal("3004", "银行卡信息有误");
        }
        request.put("bankNo", form.get("bankNo"));
        request.putAll(identity(required(form, "realName", "请输入姓名"), required(form, "identityNo", "请输入身份证号")));
        Map<String, String> stored = identities.get(uid);
        if (stored != null && !stored.get("identityNo").equals(request.get("identityNo"))) {
            throw new Refusal("2003", "您已实名认证为" + stored.get("realName"));
        }
        String phone = required(form, "mobileNo", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Refusal("3005", "手机号有误");
        request.put("mobileNo", phone);
        request.put("code", String.format("%06d", random.nextInt(1_000_000)));
        String mobileToken = "mt" + Long.toHexString(random.nextLong());
        codes.put(mobileToken, request);
        System.out.println("[短信] " + phone + "：您正在绑定尾号" + tail(request.get("bankCardNo")) + "的银行卡，验证码 " + request.get("code"));
        Map<String, Object> reply = ok("验证码已发送");
        reply.put("mobileToken", mobileToken);
        return reply;
    }

    /** Binds the card the code was sent for, when the code matches; the identity is stored with it. */
    static Map<String, Object> bindCard(Map<String, String> form) {
        String uid = user(form);
        Map<String, String> request = codes.get(form.get("mobileToken"));
        if (request == null || !uid.equals(request.get("custUid"))) throw new Refusal("4001", "请先获取验证码");
        if (!request.get("code").equals(form.get("phoneCode"))) throw new Refusal("4002", "验证码错误");
        if (!request.get("bankCardNo").equals(form.get("bankCardNo")) || !request.get("mobileNo").equals(form.get("mobiletelno"))
                || !request.get("realName").equals(form.get("realname")) || !request.get("identityNo").equals(form.get("identityno"))) {
            throw new Refusal("4003", "银行卡、身份或手机号与获取验证码时不一致");
        }
        bin(request.get("bankCardNo"));
        codes.remove(form.get("mobileToken"));
        identities.putIfAbsent(uid, identity(request.get("realName"), request.get("identityNo")));
        Map<String, String> card = new LinkedHashMap<>();
        for (String key : new String[]{"custUid", "bankCardNo", "bankNo", "mobileNo"}) card.put(key, request.get(key));
        cards.add(card);
        return ok("绑卡成功");
    }

    private static JsonObject partner(Map<String, String> form) {
        JsonElement partner = partners.get(String.valueOf(form.get("partnerId")));
        if (partner == null) throw new Refusal("1001", "商户号无效");
        return partner.getAsJsonObject();
    }

    /** The user of a request, by its userToken. */
    private static String user(Map<String, String> form) {
        partner(form);
        String token = form.get("userToken");
        String uid = token == null ? null : tokens.get(token);
        if (uid == null) throw new Refusal("1002", token == null || token.isEmpty() ? "请先登录红包账户" : "红包令牌无效，请重新进入");
        return uid;
    }

    private static String issue(String prefix, String uid) {
        String token = prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, uid);
        return token;
    }

    /** Checks the name against the registry entry of the ID number (18 characters with a valid check digit). */
    private static Map<String, String> identity(String name, String idNo) {
        int sum = 0;
        for (int i = 0; idNo.matches("\\d{17}[\\dX]") && i < 17; i++) sum += (idNo.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if (!idNo.matches("\\d{17}[\\dX]") || "10X98765432".charAt(sum % 11) != idNo.charAt(17) || !idRegistry.has(idNo)) {
            throw new Refusal("2001", "身份证号无效");
        }
        if (!idRegistry.get(idNo).getAsString().equals(name)) throw new Refusal("2002", "姓名与身份证号不匹配");
        Map<String, String> identity = new HashMap<>();
        identity.put("realName", name);
        identity.put("identityNo", idNo);
        return identity;
    }

    /** The BIN entry of a card number that passes the Luhn check and isn't bound yet. */
    private static JsonObject bin(String cardNo) {
        int sum = 0;
        for (int i = cardNo.length() - 1, odd = 0; cardNo.matches("\\d{16,19}") && i >= 0; i--, odd ^= 1) {
            int d = (cardNo.charAt(i) - '0') << odd;
            sum += d / 10 + d % 10;
        }
        if (!cardNo.matches("\\d{16,19}") || sum % 10 != 0) throw new Refusal("3001", "银行卡号有误");
        for (Map<String, String> card : cards) {
            if (card.get("bankCardNo").equals(cardNo)) throw new Refusal("3003", "该银行卡已绑定");
        }
        for (JsonObject bin : bins) {
            if (cardNo.startsWith(bin.get("prefix").getAsString())) return bin;
        }
        throw new Refusal("3002", "暂不支持该银行的卡");
    }

    private static String required(Map<String, String> form, String key, String message) {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) throw new Refusal("1000", message);
        return value.trim();
    }

    private static String tail(String cardNo) {
        return cardNo.substring(cardNo.length() - 4);
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("respstat", "0000");
        reply.put("respmsg", message);
        return reply;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        Route route = routes.get(exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT));
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(FishServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        try {
            if (route == null) throw new Refusal("404", "没有这个接口：" + exchange.getRequestURI().getPath());
            synchronized (VendorServer.class) {
                reply = route.handle(form);
            }
        } catch (Refusal refusal) {
            reply = new LinkedHashMap<>();
            reply.put("status", 0);
            reply.put("respstat", refusal.code);
            reply.put("respmsg", refusal.getMessage());
        } catch (RuntimeException e) {
            reply = new LinkedHashMap<>();
            reply.put("status", 0);
            reply.put("respstat", "9999");
            reply.put("respmsg", "服务器错误：" + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form fields (a=b&c=d, URL-encoded), every value a string. */
    private static void parse(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(FishServer.decode(pair.substring(0, i)), FishServer.decode(pair.substring(i + 1)));
        }
    }

    private static JsonObject read(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> strings(JsonObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
        return map;
    }
}

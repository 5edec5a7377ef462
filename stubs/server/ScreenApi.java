// Part of the back-end replacement (see FishServer): the help documents, the system configuration
// (shop, news and order page URLs), the news channels and their pages, complaints, and shop payment.
// Documents, configuration and news come from the data file's "screens" section; complaints and
// paid orders are kept in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScreenApi {

    static final int NEWS_PAGE_SIZE = 20;
    static JsonObject screens;
    /** The complaints received, oldest first. */
    public static final List<Map<String, String>> complaints = new ArrayList<>();
    /** OrderNo -> the user id that paid it. */
    public static final Map<String, String> paidOrders = new LinkedHashMap<>();

    static void register() {
        screens = FishState.data.getAsJsonObject("screens");
        complaints.clear();
        paidOrders.clear();
        FishServer.route("/api/Admin/ApiWallet/GetSysDoc", ScreenApi::sysDoc);
        FishServer.route("/api/SysApi/GetSysConfigInfo", call -> FishServer.ok("", strings(screens.getAsJsonObject("config"))));
        FishServer.route("/api/Admin/ApiWallet/GetNewTypeList", ScreenApi::newTypes);
        FishServer.route("/api/Admin/ApiWallet/GetNewList", ScreenApi::news);
        FishServer.route("/api/Admin/ApiWallet/AddTipUser", ScreenApi::complain);
        FishServer.route("/api/Admin/ShopMall/Pay", ScreenApi::pay);
    }

    /** The documents of the docType asked for, as {Title, Content}; [] when there are none. */
    static Object sysDoc(FishServer.Call call) {
        call.caller();
        List<Map<String, String>> docs = new ArrayList<>();
        for (JsonElement e : screens.getAsJsonArray("docs")) {
            JsonObject doc = e.getAsJsonObject();
            if (doc.get("docType").getAsString().equals(call.param("docType"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("Title", doc.get("Title").getAsString());
                item.put("Content", doc.get("Content").getAsString());
                docs.add(item);
            }
        }
        return FishServer.ok("", docs);
    }

    static Object newTypes(FishServer.Call call) {
        call.caller();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("channelList", screens.getAsJsonArray("newsChannels"));
        return FishServer.ok("", data);
    }

    /** Page "page" (from 0) of the channel's news, NEWS_PAGE_SIZE items a page, in the data file's order. */
    static Object news(FishServer.Call call) {
        call.caller();
        String channelId = call.param("channelId");
        boolean known = false;
        for (JsonElement channel : screens.getAsJsonArray("newsChannels")) {
            known |= channel.getAsJsonObject().get("channelId").getAsString().equals(channelId);
        }
        if (!known) throw new FishServer.Refusal(400, "没有这个新闻频道");
        int page;
        try {
            page = Integer.parseInt(call.param("page"));
        } catch (RuntimeException e) {
            page = -1;
        }
        if (page < 0) throw new FishServer.Refusal(400, "页码无效");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement item : screens.getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("channelId").getAsString().equals(channelId)) items.add(item);
        }
        int from = Math.min(items.size(), page * NEWS_PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contentlist", items.subList(from, Math.min(items.size(), from + NEWS_PAGE_SIZE)));
        return FishServer.ok("", data);
    }

    /** Stores a complaint about a group (TipUserType "1") or a user ("0") for moderation. */
    static Object complain(FishServer.Call call) {
        FishState.Account caller = call.caller();
        String content = call.param("tipContent"), type = call.param("tipType"), target = call.param("beTipRY_UserId");
        if (content == null || content.trim().isEmpty()) throw new FishServer.Refusal(400, "请填写投诉内容");
        if (type == null || !type.matches("[1-7]")) throw new FishServer.Refusal(400, "请选择投诉分类");
        if (target == null || target.isEmpty()) throw new FishServer.Refusal(400, "没有投诉对象");
        Map<String, String> complaint = new LinkedHashMap<>();
        complaint.put("Id", String.valueOf(complaints.size() + 1));
        complaint.put("UserId", caller.userId);
        complaint.put("TipUserType", "1".equals(call.param("TipUserType")) ? "1" : "0");
        complaint.put("BeTipUserId", target);
        complaint.put("TipType", type);
        complaint.put("TipContent", content);
        complaint.put("TipImg", call.param("tipImg") == null ? "" : call.param("tipImg"));
        complaint.put("CreatedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        complaints.add(complaint);
        return FishServer.ok("投诉已提交，我们会尽快核实处理", null);
    }

    /** Pays a shop order from the caller's balance, once per OrderNo, after checking the pay password. */
    static Object pay(FishServer.Call call) {
        FishState.Account caller = call.caller();
        String orderNo = call.param("OrderNo");
        if (orderNo == null || orderNo.isEmpty()) throw new FishServer.Refusal(400, "订单号无效");
        caller.checkPayPassword(call.param("PayPassword"));
        BigDecimal amount = FishState.amount(String.valueOf(call.param("Amount")));
        if (paidOrders.containsKey(orderNo)) throw new FishServer.Refusal(400, "订单已支付");
        caller.move(amount, false, "7", "购物", orderNo);
        paidOrders.put(orderNo, caller.userId);
        return FishServer.ok("支付成功", null);
    }

    static Map<String, String> strings(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
        return map;
    }
}

// Part of the back-end replacement (see FishServer): red packets. LunchRedPacket takes the whole sum from
// the sender at once and splits it into shares (lucky packets at random, the others equally); each
// GrabRedPacket pays the next share to the grabber. The reads (a packet's grab record, the yearly send
// and grab reports) are computed for the caller. State: the packets sent since the server started.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RedPacketApi {

    public static class Packet {
        public String no, sender, toKey, message;
        public int type;
        public List<String> dingXiangIds = new ArrayList<>();
        public BigDecimal total;
        /** The shares still to be grabbed come after the ones taken (grabs.size()). */
        public final List<BigDecimal> shares = new ArrayList<>();
        public final List<Grab> grabs = new ArrayList<>();
        public Date time = new Date();
        public String bestLuck;

        boolean finished() {
            return grabs.size() == shares.size();
        }

        BigDecimal grabbed() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Grab grab : grabs) sum = sum.add(grab.amount);
            return sum;
        }

        Grab grabOf(String userId) {
            for (Grab grab : grabs) if (grab.userId.equals(userId)) return grab;
            return null;
        }
    }

    public static class Grab {
        public String userId;
        public BigDecimal amount;
        public Date time = new Date();
    }

    private static final String[] TYPE_NAMES = {"0", "个人红包", "10", "普通红包", "20", "拼手气红包", "50", "专属红包"};
    private static final String[] SHORT_TEXTS = {"0", "个", "10", "普", "20", "拼", "50", "专属"};
    /** Newest last. */
    public static final Map<String, Packet> packets = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int sequence;

    static void register() {
        packets.clear();
        sequence = 0;
        FishServer.route("/api/admin/RedPackets/LunchRedPacket", RedPacketApi::launch);
        FishServer.route("/api/admin/RedPackets/GrabRedPacket", RedPacketApi::grab);
        FishServer.route("/api/admin/RedPackets/GetUserGrabRedPacketRecord", RedPacketApi::record);
        FishServer.route("/api/admin/RedPacketReport/GetSendRedPacketReport", c -> report(c, true));
        FishServer.route("/api/admin/RedPacketReport/GetGrabRedPacketReport", c -> report(c, false));
    }

    /** Checks the packet, takes its sum from the sender (pay password first) and splits it into shares. */
    static Object launch(FishServer.Call c) {
        FishState.Account sender = c.caller();
        Packet p = new Packet();
        p.sender = sender.userId;
        p.type = integer(c.param("RedPacketType"), -1);
        int count = integer(c.param("RedPacketCount"), 0);
        p.toKey = c.param("RedPacketToKey");
        p.message = c.param("RedPacketMessage");
        String ids = c.param("DingXiangIds");
        if (ids != null && !ids.isEmpty()) p.dingXiangIds = Arrays.asList(ids.split(","));
        if (name(TYPE_NAMES, p.type) == null) throw new FishServer.Refusal(400, "红包类型无效");
        BigDecimal amount = FishState.amount(String.valueOf(c.param("RedPacketAmount")));
        if (count < 1 || count > 100) throw new FishServer.Refusal(400, "红包个数须为1到100个");
        if (p.type == 0 && count != 1) throw new FishServer.Refusal(400, "个人红包只能发1个");
        if (p.type == 50 && p.dingXiangIds.size() != count) throw new FishServer.Refusal(400, "请选择专属红包的领取人");
        if (p.toKey == null || p.toKey.isEmpty()) throw new FishServer.Refusal(400, "请选择红包发给谁");
        if (p.type == 0 && !FishState.accounts.containsKey(p.toKey)) throw new FishServer.Refusal(400, "收红包的用户不存在");
        // 普通红包和专属红包的金额是单个金额
        p.total = p.type == 10 || p.type == 50 ? amount.multiply(BigDecimal.valueOf(count)) : amount;
        BigDecimal cents = p.total.movePointRight(2);
        if (cents.compareTo(BigDecimal.valueOf(count)) < 0) throw new FishServer.Refusal(400, "单个红包金额不可低于0.01元");
        sender.checkPayPassword(c.param("PayPassword"));
        p.no = "RP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(p.time) + String.format("%04d", ++sequence);
        sender.move(p.total, false, "6", "发红包", p.no);
        if (p.type == 20) {
            // 每份先给1分，余下的分数随机分给各份
            long[] split = new long[count];
            long rest = cents.longValue() - count;
            for (int i = 0; i < count - 1; i++) {
                long part = rest == 0 ? 0 : (long) (random.nextDouble() * 2 * rest / (count - i));
                part = Math.min(part, rest);
                split[i] = part;
                rest -= part;
            }
            split[count - 1] = rest;
            for (long part : split) p.shares.add(BigDecimal.valueOf(part + 1, 2));
        } else {
            for (int i = 0; i < count; i++) p.shares.add(p.type == 0 ? p.total : amount);
        }
        packets.put(p.no, p);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("RedPacketNo", p.no);
        data.put("redPackageId", p.no);
        data.put("IsSysPushed", "false");
        data.put("DingXiangIds", ids == null ? "" : ids);
        return FishServer.ok("红包已发出", data);
    }

    /** Pays the next share to the caller, once per person; the last share finishes the packet. */
    static Object grab(FishServer.Call c) {
        FishState.Account account = c.caller();
        Packet p = packets.get(c.param("RedPacketNo"));
        if (p == null) throw new FishServer.Refusal(400, "非法请求");
        if (p.type == 50 && !p.dingXiangIds.contains(account.userId)) throw new FishServer.Refusal(400, "非法请求,非群定向红包成员");
        if (p.finished() || p.grabOf(account.userId) != null || p.type == 0 && !p.toKey.equals(account.userId)) {
            throw new FishServer.Refusal(400, "非法请求");
        }
        Grab grab = new Grab();
        grab.userId = account.userId;
        grab.amount = p.shares.get(p.grabs.size());
        account.move(grab.amount, true, "6", "收红包", p.no);
        p.grabs.add(grab);
        if (p.finished() && p.type == 20) {
            Grab best = p.grabs.get(0);
            for (Grab g : p.grabs) if (g.amount.compareTo(best.amount) > 0) best = g;
            p.bestLuck = best.userId;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("GrabedRedPacketAmount", FishState.money(grab.amount));
        return FishServer.ok("", data);
    }

    /** The packet as the caller sees it: header, the caller's share and the list of grabs. */
    static Object record(FishServer.Call c) {
        FishState.Account account = c.caller();
        Packet p = packets.get(c.param("RedPacketNo"));
        if (p == null) throw new FishServer.Refusal(400, "红包不存在");
        FishState.Account sender = FishState.accounts.get(p.sender);
        Grab own = p.grabOf(account.userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RedPacketFinished", p.finished());
        data.put("UserGrabRedPacketAmount", own == null ? 0 : own.amount.doubleValue());
        data.put("IsOwnRedPacket", p.sender.equals(account.userId));
        data.put("RedPacketType", p.type);
        data.put("RedPacketAmount", p.total.doubleValue());
        data.put("RedPacketUserText", sender.name);
        data.put("RedPacketUserPortrait", sender.portrait);
        data.put("RedPacketTypeShortText", name(SHORT_TEXTS, p.type));
        data.put("RedPacketNotice", p.message);
        data.put("GrabRedPacketRecrodTitle", "已领取" + p.grabs.size() + "/" + p.shares.size() + "个，共"
                + FishState.money(p.grabbed()) + "/" + FishState.money(p.total) + "元");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Grab g : p.grabs) {
            FishState.Account grabber = FishState.accounts.get(g.userId);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("RYUserId", g.userId);
            row.put("UserName", grabber.name);
            row.put("GrabRedPacketTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(g.time));
            row.put("GrabRedPacketTimeText", System.currentTimeMillis() - g.time.getTime() < 60_000 ? "刚刚"
                    : new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA).format(g.time));
            row.put("RedPacketAmount", FishState.money(g.amount));
            row.put("UserGrabRedPacketText", g.userId.equals(p.bestLuck) ? "手气最佳" : "");
            row.put("GrabRedPacketUserPortrait", grabber.portrait == null ? "" : grabber.portrait);
            rows.add(row);
        }
        data.put("GrabRedPacketRecords", rows);
        return FishServer.ok("", data);
    }

    /** The caller's sends (or grabs) in the year of the filter, newest first, one page, with the year's totals. */
    static Object report(FishServer.Call c, boolean sent) {
        FishState.Account account = c.caller();
        JsonObject page = object(c.json, "PageCondition");
        int size = integer(string(page, "PageSize"), 20), index = integer(string(page, "PageIndex"), 1);
        if (size < 1 || index < 1) throw new FishServer.Refusal(400, "分页参数无效");
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        JsonObject filter = object(c.json, "FilterGroup");
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Rules") || !e.getValue().isJsonArray()) continue;
            for (JsonElement rule : e.getValue().getAsJsonArray()) {
                if ("Year".equalsIgnoreCase(string(rule.getAsJsonObject(), "Field"))) year = string(rule.getAsJsonObject(), "Value");
            }
        }
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA), dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        List<Map<String, String>> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        int best = 0;
        List<Packet> all = new ArrayList<>(packets.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Packet p = all.get(i);
            Grab g = p.grabOf(account.userId);
            Date time = sent ? p.time : g == null ? null : g.time;
            if (sent && !p.sender.equals(account.userId) || time == null || !yearFormat.format(time).equals(year)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("RedPacketNo", p.no);
            row.put("RedPacketTypeName", name(TYPE_NAMES, p.type));
            row.put("DateTimeText", dateFormat.format(time));
            if (sent) {
                row.put("RedPacketAmount", FishState.money(p.total));
                row.put("RedPacketStatusDescription", (p.finished() ? "已领完" : "已领取") + p.grabs.size() + "/" + p.shares.size());
                sum = sum.add(p.total);
            } else {
                row.put("RedPacketUserName", FishState.accounts.get(p.sender).name);
                row.put("GrabRedPacketAmount", FishState.money(g.amount));
                sum = sum.add(g.amount);
                if (account.userId.equals(p.bestLuck)) best++;
            }
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(sent ? "SendRedPacketTotal" : "GrabRedPacketTotal", String.valueOf(rows.size()));
        data.put(sent ? "SendRedPacketTotalAmount" : "GrabRedPacketTotalAmount", FishState.money(sum));
        if (!sent) data.put("BestLuckTotal", String.valueOf(best));
        int from = Math.min(rows.size(), (index - 1) * size);
        data.put("Records", rows.subList(from, Math.min(rows.size(), from + size)));
        return FishServer.ok("", data);
    }

    private static String name(String[] names, int type) {
        for (int i = 0; i < names.length; i += 2) if (names[i].equals(String.valueOf(type))) return names[i + 1];
        return null;
    }

    private static int integer(String text, int otherwise) {
        try {
            return new BigDecimal(text.trim()).intValueExact();
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A field of a JSON object, any case of its name; null when absent or JSON null. */
    private static JsonElement field(JsonObject json, String name) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement e = field(json, name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject json, String name) {
        JsonElement e = field(json, name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}

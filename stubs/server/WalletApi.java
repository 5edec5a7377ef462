// Part of the back-end replacement (see FishServer): the wallet routes (balance, ledger, recharge,
// withdrawal, pay password with its SMS code, bank types and cards) and real-name certification.
// State from the data file's sections "bankTypes", "withdrawal", "bankCards" and "certifications".
// Recharge billing (WeChat / Alipay / UnionPay) and the SMS gateway are not rebuilt: a recharge stays
// pending and unpaid, and an SMS code is written to System.out as the text message would carry it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Serves the back end's wallet and real-name routes from state that register() builds: it copies
 * the bank cards and certifications out of FishState.data, clears the in-memory maps and resets
 * the single sequence counter that numbers recharges, withdrawals, SMS ids, cards, certification
 * records and upload names. Most handlers first resolve the calling account through caller() and
 * answer through FishServer.ok or a FishServer.Refusal. A pay-password reset needs a code from
 * SendSMSCode for the account's phone, and binding a card needs a certification with Status 100,
 * while Certification itself stores Status 0. Withdrawals debit the balance through Account.move,
 * and uploaded images are served back from memory at /upload.
 */
public class WalletApi {

    private static final String API = "/api/Admin/ApiWallet/";
    private static final String[] CHANNELS = {"微信", "支付宝", "银联"};

    static JsonArray bankTypes;
    static BigDecimal feePercent, minFee;
    static String withdrawalNote;
    /** Bank cards of every account, each {Id, UserId, BankUserName, BankCode, BankTypeId, PhoneNum, CreatedTime}. */
    public static final List<JsonObject> cards = new ArrayList<>();
    /** Certification records by user id; Status 0 pending, 100 verified, others refused. */
    public static final Map<String, JsonObject> certifications = new HashMap<>();
    /** Pending SMS codes by phone: {SMSId, code}. */
    public static final Map<String, String[]> smsCodes = new HashMap<>();
    public static final List<Map<String, String>> recharges = new ArrayList<>(), withdrawals = new ArrayList<>();
    /** Uploaded images by file name. */
    public static final Map<String, byte[]> uploads = new HashMap<>();
    private static int sequence;
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        JsonObject withdrawal = FishState.data.getAsJsonObject("withdrawal");
        bankTypes = FishState.data.getAsJsonArray("bankTypes");
        feePercent = withdrawal.get("feePercent").getAsBigDecimal();
        minFee = withdrawal.get("minFee").getAsBigDecimal();
        withdrawalNote = withdrawal.get("note").getAsString();
        cards.clear();
        for (JsonElement e : FishState.data.getAsJsonArray("bankCards")) cards.add(e.getAsJsonObject().deepCopy());
        certifications.clear();
        for (Map.Entry<String, JsonElement> e : FishState.data.getAsJsonObject("certifications").entrySet()) {
            certifications.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        smsCodes.clear();
        recharges.clear();
        withdrawals.clear();
        uploads.clear();
        sequence = 0;

        FishServer.route(API + "GetRYAmount", c -> FishServer.ok("", map("ry_Amount", FishState.money(c.caller().balance))));
        FishServer.route(API + "GetWithdrawalList", WalletApi::ledger);
        FishServer.route(API + "AddAmountRecharge", WalletApi::recharge);
        FishServer.route(API + "GetWithdrawalFeeAmount", c -> {
            c.caller();
            return FishServer.ok("", map("FeeAmount", feePercent.toPlainString(), "MinFeeAmount", FishState.money(minFee)));
        });
        FishServer.route(API + "GetWithdrawalContent", c -> {
            c.caller();
            return FishServer.ok("", map("WithdralwalContent", withdrawalNote));
        });
        FishServer.route(API + "AddWithdrawal", WalletApi::withdraw);
        FishServer.route(API + "GetPayPwdStatus", c -> FishServer.ok("", map("Status", c.caller().payPassword != null ? "1" : "0")));
        FishServer.route(API + "SetPayPwd", c -> {
            FishState.Account account = c.caller();
            if (account.payPassword != null) throw new FishServer.Refusal(400, "已设置支付密码，请通过短信验证修改");
            account.payPassword = sixDigits(c.param("payPwd"));
            return FishServer.ok("设置成功", null);
        });
        FishServer.route(API + "SendSMSCode", WalletApi::sendCode);
        FishServer.route(API + "UpdatePayPwdBySms", WalletApi::resetPassword);
        FishServer.route(API + "GetBankTypeList", c -> {
            c.caller();
            return FishServer.ok("", bankTypes);
        });
        FishServer.route(API + "GetBankList", WalletApi::cardList);
        FishServer.route(API + "Add_Bank", WalletApi::addCard);
        FishServer.route(API + "GetIsCertification", WalletApi::certification);
        FishServer.route(API + "Certification", WalletApi::certify);
        FishServer.route(API + "UploadAuthImg", WalletApi::upload);
        FishServer.route("/upload", c -> {
            byte[] image = uploads.get(c.param("name"));
            if (image == null) throw new FishServer.Refusal(404, "图片不存在");
            return image;
        });
    }

    /** The caller's ledger, newest first, of one ChangeType (-1: all), one page (PageCondition, from 1). */
    static Object ledger(FishServer.Call c) {
        List<Map<String, String>> rows = new ArrayList<>();
        String type = c.param("ChangeType");
        for (Map<String, String> row : c.caller().ledger) {
            if (type == null || type.equals("-1") || type.equals(row.get("ChangeType"))) rows.add(row);
        }
        JsonObject page = field(c.json, "PageCondition") == null ? new JsonObject() : field(c.json, "PageCondition").getAsJsonObject();
        int size = field(page, "PageSize") == null ? 20 : field(page, "PageSize").getAsInt();
        int index = field(page, "PageIndex") == null ? 1 : field(page, "PageIndex").getAsInt();
        int from = Math.min(rows.size(), (index - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Total", rows.size());
        data.put("Data", rows.subList(from, Math.min(rows.size(), from + size)));
        return FishServer.ok("", data);
    }

    /** Stores the recharge as pending and unpaid: the payment channel is not rebuilt, nothing is credited. */
    static Object recharge(FishServer.Call c) {
        FishState.Account account = c.caller();
        String channel = c.param("channelType");
        if (!"1".equals(channel) && !"2".equals(channel) && !"3".equals(channel)) {
            throw new FishServer.Refusal(400, "请选择充值方式");
        }
        BigDecimal amount = FishState.amount(String.valueOf(c.param("rechargeAmount")));
        String id = "R" + (++sequence);
        recharges.add(map("Id", id, "UserId", account.userId, "ChannelType", channel, "Amount", FishState.money(amount),
                "Status", "待支付", "CreatedTime", now()));
        return FishServer.ok("充值订单 " + id + " 已提交：" + CHANNELS[Integer.parseInt(channel) - 1] + " ￥"
                + FishState.money(amount) + "，待支付。支付渠道未接入，余额未入账。", map("Id", id, "Status", "0"));
    }

    /** Takes the amount from the balance and pays out the amount minus the fee (at least the minimum). */
    static Object withdraw(FishServer.Call c) {
        FishState.Account account = c.caller();
        account.checkPayPassword(c.param("tX_Pwd"));
        JsonObject card = card(account, c.param("tX_BankId"));
        if (card == null) throw new FishServer.Refusal(400, "银行卡不存在");
        BigDecimal amount = FishState.amount(String.valueOf(c.param("tX_Amount")));
        BigDecimal fee = fee(amount);
        if (amount.compareTo(fee) <= 0) throw new FishServer.Refusal(400, "提现金额不足以支付手续费 " + FishState.money(fee) + " 元");
        String id = "TX" + (++sequence);
        account.move(amount, false, "4", "提现", id);
        String payout = FishState.money(amount.subtract(fee));
        withdrawals.add(map("Id", id, "UserId", account.userId, "BankId", card.get("Id").getAsString(),
                "Amount", FishState.money(amount), "Fee", FishState.money(fee), "Payout", payout, "Status", "处理中"));
        return FishServer.ok("提现申请已提交，手续费 " + FishState.money(fee) + " 元，到账 " + payout + " 元",
                map("Id", id, "Fee", FishState.money(fee), "Payout", payout));
    }

    /** max(amount × percent / 100, minimum), to the cent. */
    static BigDecimal fee(BigDecimal amount) {
        BigDecimal fee = amount.multiply(feePercent).divide(BigDecimal.valueOf(100));
        return new BigDecimal(FishState.money(fee.max(minFee)));
    }

    static Object sendCode(FishServer.Call c) {
        FishState.Account account = c.caller();
        String mobile = c.param("mobile");
        if (!account.phone.equals(mobile)) throw new FishServer.Refusal(400, "手机号与账号绑定的手机号不一致");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        String id = "SMS" + (++sequence);
        smsCodes.put(mobile, new String[]{id, code});
        System.out.println("[SMS to " + mobile + "] 您的验证码是" + code + "，用于重置支付密码，请勿告诉他人。");
        return FishServer.ok("验证码已发送", map("SMSId", id));
    }

    /**
     * Sets a new pay password when the SMS code sent to the caller's phone is given. The app's shape
     * (phoneNumber, code, payPwd, userName, identityCard: checked against the verified certification)
     * or ReqApi.reSetPswd's (mobiletelno, phoneCode, aesTranPwd: the password DES-encrypted).
     */
    static Object resetPassword(FishServer.Call c) throws Exception {
        FishState.Account account = c.caller();
        String phone = c.param("phoneNumber") != null ? c.param("phoneNumber") : c.param("mobiletelno");
        String code = c.param("code") != null ? c.param("code") : c.param("phoneCode");
        String[] sent = smsCodes.get(account.phone);
        if (!account.phone.equals(phone) || sent == null || !sent[1].equals(code)) {
            throw new FishServer.Refusal(400, "验证码错误");
        }
        if (c.param("userName") != null || c.param("identityCard") != null) {
            JsonObject cert = certifications.get(account.userId);
            if (cert == null || cert.get("Status").getAsInt() != 100) throw new FishServer.Refusal(400, "请先完成实名认证");
            if (!cert.get("RealName").getAsString().equals(c.param("userName"))
                    || !cert.get("IdentityCard").getAsString().equals(c.param("identityCard"))) {
                throw new FishServer.Refusal(400, "姓名或身份证号与实名认证不符");
            }
        }
        account.payPassword = sixDigits(c.param("payPwd") != null ? c.param("payPwd") : desDecrypt(c.param("aesTranPwd")));
        smsCodes.remove(account.phone);
        return FishServer.ok("支付密码已重置", null);
    }

    static String sixDigits(String password) {
        if (password == null || !password.matches("\\d{6}")) throw new FishServer.Refusal(400, "支付密码须为6位数字");
        return password;
    }

    /** DesUtil's format: DES/ECB/PKCS5Padding, key "des-key-placeholder", Base64. */
    static String desDecrypt(String text) throws Exception {
        if (text == null) return null;
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("des-key-placeholder".getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static Object cardList(FishServer.Call c) {
        FishState.Account account = c.caller();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject card : cards) {
            if (!card.get("UserId").getAsString().equals(account.userId)) continue;
            JsonObject type = bankTypes.get(card.get("BankTypeId").getAsInt() - 1).getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"Id", "UserId", "BankUserName", "BankCode", "CreatedTime"}) {
                item.put(key, card.get(key).getAsString());
            }
            item.put("BankName", type.get("BankName").getAsString());
            item.put("BankTypeName", type.get("BankTypeName").getAsString());
            item.put("BankType", type);
            list.add(item);
        }
        return FishServer.ok("", list);
    }

    static JsonObject card(FishState.Account account, String id) {
        for (JsonObject card : cards) {
            if (card.get("Id").getAsString().equals(id) && card.get("UserId").getAsString().equals(account.userId)) return card;
        }
        return null;
    }

    /** Binds a card to the verified caller; bankTypeId is the type's Id (1..n). */
    static Object addCard(FishServer.Call c) {
        FishState.Account account = c.caller();
        JsonObject cert = certifications.get(account.userId);
        if (cert == null || cert.get("Status").getAsInt() != 100) throw new FishServer.Refusal(400, "请先完成实名认证");
        if (!cert.get("RealName").getAsString().equals(c.param("bankUserName"))) throw new FishServer.Refusal(400, "持卡人须与实名认证姓名一致");
        String number = String.valueOf(c.param("bankCode"));
        if (!number.matches("\\d{12,19}")) throw new FishServer.Refusal(400, "银行卡号应为12到19位数字");
        int typeId = c.param("bankTypeId") == null ? 0 : (int) Double.parseDouble(c.param("bankTypeId"));
        if (typeId < 1 || typeId > bankTypes.size()) throw new FishServer.Refusal(400, "请选择银行卡类型");
        for (JsonObject card : cards) {
            if (card.get("BankCode").getAsString().equals(number)) throw new FishServer.Refusal(400, "该银行卡已绑定");
        }
        JsonObject card = new JsonObject();
        card.addProperty("Id", String.valueOf(++sequence + 1000));
        card.addProperty("UserId", account.userId);
        card.addProperty("BankUserName", c.param("bankUserName"));
        card.addProperty("BankCode", number);
        card.addProperty("BankTypeId", typeId);
        card.addProperty("PhoneNum", c.param("phoneNum"));
        card.addProperty("CreatedTime", now());
        cards.add(card);
        return FishServer.ok("银行卡绑定成功", null);
    }

    /** The caller's certification with its StatusName, or Data null when none was submitted. */
    static Object certification(FishServer.Call c) {
        FishState.Account account = c.caller();
        JsonObject cert = certifications.get(account.userId);
        if (cert == null) return FishServer.ok("", null);
        JsonObject data = cert.deepCopy();
        int status = cert.get("Status").getAsInt();
        data.addProperty("StatusName", status == 100 ? "已认证" : status == 0 ? "审核中" : "未通过");
        data.addProperty("ry_UserId", account.userId);
        JsonObject user = new JsonObject();
        user.addProperty("phone", account.phone);
        user.addProperty("nickName", account.name);
        data.add("ry_User", user);
        return FishServer.ok("", data);
    }

    /** Stores or replaces the caller's record as pending (Status 0). */
    static Object certify(FishServer.Call c) {
        FishState.Account account = c.caller();
        JsonObject cert = new JsonObject();
        cert.addProperty("Id", ++sequence);
        for (String key : new String[]{"RealName", "IdentityCard", "PhoneNumber", "FrontOfCard", "BackOfCard", "VideoUrl"}) {
            String value = c.param(key);
            if (!key.endsWith("OfCard") && (value == null || value.isEmpty())) throw new FishServer.Refusal(400, "实名信息不完整");
            cert.addProperty(key, value);
        }
        cert.addProperty("CertificatType", 0);
        cert.addProperty("Status", 0);
        cert.addProperty("CreatedTime", now());
        certifications.put(account.userId, cert);
        return FishServer.ok("实名认证已提交，请等待审核", null);
    }

    /** Keeps the first part of a multipart body in memory and answers the URL that serves it. */
    static Object upload(FishServer.Call c) {
        FishState.Account account = c.caller();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + c.contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 4 || end <= start) throw new FishServer.Refusal(400, "没有收到图片");
        String name = account.userId + "-" + (++sequence) + ".jpg";
        uploads.put(name, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        List<Map<String, String>> data = new ArrayList<>();
        data.add(map("FileUrl", "http://im.example:" + FishServer.PORT + "/upload?name=" + name));
        return FishServer.ok("", data);
    }

    static JsonElement field(JsonObject object, String name) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

// Part of the back-end replacement (see FishServer): the accounts, their balances and their ledger,
// held in memory and loaded from stubs/fish-data.json. Money moves only through move(), which never
// takes a balance below 0 and writes exactly one ledger row per movement.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FishState {

    public static class Account {
        public String token, userId, name, phone, portrait, payPassword;
        public BigDecimal balance;
        /** Newest first. */
        public final List<Map<String, String>> ledger = new ArrayList<>();

        /**
         * Adds (add = true) or takes the amount, refusing when the balance would go below 0, and
         * writes one ledger row: ChangeType, its name, the key of what moved the money.
         */
        public void move(BigDecimal amount, boolean add, String changeType, String typeName, String key) {
            if (amount.signum() <= 0) throw new FishServer.Refusal(400, "金额无效");
            if (!add && balance.compareTo(amount) < 0) throw new FishServer.Refusal(400, "余额不足");
            balance = add ? balance.add(amount) : balance.subtract(amount);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ChangeType", changeType);
            row.put("ChangeTypeName", typeName);
            row.put("ChangeAmount", money(amount));
            row.put("AddFlag", String.valueOf(add));
            row.put("OccurrenceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            row.put("RecordToKey", key);
            row.put("ToKey", key);
            ledger.add(0, row);
        }

        /** Refuses unless the pay password is set and equals the one given. */
        public void checkPayPassword(String password) {
            if (payPassword == null) throw new FishServer.Refusal(400, "请先设置支付密码");
            if (!payPassword.equals(password)) throw new FishServer.Refusal(400, "支付密码错误");
        }
    }

    /** The whole data file as loaded; each part of the server reads its own section. */
    public static JsonObject data;
    public static final Map<String, Account> accounts = new LinkedHashMap<>();

    static void load(JsonObject json) {
        data = json;
        accounts.clear();
        for (JsonElement e : json.getAsJsonArray("accounts")) {
            Account account = FishServer.gson.fromJson(e, Account.class);
            accounts.put(account.userId, account);
        }
    }

    public static Account accountByToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token.equals(token)) return account;
        }
        return null;
    }

    /** Two decimals, as the app shows money. */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Parses an amount sent by the app; refuses what isn't a positive number with at most 2 decimals. */
    public static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            if (amount.signum() > 0 && amount.stripTrailingZeros().scale() <= 2) return amount;
        } catch (RuntimeException ignored) {
        }
        throw new FishServer.Refusal(400, "请输入正确的金额");
    }
}

/*
 * Stateless string helpers: blank checks, masking of card and phone numbers, the Luhn check digit
 * for bank cards, regex checks for ID and mobile numbers, and two-decimal formatting.
 */
package com.velnetor.rylib.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Description:字符串工具类
 */
public class StringUtil {

    /**
     * 判断字符串是否为空或空字符串
     */

    public static boolean isEmpty(String text) {
        // Trimming makes whitespace-only text count as empty; isNotEmpty is its exact negation.
        return text == null || text.trim().length() <= 0;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * For 8 or more characters it keeps the first 4 and last 4, so "6222021234567890" gives end=12
     * and 8 stars: "6222********7890". For 4 to 7 characters it keeps the first 2 and last 2, so
     * "123456" becomes "12**56". At length 4 no star is inserted.
     */
    public static String replace(String banckCard) {
        if (banckCard.length() >= 8) {
            int end = banckCard.length() - 4;
            StringBuilder stringBuilder = new StringBuilder(end - 4);
            for (int i = 0; i < end - 4; i++) {
                stringBuilder.append("*");
            }
            return new StringBuilder(banckCard).replace(4, end, stringBuilder.toString()).toString();
        } else {
            if (banckCard.length() < 4) {
                return banckCard;
            } else {
                int end = banckCard.length() - 2;
                StringBuilder xingStringBuilder = new StringBuilder(end - 2);
                for (int i = 0; i < end - 2; i++) {
                    xingStringBuilder.append("*");
                }
                return new StringBuilder(banckCard).replace(2, end, xingStringBuilder.toString()).toString();
            }
        }
    }


    /**
     * Keeps the first 3 and last 4 from 8 characters up: "13812345678" gives end=7 and 4 stars,
     * "138****5678". Shorter inputs follow the same 2-and-2 rule as replace.
     */
    public static String replacePhone(String phone) {
        if (phone.length() >= 8) {
            int end = phone.length() - 4;
            StringBuilder stringBuilder = new StringBuilder(end - 3);
            for (int i = 0; i < end - 3; i++) {
                stringBuilder.append("*");
            }
            return new StringBuilder(phone).replace(3, end, stringBuilder.toString()).toString();
        } else {
            if (phone.length() < 4) {
                return phone;
            } else {
                int end = phone.length() - 2;
                StringBuilder xingStringBuilder = new StringBuilder(end - 2);
                for (int i = 0; i < end - 2; i++) {
                    xingStringBuilder.append("*");
                }
                return new StringBuilder(phone).replace(2, end, xingStringBuilder.toString()).toString();
            }
        }
    }

    public static boolean checkBankCard(String bankCard) {
        if (!TextUtils.isEmpty(bankCard)) {
            // Computes the check digit from everything except the last character, then compares.
            // For "79927398713" the body "7992739871" gives '3', so the result is true. A
            // one-character input leaves an empty body, which yields 'N' and therefore false.
            String subBankNo = bankCard.substring(0, bankCard.length() - 1);
            char luhmChar = getBankCardCheckCode(subBankNo);
            if (luhmChar != 'N') {
                char lastChar = bankCard.charAt(bankCard.length() - 1);
                if (lastChar == luhmChar) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取银行卡的校验码（Luhm算法）
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Returns 'N' when there are no digits or any non-digit is present, including surrounding
        // whitespace, because matches runs on the untrimmed string.
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost digit of the body. Even positions are doubled because the
        // check digit will sit to their right. A doubled value's digits are summed, so 8 becomes
        // 16 and then 7. The check digit is whatever brings the total to a multiple of 10: a sum
        // of 67 gives '3'.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }


    /**
     * 判断身份证号的正确性
     */
    public static boolean isIDCard(String idStr) {
        // Accepts 17 digits plus a digit or uppercase X, or exactly 15 digits. Neither the birth
        // date nor the final check character is validated.
        String exg = "(^\\d{17}[\\dX]$)|(^\\d{15}$)";
        return Pattern.matches(exg, idStr);
    }

    /**
     * 判断手机号的正确性
     */
    public static boolean isMobile(String phone) {
        // Accepts 11 digits starting 13, 14, 16, 17, 18 or 19, or 15 followed by any digit except
        // 4. So "13812345678" passes and "15412345678" fails.
        String reg = "^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$";
        return Pattern.matches(reg, phone);
    }

    /**
     * 数字格式化
     */
    public static String formatDouble2(double d) {
        // Always prints two decimals and at least one integer digit: 3 becomes "3.00" and 0.5
        // becomes "0.50". The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(d);
    }

    /**
     * 字符转换--double as formatDouble2
     */
    public static String str2Double(String s) {
        // Returns "" for empty or unparseable input. Double.valueOf also accepts forms like "1e3",
        // which becomes "1000.00".
        String ret = "";
        if (!TextUtils.isEmpty(s)) {
            try {
                ret = formatDouble2(Double.valueOf(s.trim()));
            } catch (Exception e) {
                Log.i("NumberUtils:str2Double", "字符串：" + s + "不能被格式化");
            }
        } else {
            Log.i("NumberUtils:str2Double", "字符串为空");
        }
        return ret;
    }
}

/*
 * Delegates to TextUtils.isEmpty, so null and "" both count as empty.
 */
package com.velnetor.rylib.ui;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}

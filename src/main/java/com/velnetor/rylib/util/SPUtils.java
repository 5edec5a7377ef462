/*
 * Lazily created singleton around the private SharedPreferences file "paytype". Each read or write
 * fetches that file again from the given Context, and writes use commit, which blocks until
 * stored.
 */
package com.velnetor.rylib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地轻量级存储工具
 */
public class SPUtils {

    private static SPUtils spUtils;

    private SPUtils() {

    }

    public static SPUtils getInstance() {
        // Locks on every call, not only on first creation, so the instance is built at most once
        // across threads.
        synchronized (SPUtils.class) {
            if (spUtils == null) {
                spUtils = new SPUtils();
            }
        }
        return spUtils;
    }
    public SharedPreferences getsp(Context context) {
        return context.getSharedPreferences("paytype", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEdit(Context context) {
        return getsp(context).edit();
    }

    public void putInt(Context context, String key, int value) {
        // commit's boolean result is dropped, so a failed write goes unreported.
        getEdit(context).putInt(key, value).commit();
    }

    public void putString(Context context, String key, String value) {
        getEdit(context).putString(key, value).commit();
    }

    public int getInt(Context context, String key, int defValue) {
        return getsp(context).getInt(key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return getsp(context).getString(key, defValue);
    }

    public void clear(Context context) {
        // Removes every key in "paytype" only; other preference files are untouched.
        getsp(context).edit().clear().commit();
    }
}

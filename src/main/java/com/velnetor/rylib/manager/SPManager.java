/*
 * Lazily created singleton that reads and writes strings in the private "rylib" SharedPreferences
 * file. Each call takes a Context to open the file, so the instance itself holds no state.
 */
package com.velnetor.rylib.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 红包SDK的本地存储（userId、appkey）
 */
public class SPManager {

    private static SPManager spManager;

    private SPManager() {

    }

    public static SPManager getInstance() {
        // The lock covers creation, so concurrent first callers all get the same instance.
        synchronized (SPManager.class) {
            if (spManager == null) {
                spManager = new SPManager();
            }
        }
        return spManager;
    }

    private SharedPreferences getsp(Context context) {
        return context.getSharedPreferences("rylib", Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        // commit is synchronous and blocks until the value is written.
        getsp(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key, String defValue) {
        return getsp(context).getString(key, defValue);
    }
}

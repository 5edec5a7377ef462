// Stand-in for the call kit's SPUtils: values kept in SharedPreferences.
package io.rong.callkit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values are kept as text; put(null) removes the key.
 */
public class SPUtils {
    private static final String FILE_NAME = "callkit_sp";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The stored text, or defaultValue when the key is absent. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key) ? sp.getString(key, null) : defaultValue;
    }
}

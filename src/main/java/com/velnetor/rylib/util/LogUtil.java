/*
 * Thin wrappers over android.util.Log that pass messages through String.valueOf, so a null message
 * is logged as the text null.
 */
package com.velnetor.rylib.util;

import android.util.Log;

/**
 * Description:日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr.getMessage()), tr);
    }
}

/*
 * Returns the running Application by calling ActivityThread.currentApplication through reflection,
 * invoked with a null receiver because the method is static; any reflection failure becomes an
 * IllegalStateException.
 */
package com.velnetor.rylib.util;

import android.app.Application;

/**
 * Description:全局Application
 */
public class Utils {

    /**
     * 没有地方设置Application，通过ActivityThread.currentApplication()取得
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Application not found", e);
        }
    }
}

package com.velnetor.rylib.util;

import android.app.Application;

/**
 * Description:全局Application
 */
public class Utils {

    private static Application app;

    /**
     * 没有地方设置Application，首次调用时通过ActivityThread.currentApplication()取得并保存
     */
    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("Application not found", e);
            }
        }
        return app;
    }
}

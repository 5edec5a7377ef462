/*
 * Keeps a static handle to the Application, follows the lifecycle callbacks to track which
 * Activity is in front, holds the logged-in user's info in memory, and starts the IM layer once at
 * process start. The current Activity is set when an Activity is created, started or resumed. It
 * is cleared on stop or destroy only if it is still that same Activity, so a late stop of an older
 * screen does not wipe the newer one.
 */
package cn.rongcloud.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.rongcloud.im.db.model.UserInfo;
import cn.rongcloud.im.im.IMManager;

/**
 * 应用入口：保存应用实例，记录当前前台 Activity，缓存当前登录用户信息，并启动 IM。
 */
public class SealApp extends Application {
    private static SealApp appInstance;
    private Activity currentActivity;
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so getApplication() is already non-null when the IM init below
        // runs.
        appInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 切到后台或被其他界面完全覆盖
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        IMManager.getInstance().init(this);
    }

    public static SealApp getApplication() {
        return appInstance;
    }

    /**
     * 当前前台的 Activity，没有时为 null
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Kept in memory only; nothing here persists it, so it stays null after a process restart
        // until set again.
        this.userInfo = userInfo;
    }
}

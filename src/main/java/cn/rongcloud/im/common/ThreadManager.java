/*
 * A lazily created singleton posts Runnables to the main looper through one Handler, or hands them
 * to a cached thread pool that starts threads on demand and reuses idle ones. isInMainThread
 * compares the caller's looper with the main one.
 */
package cn.rongcloud.im.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理：主线程判断、主线程投递和后台线程执行
 */
public class ThreadManager {
    private static ThreadManager instance;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workExecutor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void runOnUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void runOnWorkThread(Runnable runnable) {
        workExecutor.execute(runnable);
    }
}

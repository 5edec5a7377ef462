/*
 * Singleton for moving work between threads: a static Handler on the main looper runs UI work, and
 * a cached pool runs background work. runMainThread is static and needs no instance; execute goes
 * through getInstance.
 */
package com.velnetor.rylib.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程执行与后台线程池
 */
public class ThreadManager {

    private static ThreadManager threadManager;
    /**
     * Created at class load and bound to the main looper, so it works no matter which thread first
     * uses the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads as needed and reuses idle ones, so the number of concurrent
     * tasks has no fixed limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadManager() {

    }

    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (threadManager == null) {
                threadManager = new ThreadManager();
            }
        }
        return threadManager;
    }

    /**
     * 在主线程执行：已在主线程时直接执行，否则投递到主线程
     */
    public static void runMainThread(Runnable runnable) {
        // Running inline on the main thread avoids the delay of a post and finishes before the
        // caller continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 在后台线程执行
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

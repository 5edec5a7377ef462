/*
 * Shows toasts. The first three methods post to the main thread through
 * ThreadManager.runMainThread, so any thread can call them. showNoWaitToast runs on the caller's
 * thread and reuses one static Toast, so quick repeated calls replace the text instead of queueing
 * more toasts.
 */
package com.velnetor.rylib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.rongcloud.im.SealApp;

import com.google.gson.Gson;
import com.velnetor.rylib.manager.ThreadManager;

/**
 * Description:Toast工具类
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(final Context context, final String message) {
        ThreadManager.runMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showToast(final String message) {
        ThreadManager.runMainThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application from SealApp rather than a caller's Context, centered on
                // screen with the long duration.
                Toast centeredToast = Toast.makeText(SealApp.getApplication(), message, Toast.LENGTH_LONG);
                centeredToast.setGravity(Gravity.CENTER, 0, 0);
                centeredToast.show();
            }
        });
    }

    public static void showToastJson(final Object o) {
        ThreadManager.runMainThread(new Runnable() {
            @Override
            public void run() {
                // Displays o as JSON produced by a new Gson instance.
                Toast centeredToast = Toast.makeText(SealApp.getApplication(), new Gson().toJson(o), Toast.LENGTH_LONG);
                centeredToast.setGravity(Gravity.CENTER, 0, 0);
                centeredToast.show();
            }
        });
    }


    public static void showNoWaitToast(Context context, String message) {
        // The cached toast is created with the first Context passed in and kept in the static
        // field; later calls only change its text and show it again.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

}

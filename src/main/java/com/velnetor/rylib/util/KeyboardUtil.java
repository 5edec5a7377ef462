/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager. They
 * take the window token from the activity's decor view or from the focused view, and can focus an
 * EditText and show the keyboard for it after a delay.
 */
package com.velnetor.rylib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Description:软键盘
 */
public class KeyboardUtil {

    /**
     * 隐藏软键盘（不论哪个控件有焦点）
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so this hides the keyboard even when
        // no view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 弹出软键盘：有焦点控件时对它弹出，否则让窗口显示软键盘
     */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view there is nothing to pass to showSoftInput, so the window's soft
            // input mode is set to always visible instead.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * 隐藏当前焦点控件的输入法
     */
    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view this does nothing, unlike hideKeyboard, which uses the window's
        // own token.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 让输入框获得焦点并弹出输入法（稍后执行，界面可能还未显示）
     */
    public static void popInputMethod(final EditText editText) {
        // requestFocus does nothing on a view that is not focusable, so both focusable flags are
        // set first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
}

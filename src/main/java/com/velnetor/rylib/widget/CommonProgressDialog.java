/*
 * A title-less dialog holding only a padded ProgressBar. Its safeShow skips showing when the
 * owning Activity is finishing and swallows the BadTokenException raised when the window can no
 * longer take a dialog.
 */
package com.velnetor.rylib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.velnetor.rylib.util.ScreenUtil;

/**
 * 通用加载对话框（只有一个转圈）
 */
public class CommonProgressDialog extends Dialog {

    /**
     * Kept so safeShow can check whether an Activity is finishing; for a Context that is not an
     * Activity, that check is skipped.
     */
    private Context context;

    public CommonProgressDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        int padding = ScreenUtil.dip2px(context, 16);
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示对话框：Activity正在关闭或窗口已失效时不显示，也不抛异常
     */
    public void safeShow() {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            // 窗口已失效
        }
    }
}

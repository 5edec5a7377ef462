/*
 * A title-less dialog built in code: a spinning ProgressBar and a message TextView side by side in
 * a horizontal LinearLayout with 16 dp padding. The constructor's cancelable flag decides whether
 * the back key can cancel it, and touching outside never does. Cancelling goes through the
 * OnCancelListener to responseCancel, which does nothing unless a subclass overrides it.
 */
package com.velnetor.rylib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnetor.rylib.util.ScreenUtil;

/**
 * 带提示文字的进度对话框。可取消时，用户取消（返回键）会回调responseCancel
 */
public class CProgressDialog extends Dialog {

    private TextView tv_message;

    public CProgressDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = ScreenUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setPadding(padding, 0, 0, 0);
        layout.addView(tv_message);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                responseCancel();
            }
        });
    }

    /**
     * 用户取消时回调，子类重写
     */
    public void responseCancel() {
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    /**
     * dismiss does not run the OnCancelListener, so closing from code never reaches
     * responseCancel.
     */
    public void close() {
        dismiss();
    }
}

/*
 * Modal prompt shown after a password error, offering two ways out: the cancel button closes it
 * and brings the soft keyboard back, and the confirm button opens ResetPswdActivity. The
 * constructor inflates the layout and then calls initDialog, which sizes and centres the window
 * and then calls bindView to wire both buttons to onClick.
 */
package com.velnetor.rylib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.rongcloud.im.R;

import com.velnetor.rylib.ui.ResetPswdActivity;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ScreenUtil;

public class PswdErrorDialog extends Dialog implements View.OnClickListener{

    public Context context;
    private View rootView;
    private Button cancle, confirm;

    public final static int WHAT_OK = 10;
    public final static int WHAT_Cancle = 110;

    public PswdErrorDialog(Context context) {
        super(context, R.style.commondialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout._pswd_error_dialog, null);
        setContentView(rootView);
        initDialog();
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.dip2px(context, 320); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        // The back key and outside touches are both disabled, so only the two buttons can close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindView();
    }

    private void bindView() {
        cancle = (Button) rootView.findViewById(R.id.cancle);
        confirm = (Button) rootView.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == cancle){
            dismiss();
            // The 200 ms delay lets the dialog finish closing before the keyboard is requested.
            // The Handler posts to the looper of the thread running onClick. The cast requires
            // context to be an Activity, or it throws ClassCastException.
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(((Activity) context));
                    }
                }, 200);

        }else if(v == confirm) {
            // The reset screen is started from the dialog's context before the dialog is
            // dismissed.
            context.startActivity(new Intent(context, ResetPswdActivity.class));
            dismiss();
        }
    }

}

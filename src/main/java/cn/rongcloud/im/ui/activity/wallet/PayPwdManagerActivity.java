/*
 * Shows a payment-password screen with two rows: one to set a password and one to change it.
 * Tapping a row opens the library's SettingPswdActivity or ResetPswdActivity. Each time the screen
 * resumes, it asks HttpManager whether a password already exists. In that callback it relabels the
 * set row and turns its clicks off when a password exists, so coming back from the setting screen
 * refreshes the row. Other screens open it through start with any Context.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.utils.ToastUtils;

import com.velnetor.rylib.ui.ResetPswdActivity;
import com.velnetor.rylib.ui.SettingPswdActivity;

public class PayPwdManagerActivity extends TitleBaseActivity implements View.OnClickListener {

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_manager);
        initview();
    }


    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PayPwdManagerActivity.class);
        mContext.startActivity(intent);
    }


    private void initview() {
        getTitleBar().setTitle("支付密码");
        findViewById(R.id.pay_pwd).setOnClickListener(this);
        findViewById(R.id.change_pwd).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        ToastUtils.showErrorToast(1111);
        // Routing is by view id, so a new row needs both a listener in initview and a case here.
        switch (v.getId()) {
            case R.id.pay_pwd:
                startActivity(new Intent(mActivity, SettingPswdActivity.class));
                break;
            case R.id.change_pwd:
                startActivity(new Intent(mActivity, ResetPswdActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, so the row reflects a password set on
        // the screen that onClick opened.
        HttpManager.request是否已经设置过支付密码(new OnCommomDataCallBack<Boolean>() {
            @Override
            public void onData(Boolean data) {
                if (data) {
                    setValueById(R.id.pay_pwd, "已设置支付密码");
                    // Turning clicks off stops the set screen from opening again once a password
                    // exists; the change row is never disabled.
                    findViewById(R.id.pay_pwd).setClickable(false);
                } else {
                    setValueById(R.id.pay_pwd, "未设置支付密码");
                    findViewById(R.id.pay_pwd).setClickable(true);
                }
            }
        });
    }
}

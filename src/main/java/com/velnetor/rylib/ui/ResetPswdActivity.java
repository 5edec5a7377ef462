/*
 * Resets a password using an SMS code. The user enters a name, ID number and phone, requests a
 * code, then types the code and the new password twice. sendCode validates the identity fields,
 * requests a code for the phone, stores the returned SMSId in serialId and starts a 90-second
 * countdown that locks the resend link. exeReset checks that the two passwords match and posts
 * serialId, the code and the user's details as JSON through the Retrofit service, closing the
 * screen on success. The next button is enabled only while the password field holds exactly 6
 * characters.
 */
package com.velnetor.rylib.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;

import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.ClearEditText;
import com.velnetor.rylib.widget.CommonProgressDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ResetPswdActivity extends BaseActivity {
    private ClearEditText et_username;
    private ClearEditText et_identity;
    public ClearEditText et_userphone;
    private ClearEditText et_confirm_pwd;
    public ClearEditText et_vcode;
    public ClearEditText et_password;
    private Button btn_next;
    public TextView tv_send_code;
    /**
     * Holds the SMS id from the last successful code request; exeReset sends it as smsId.
     */
    public String serialId;
    public MyCount mc;
    /**
     * Set to true once a code request succeeds.
     */
    public boolean hasReqVerCode = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_rest_pswd);

        et_username = (ClearEditText) findViewById(R.id.et_username);
        et_identity = (ClearEditText) findViewById(R.id.et_identity);
        et_userphone = (ClearEditText) findViewById(R.id.et_userphone);
        et_vcode = (ClearEditText) findViewById(R.id.et_vcode);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_confirm_pwd = (ClearEditText) findViewById(R.id.et_confirm_pwd);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        KeyboardUtil.popInputMethod(et_username);
        // The next button starts disabled and is enabled by the password watcher.
        setClickable(false);
        setListener();
    }

    /**
     * 设置下一步按钮是否可点击
     */
    public void setClickable(boolean clickable) {
        // Besides calling the two-argument setClickable, this also swaps the background and text
        // colour so the look matches the state: white text on the common selector when enabled,
        // black on gray when disabled.
        if (clickable) {
            setClickable(btn_next, true);
            btn_next.setBackgroundResource(R.drawable.selector_common_btn);
            btn_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            setClickable(btn_next, false);
            btn_next.setBackgroundResource(R.drawable._bg_gray_round);
            btn_next.setTextColor(getResources().getColor(R.color.black));
        }

    }

    private void setListener() {
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeReset();
            }
        });
        et_password.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters enables the button: 5 disables it, 6 enables it, and a 7th
                // disables it again. Only this field is watched; the confirm and code fields do
                // not affect the button.
                if (s != null && s.length() == 6) {
                    setClickable(true);
                } else {
                    setClickable(false);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void sendCode() {
        // A code is requested only after checkUserInfo passes; otherwise its toast explains the
        // problem.
        if (checkUserInfo()) {
            KeyboardUtil.hideKeyboard(this);
            final String realname = et_username.getText().toString().trim();
            final String identity = et_identity.getText().toString().trim();
            final String phone = et_userphone.getText().toString();
            final String password = et_password.getText().toString();
            TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
                @Override
                public FishResultMap doInBackground(int taskPosition, Object... params) {
                    Map<String,Object> map=new HashMap<>();
                    // The request carries only sendType 2 and the untrimmed phone; the name, ID
                    // and password read above are not sent here.
                    map.put("sendType",2);
                    map.put("mobile",phone);
                    return ReqApi.sendResetPswdCodeV(map);
                }

                @Override
                public void onPostExecute(int taskPosition, Object result) {
                    // With a null result no timer is started, so the link stays clickable for a
                    // retry.
                    if (result == null) {
                        ToastUtil.showToast(context, "验证码获取失败，请稍后重试");
                        return;
                    }

                    FishResultMap resModel = (FishResultMap) result;
                    // Only a successful reply replaces serialId; exeReset sends whatever value is
                    // stored.
                    if (resModel.isSucceed()) {
                        serialId = (String) resModel.getValue("SMSId");
                        // The countdown runs 90000 ms with a tick each 1000 ms, so the label
                        // counts down from about 90 seconds to 1 and then onFinish re-enables the
                        // link.
                        mc = new MyCount(90000, 1000);
                        mc.start();
                        hasReqVerCode = true;
                        ToastUtil.showToast(ResetPswdActivity.this, getString(R.string.verify_code_suss));
                    } else {
                        ToastUtil.showToast(ResetPswdActivity.this, resModel.getContent());
                    }
                }
            }, new CommonProgressDialog(this)));

        }

    }

    /**
     * 信息校验
     */
    private boolean checkUserInfo() {
        // Checks run in order on trimmed text: non-empty name, then StringUtil.isIDCard, then
        // StringUtil.isMobile. The first failure shows its toast and returns false.
        String realname = et_username.getText().toString().trim();
        String realidentity = et_identity.getText().toString().trim();
        String phone = et_userphone.getText().toString().trim();
        if (StringUtil.isEmpty(realname)) {
            ToastUtil.showToast(this, "姓名不能为空");
            return false;
        } else if (!StringUtil.isIDCard(realidentity)) {
            ToastUtil.showToast(this, "请输入正确的身份证号");
            return false;
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 验证码倒计时90秒
     */
    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 45300 ms left shows "45秒". The link is disabled again on each tick
            // while the countdown lasts.
            tv_send_code.setText((millisUntilFinished / 1000) + "秒");
            tv_send_code.setEnabled(false);
            tv_send_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When the time is up the re_send text is restored and the link can be tapped to
            // request a new code.
            tv_send_code.setText(getString(R.string.re_send));
            tv_send_code.setEnabled(true);
            tv_send_code.setClickable(true);
        }
    }

    public void exeReset(){
        final String realname = et_username.getText().toString().trim();
        final String identity = et_identity.getText().toString().trim();
        final String phone = et_userphone.getText().toString();
        final String password = et_password.getText().toString();
        final String vcode = this.et_vcode.getText().toString();
        // The untrimmed texts are compared, and a mismatch returns before any network call is
        // made.
        if (!password.equals(et_confirm_pwd.getText().toString())) {
            ToastUtil.showToast(this, "两次输入的密码不一致");
            return;
        }

        TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int taskPosition, Object... params) {
                Map<String,Object> map=new HashMap<>();
                // The one entered password fills payPwd, againPayPwd and newPwd. The confirm field
                // was compared with it above.
                map.put("payPwd",password);
                map.put("againPayPwd",password);
                map.put("newPwd",password);
                map.put("userName",realname);
                map.put("identityCard",identity);
                map.put("phoneNumber",phone);
                map.put("smsId",serialId);
                map.put("code",vcode);
                try {
                    // execute() runs the call on the background task's thread and returns the
                    // Retrofit Response; an IOException becomes null for onPostExecute.
                    return HttpClientManager.getFishService().UpdatePayPwdBySms(RetrofitUtil.createJsonRequest(map)).execute();
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(int taskPosition, Object result) {
                // A null result, from an IOException, asks the user to retry later.
                if (result == null) {
                    ToastUtil.showToast(ResetPswdActivity.this, getString(R.string.network_error));
                    return;
                }

                if (result instanceof Response) {
                    Response<FishResultMap> resModel = (Response<FishResultMap>) result;
                    // Success needs both an HTTP 2xx status and a body whose isSucceed is true;
                    // then a success toast is shown and the screen closes.
                    if (resModel.isSuccessful()&&resModel.body().isSucceed()){
                        ToastUtil.showToast(ResetPswdActivity.this, getString(R.string.set_pwd_succ));
                        finish();
                    }else if (resModel.body() != null) {
                        // HTTP error responses carry no body
                        ToastUtil.showToast(ResetPswdActivity.this,resModel.body().getContent());
                    }
                }

            }
        }, new CommonProgressDialog(this)));
    }

    private String[] password = new String[6];


}

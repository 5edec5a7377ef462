/*
 * Second screen of card binding, for accounts that are not yet authenticated. It shows the bank
 * and the card's last four digits from the "resultObj" reply, prefills name and ID number, and
 * asks for a phone number. Once the three fields pass validation, sendCode4 requests an SMS code
 * and opens a VerificationCodeDialog, whose submit callback calls submitCode to bind the card. The
 * fields submitCardnoResp, codeModel and dialog carry state between these steps, so a code must be
 * sent successfully before submitCode can work. On success the screen records the card as the last
 * payment used, returns RESULT_OK, opens SettingPswdActivity and finishes.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rongcloud.im.R;

import com.velnetor.rylib.model.BaseResModel;
import com.velnetor.rylib.model.CodeModel;
import com.velnetor.rylib.model.SubmitCardNumModel;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.SPUtils;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.CommonProgressDialog;
import com.velnetor.rylib.widget.FloatingLabelTextView;
import com.velnetor.rylib.widget.VerificationCodeDialog;

/**
 * 添加银行卡
 */
public class AddCardFirsstActivity extends BaseActivity {


    private TextView mTv_bankname;
    public FloatingLabelTextView mFtv_username;
    public FloatingLabelTextView mFtv_identityno;
    public FloatingLabelTextView mFtv_phone;

    private TextView mTv_protocol;


    private Button mBtn_next;


    /**
     * Reply from the card-number step; its bankNo and bankCardNo are sent with both the code
     * request and the bind request.
     */
    public SubmitCardNumModel submitCardnoResp = null;
    /**
     * Set only by a successful code request; its mobileToken is passed to ReqApi.bindCard.
     */
    public CodeModel codeModel;
    /**
     * Created on the first sendCode4 call and reused for every resend.
     */
    public VerificationCodeDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_add_card_first);
        bindViews();
        setListener();
        String nextstepTip = getString(R.string.next_step_tip);
        SpannableString ss = new SpannableString(nextstepTip);
        // Colours the tip red from character 10 to the end, so the next_step_tip string must be at
        // least 10 characters long or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 10, nextstepTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_protocol.setText(ss);
        // Without the extra, submitCardnoResp stays null and the display block below is skipped.
        this.submitCardnoResp = (SubmitCardNumModel) this.getIntent().getSerializableExtra("resultObj");
        if (submitCardnoResp != null) {
            // Shows the bank name and then the card's last four digits in full-width brackets,
            // e.g. a number ending in 1234 gives "name（1234）"; bankCardNo needs at least four
            // characters.
            mTv_bankname.setText(this.submitCardnoResp.bankName + "（" + submitCardnoResp.bankCardNo.substring(submitCardnoResp.bankCardNo.length() - 4, submitCardnoResp.bankCardNo.length()) + "）");
            mFtv_username.setText(submitCardnoResp.realName);
            mFtv_identityno.setText(submitCardnoResp.identityNo);
            mFtv_username.focus(true);
            mFtv_identityno.focus(true);
            mFtv_phone.focus(true);
        }
        // Opens the keyboard on the phone field, the one field not prefilled from the reply.
        KeyboardUtil.popInputMethod(mFtv_phone.getEditText());
    }

    private void bindViews() {
        actionBarView = findViewById(R.id.actionbar);
        mTv_bankname = findViewById(R.id.tv_bankname);
        mFtv_username = findViewById(R.id.ftv_username);
        mFtv_identityno = findViewById(R.id.ftv_identityno);
        mFtv_phone = findViewById(R.id.ftv_phone);
        mTv_protocol = findViewById(R.id.tv_protocol);
        mBtn_next = findViewById(R.id.btn_next);
    }

    private void setListener() {
        mTv_protocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddCardFirsstActivity.this,
                        EnBrowserActivity.class);
                intent.putExtra("isProtocol", true);
                intent.putExtra("title", getString(R.string.user_protocol));
                intent.putExtra("url", "http://api.redpacket.example/static/protocol/agreement.html");
                startActivity(intent);
                overridePendingTransition(R.anim._slide_right_in, R.anim._slide_left_out);
            }
        });
        mBtn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: the trimmed name must be
                // non-empty, the trimmed ID must pass isIDCard, and the phone, untrimmed, must
                // pass isMobile.
                if (StringUtil.isEmpty(mFtv_username.getText().toString().trim())) {
                    ToastUtil.showToast(AddCardFirsstActivity.this, getString(R.string.name_tip));
                } else if (!StringUtil.isIDCard(mFtv_identityno.getText().toString().trim())) {
                    ToastUtil.showToast(AddCardFirsstActivity.this, getString(R.string.idcard_tip));
                } else if (!StringUtil.isMobile((mFtv_phone.getText().toString()))) {
                    ToastUtil.showToast(AddCardFirsstActivity.this, getString(R.string.phone_tip));
                } else {
                    sendCode4();
                }
            }
        });
    }

    public void sendCode4() {
        // The first call builds the dialog for the current phone number, wiring its resend button
        // back to this method and its submit button to submitCode. Later calls reuse it and
        // refresh the shown number only when the field isn't blank.
        if (dialog == null) {
            dialog = new VerificationCodeDialog(this, mFtv_phone.getText().toString());
            dialog.setOnClickListener(new VerificationCodeDialog.OnClickListener() {
                @Override
                public void sendCode(TextView tv) {
                    sendCode4();
                }

                @Override
                public void subCode(String code) {
                    submitCode(code);
                }
            });
        } else {
            if (StringUtil.isNotEmpty(mFtv_phone.getText().toString().trim())) {
                dialog.refreshPhoneNum(mFtv_phone.getText().toString());
            }
        }

        // Checks the phone again because the dialog's resend path calls this method without going
        // through the next-button checks.
        if (!StringUtil.isMobile(mFtv_phone.getText().toString())) {
            ToastUtil.showToast(AddCardFirsstActivity.this, getString(R.string.phone_hint));
        } else {
            NetProcessTask task = new NetProcessTask(this,
                    new INetCallbackImpl() {
                        @Override
                        public Object doInBackground(int tag, Object... params) {
                            // Name and ID are sent trimmed and the phone as typed; bank number and
                            // card number come from the earlier card-number reply.
                            return ReqApi.sendCode(staticToken,
                                    mFtv_username.getText().toString().trim(),
                                    mFtv_identityno.getText().toString().trim(),
                                    submitCardnoResp.bankNo,//银行编号
                                    submitCardnoResp.bankCardNo, // 卡号
                                    mFtv_phone.getText().toString());
                        }

                        @Override
                        public void onPostExecute(int tag, Object result) {
                            super.onPostExecute(tag, result);
                            if (result != null && result instanceof CodeModel) {
                                CodeModel sent = (CodeModel) result;
                                // Only a successful reply replaces codeModel, so a failed resend
                                // keeps the token from the last successful send. The dialog is
                                // told the send worked and is shown only if it isn't visible yet,
                                // so a resend doesn't open a second one.
                                if (sent.isSuc()) {
                                    codeModel = sent;
                                    ToastUtil.showToast(AddCardFirsstActivity.this, "验证码发送成功");
                                    dialog.sendCodeSuc();
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                } else {
                                    ToastUtil.showToast(AddCardFirsstActivity.this, sent.respmsg);
                                }
                            }
                        }
                    }, new CommonProgressDialog(
                    AddCardFirsstActivity.this));
            TaskUtil.excuteAsyncTask(task);
        }


    }


    public void submitCode(final String smsCode) {


        // A null or empty code shows the empty-code toast, and any length other than 6 shows the
        // format toast, e.g. "12345" fails and "123456" goes on to the request.
        if (smsCode == null || smsCode.length() == 0) {
            ToastUtil.showToast(context, getString(R.string.verify_code_empty));
        } else if (smsCode.length() != 0 && smsCode.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.verify_code_error));
        } else {
            KeyboardUtil.hideKeyboard(this);
            NetProcessTask task = new NetProcessTask(this, new INetCallbackImpl() {
                @Override
                public Object doInBackground(int tag, Object... params) {
                    // codeModel.mobileToken needs a prior successful sendCode4; the same name, ID,
                    // bank and phone values are sent again with the six-character code.
                    return ReqApi.bindCard(codeModel.mobileToken, staticToken, mFtv_username.getText().toString().trim(),
                            mFtv_identityno.getText().toString().trim(), submitCardnoResp.bankNo, submitCardnoResp.bankCardNo, mFtv_phone.getText().toString(), smsCode);
                }

                @Override
                public void onPostExecute(int tag, Object result) {
                    if (result != null && result instanceof BaseResModel) {
                        BaseResModel res = (BaseResModel) result;
                        if (res.isSuc()) {
                            // Closes the code dialog before leaving, if it is still showing.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(
                                    AddCardFirsstActivity.this,
                                    getString(R.string.bind_card_suss));
                            // Saves 5 under LAST_PAY_TYPE and this card number under LAST_CARD_NUM
                            // as the last payment choice.
                            SPUtils.getInstance().putInt(AddCardFirsstActivity.this, ConstantUtil.LAST_PAY_TYPE, 5);
                            SPUtils.getInstance().putString(AddCardFirsstActivity.this, ConstantUtil.LAST_CARD_NUM, submitCardnoResp.bankCardNo);
                            // RESULT_OK makes AddCardActivity, which opened this screen with code
                            // 261, finish as well; the password-setting screen then opens and this
                            // one closes.
                            setResult(RESULT_OK);
                            startActivity(new Intent(AddCardFirsstActivity.this, SettingPswdActivity.class));
                            finish();
                        } else {
                            // On failure the code dialog stays open behind the server message, so
                            // the user can retry or resend.
                            ToastUtil.showToast(AddCardFirsstActivity.this, res.respmsg);
                        }
                    }
                }
            }, new CommonProgressDialog(this));
            TaskUtil.excuteAsyncTask(task);
        }

    }

}

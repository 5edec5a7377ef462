/*
 * Second step of adding a bank card: it shows the holder, the masked identity number and the card
 * from the SubmitCardNumModel passed in as "resultObj", asks for a phone number and binds the card
 * with an SMS code. The next button checks the phone and calls sendCode4, which requests a code
 * using staticToken and the card details; on success it stores codeModel and shows
 * VerificationCodeDialog. The dialog calls sendCode4 again for a resend and calls submitCode with
 * the typed code. submitCode sends codeModel.mobileToken with the bind, so a code must have been
 * sent first. A successful bind saves the card as last used and finishes with RESULT_OK.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.CommonProgressDialog;
import com.velnetor.rylib.widget.FloatingLabelTextView;
import com.velnetor.rylib.widget.VerificationCodeDialog;

public class AddCardSecondActivity extends BaseActivity {

    private ActionBarView mActionbar;
    private LinearLayout mLayout_step2;
    private TextView mTv_username;
    private TextView mTv_identityno;
    private TextView mTv_cardname;
    public FloatingLabelTextView mFtv_phone;
    private TextView mTv_protocol;
    private Button mBtn_next_step2;
    /**
     * Created on the first sendCode4 call and reused afterwards, so a resend updates its phone
     * number instead of opening a second dialog.
     */
    public VerificationCodeDialog dialog = null;
    /**
     * Read from the launching intent; each request in this screen takes the name, identity number,
     * bank number and card number from it.
     */
    public SubmitCardNumModel submitCardnoResp = null;
    /**
     * Set only by a successful code request; submitCode reads its mobileToken.
     */
    public CodeModel codeModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_add_card_second);

        bindViews();
        setListener();

        String tip = getString(R.string.next_step_tip);
        SpannableString spannableStr = new SpannableString(tip);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Colours the tip red from character index 10 to its end, leaving the first ten characters
        // in the default colour.
        spannableStr.setSpan(redSpan, 10, tip.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_protocol.setText(spannableStr);

        submitCardnoResp = (SubmitCardNumModel) getIntent().getSerializableExtra("resultObj");
        if (submitCardnoResp != null) {
            mTv_username.setText(submitCardnoResp.realName);
            // The identity number is shown after passing through StringUtil.replace, not as
            // received.
            mTv_identityno.setText(StringUtil.replace(submitCardnoResp.identityNo));
            // Shows the bank name with the last four card digits, e.g. card number
            // "6222000011112222" gives "(2222)" after the name.
            mTv_cardname.setText(submitCardnoResp.bankName + "("
                    + submitCardnoResp.bankCardNo.substring(submitCardnoResp.bankCardNo.length() - 4, submitCardnoResp.bankCardNo.length()) + ")");
            mFtv_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Opens the soft keyboard on the phone field so the user can type straight away.
        KeyboardUtil.popInputMethod(mFtv_phone.getEditText());
    }

    private void bindViews() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        mLayout_step2 = (LinearLayout) findViewById(R.id.layout_step2);
        mTv_username = (TextView) findViewById(R.id.tv_username);
        mTv_identityno = (TextView) findViewById(R.id.tv_identityno);
        mTv_cardname = (TextView) findViewById(R.id.tv_cardname);
        mFtv_phone = (FloatingLabelTextView) findViewById(R.id.ftv_phone);
        mTv_protocol = (TextView) findViewById(R.id.tv_protocol);
        mBtn_next_step2 = (Button) findViewById(R.id.btn_next_step2);
    }

    private void setListener() {
        mTv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddCardSecondActivity.this, EnBrowserActivity.class);
                intent.putExtra("isProtocol", true);
                intent.putExtra("title", getString(R.string.user_protocol));
                intent.putExtra("url", "http://api.redpacket.example/static/protocol/agreement.html");
                startActivity(intent);
                overridePendingTransition(R.anim._slide_right_in, R.anim._slide_left_out);
            }
        });

        mBtn_next_step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must pass StringUtil.isMobile before any code is requested; an invalid
                // one only shows a toast.
                if (!StringUtil.isMobile(mFtv_phone.getText().toString())) {
                    ToastUtil.showToast(AddCardSecondActivity.this, getString(R.string.phone_tip));
                    return;
                }
                sendCode4();
            }
        });
    }

    public void sendCode4() {

        // The first call binds the dialog to the current phone; later calls, including resends
        // from the dialog itself, push an edited phone into it.
        if (dialog == null) {
            dialog = new VerificationCodeDialog(this, mFtv_phone.getText().toString());
            dialog.setOnClickListener(new VerificationCodeDialog.OnClickListener() {
                @Override
                public void sendCode(TextView tv_send) {
                    sendCode4();
                }

                @Override
                public void subCode(String verificationCode) {
                    submitCode(verificationCode);
                }
            });
        }else {
            // A blank trimmed phone leaves the dialog's number as it was.
            if(StringUtil.isNotEmpty(mFtv_phone.getText().toString().trim())){
                dialog.refreshPhoneNum(mFtv_phone.getText().toString().trim());
            }
        }

        String phone = mFtv_phone.getText().toString();
        // The request is sent only for a non-empty phone; an empty one shows the phone hint toast
        // instead.
        if (!(phone == null || phone.isEmpty() || phone.length() == 0)) {


            TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
                @Override
                public Object doInBackground(int taskId, Object... params) {
                    // Reads the phone field again here, so the number sent is the one in the field
                    // when the request runs.
                    return ReqApi.sendCode(staticToken, submitCardnoResp.realName, submitCardnoResp.identityNo, submitCardnoResp.bankNo, submitCardnoResp.bankCardNo
                            , mFtv_phone.getText().toString());
                }

                @Override
                public void onPostExecute(int taskId, Object result) {
                    super.onPostExecute(taskId, result);
                    // A null result or one that is not a CodeModel is dropped with no message.
                    // Only a successful send replaces codeModel, as its mobileToken goes with the bind.
                    if (result != null && result instanceof CodeModel) {
                        CodeModel sent = (CodeModel) result;
                        if (sent.isSuc()) {
                            codeModel = sent;
                            ToastUtil.showToast(AddCardSecondActivity.this, "验证码发送成功");
                            // Tells the dialog a code went out, then shows it only if it is not
                            // open yet, so a resend from the open dialog does not show it twice.
                            dialog.sendCodeSuc();
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        } else {
                            ToastUtil.showToast(AddCardSecondActivity.this, sent.respmsg);
                        }
                    }
                }
            }, new CommonProgressDialog(AddCardSecondActivity.this)));

        } else {
            ToastUtil.showToast(AddCardSecondActivity.this, getString(R.string.phone_hint));
        }
    }

    public void submitCode(final String verifyCode) {
        // A null or empty code shows the empty-code toast; the next check then lets only a code of
        // exactly six characters through.
        if (verifyCode == null || verifyCode.length() == 0) {
            ToastUtil.showToast(context, getString(R.string.verify_code_empty));
            return;
        }

        // 验证码须为 6 位
        if (!(verifyCode.length() == 0 || verifyCode.length() == 6)) {
            ToastUtil.showToast(context, getString(R.string.verify_code_error));
            return;
        }

        // Hides the keyboard before the bind request starts.
        KeyboardUtil.hideKeyboard(this);

        TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int taskId, Object... params) {
                // Uses codeModel.mobileToken from the last successful sendCode4, pairing the typed
                // code with the code request it answers.
                return ReqApi.bindCard(codeModel.mobileToken, staticToken, submitCardnoResp.realName, submitCardnoResp.identityNo, submitCardnoResp.bankNo, submitCardnoResp.bankCardNo,
                        mFtv_phone.getText().toString(), verifyCode);
            }

            @Override
            public void onPostExecute(int taskId, Object result) {
                // A null or wrong-type result is dropped silently; a failed bind shows the server
                // message and keeps the dialog open for another try.
                if (result != null && result instanceof BaseResModel) {
                    BaseResModel baseResModel = (BaseResModel) result;
                    if (baseResModel.isSuc()) {

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(AddCardSecondActivity.this, getString(R.string.bind_card_suss));
                        // Records pay type 5 and the trimmed card number as the last used, then
                        // returns RESULT_OK to the caller.
                        SPUtils.getInstance().putInt(AddCardSecondActivity.this, ConstantUtil.LAST_PAY_TYPE, 5);
                        SPUtils.getInstance().putString(AddCardSecondActivity.this, ConstantUtil.LAST_CARD_NUM
                                , submitCardnoResp.bankCardNo.trim());
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        ToastUtil.showToast(AddCardSecondActivity.this, baseResModel.respmsg);
                    }
                }
            }
        }, new CommonProgressDialog(this)));
    }
}

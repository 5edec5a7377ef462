/*
 * First step of binding a bank card: the user enters a card number, which is checked locally and
 * then submitted with staticToken. The reply picks the next screen. An account whose
 * isAuthentication is "0" goes to AddCardFirsstActivity with request code 261, and any other goes
 * to AddCardSecondActivity with 260; each gets the reply as the "resultObj" extra. When either
 * screen returns RESULT_OK, this activity finishes too, so the whole flow closes back to the
 * screen that opened it.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rongcloud.im.R;

import com.velnetor.rylib.model.SubmitCardNumModel;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.CommonProgressDialog;
import com.velnetor.rylib.widget.FloatingLabelTextView;

/**
 * 绑定银行卡
 */
public class AddCardActivity extends BaseActivity {

    private TextView mTv_support_banks;

    private TextView mTv_tips;

    private FloatingLabelTextView mFtv_cardno;

    private Button mBtn_next_step1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_add_card);
        bindViews();
        setListener();

        // The tip's "{XXX}" placeholder is replaced with the "realname" extra. When that extra is
        // missing or empty, the tip is shown with the placeholder unchanged.
        String tipStr = getString(R.string.card_name_tip);
        String realName = getIntent().getStringExtra("realname");
        if (realName != null && realName.length() > 0) {
            mTv_tips.setText(tipStr.replace("{XXX}", realName));
        } else {
            mTv_tips.setText(tipStr);
        }
        // Uses a digits-only keyboard for the card number and raises it on the field, so the user
        // can type at once.
        mFtv_cardno.setInputType(InputType.TYPE_CLASS_NUMBER);
        KeyboardUtil.popInputMethod(mFtv_cardno.getEditText());
    }

    private void bindViews() {
        // actionBarView is a field inherited from BaseActivity.
        actionBarView = findViewById(R.id.actionbar);
        mTv_tips = findViewById(R.id.tv_tips);
        mFtv_cardno = findViewById(R.id.ftv_cardno);
        mTv_support_banks = findViewById(R.id.tv_support_banks);
        mBtn_next_step1 = findViewById(R.id.btn_next_step1);
    }

    private void setListener() {
        mTv_support_banks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddCardActivity.this, BankCardListActivity.class));
            }
        });

        mBtn_next_step1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(AddCardActivity.this);
                submitCardno();
            }
        });
    }

    /**
     * 提交银行卡号
     *
     */
    public void submitCardno() {

        final String cardno = mFtv_cardno.getText().toString();
        // An empty number, or one that fails StringUtil.checkBankCard, stops here with a toast and
        // no request is sent.
        if (StringUtil.isEmpty(cardno)) {
            ToastUtil.showToast(AddCardActivity.this, getString(R.string.card_num_empty));

        } else if (!StringUtil.checkBankCard(cardno)) {
            ToastUtil.showToast(AddCardActivity.this, getString(R.string.card_num_error));

        } else {
            //任务执行完后有进度条的任务类
            NetProcessTask task = new NetProcessTask(AddCardActivity.this, new INetCallbackImpl() {
                @Override
                public Object doInBackground(int tag, Object... params) {
                    // Runs off the main thread; staticToken comes from BaseActivity, and cardno is
                    // captured as final for this callback.
                    return ReqApi.submitCardno(staticToken, cardno);
                }

                @Override
                public void onPostExecute(int tag, Object result) {
                    super.onPostExecute(tag, result);
                    // A null result, or one of another type, is dropped silently and the user
                    // stays on this screen.
                    if (result != null && result instanceof SubmitCardNumModel) {
                        SubmitCardNumModel resultObj = (SubmitCardNumModel) result;
                        if (resultObj.isSuc()) {
                            // Only the exact string "0" leads to the first screen. Null, "1" or
                            // any other value leads to the second, e.g. "0" gives request 261 and
                            // "1" gives 260.
                            if (resultObj.isAuthentication != null && resultObj.isAuthentication.equals("0")) {
                                startActivityForResult(new Intent(AddCardActivity.this, AddCardFirsstActivity.class)
                                        .putExtra("resultObj", resultObj), 261);
                            } else {
                                startActivityForResult(new Intent(AddCardActivity.this, AddCardSecondActivity.class)
                                        .putExtra("resultObj", resultObj), 260);
                            }
                        } else {
                            ToastUtil.showToast(AddCardActivity.this, resultObj.respmsg);
                        }

                    }

                }

            }, new CommonProgressDialog(AddCardActivity.this));
            TaskUtil.excuteAsyncTask(task);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes count, so finishing either follow-up screen with RESULT_OK closes
        // this one. A cancel or any other result leaves it open for another try.
        if ((requestCode == 260 || requestCode == 261) && resultCode == RESULT_OK) {
            this.finish();
        }

    }

}

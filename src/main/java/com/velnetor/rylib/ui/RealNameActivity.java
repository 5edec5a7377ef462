/*
 * Collects a real name and an ID number, checks them locally, and sends them to the server in a
 * background network task. On success it opens AddCardActivity with the name and closes itself.
 * onCreate inflates the layout, binds the views and then attaches the listeners. Both the action
 * bar back button and the hardware back key show a confirmation dialog, and the screen closes only
 * if the user picks "放弃".
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.rongcloud.im.R;

import com.velnetor.rylib.model.BaseResModel;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.BaseDialog;
import com.velnetor.rylib.widget.CommonProgressDialog;
import com.velnetor.rylib.widget.FloatingLabelTextView;

/**
 * 实名认证第一步
 */
public class RealNameActivity extends BaseActivity {
    /**
     * These fields are filled by bindViews and later read by checkInput, submitData and the
     * success callback.
     */
    public FloatingLabelTextView mFtv_realname;//姓名
    public FloatingLabelTextView mFtv_identityno;//身份证号
    private Button mBtn_next;//下一步
    public BaseDialog tipsDialog;//提示弹窗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_real_name);
        // bindViews must run before setListener, because setListener calls methods on mBtn_next
        // and actionBarView.
        bindViews();
        setListener();
    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        mFtv_realname = (FloatingLabelTextView) findViewById(R.id.ftv_realname);
        mFtv_identityno = (FloatingLabelTextView) findViewById(R.id.ftv_identityno);
        mBtn_next = (Button) findViewById(R.id.btn_next);

    }

    /**
     * 监听
     */
    private void setListener() {
        //监听返回键
        actionBarView.setOnClickListener(new ActionBarView.OnClickListener() {
            @Override
            public void back() {
                showTipsDialog();
            }
        });
        //下一步按钮点击监听
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the request sent only when both checks pass; on
                // failure checkInput has already shown a toast and the user stays on the form.
                if (checkInput()) {
                    KeyboardUtil.hideKeyboard(RealNameActivity.this);
                    submitData();
                }
            }
        });
    }

    /**
     * 检验用户输入的姓名和身份证号是否正确
     */
    public boolean checkInput() {
        String realname = mFtv_realname.getText().toString();

        // The name is checked first, so at most one toast is shown. Any non-empty text passes,
        // including text made only of spaces, because it is not trimmed here.
        if (realname == null || realname.isEmpty() || realname.length() == 0) {
            ToastUtil.showToast(this, getString(R.string.name_error_tip));
            return false;
        } else {
            String identityno = mFtv_identityno.getText().toString();

            // Only length is checked, with no upper bound and no digit check: 14 characters shows
            // idcard_tip, while 15 or 18 pass.
            if (identityno == null || identityno.isEmpty() || identityno.length() < 15) {
                ToastUtil.showToast(this, getString(R.string.idcard_tip));
                return false;
            }
        }
        return true;
    }

    /**
     * 提示弹窗
     */
    public void showTipsDialog() {
        // Each call builds a new dialog and stores it in tipsDialog, which the button callbacks
        // dismiss.
        tipsDialog = new BaseDialog(this, "\n您确定放弃实名认证吗？\n",
                "不放弃", "放弃");
        tipsDialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void leftBtn() {
                tipsDialog.dismiss();
            }

            @Override
            public void rightBtn() {
                tipsDialog.dismiss();
                finish();
            }
        });

        tipsDialog.show();
    }

    /**
     * 提交数据
     */
    public void submitData() {

        TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int taskcode, Object... params) {
                // Both values are trimmed before sending, although checkInput measured the
                // untrimmed text.
                return ReqApi.submitNameAndIdentityno(staticToken, mFtv_realname.getText().toString().trim(), mFtv_identityno.getText().toString().trim());
            }

            @Override
            public void onPostExecute(int taskcode, Object result) {
                super.onPostExecute(taskcode, result);
                // A null result or one that is not a BaseResModel shows nothing here.
                if (result != null && result instanceof BaseResModel) {
                    BaseResModel resModel = (BaseResModel) result;
                    if (resModel.isSuc()) {
                        // The extra passed on is the untrimmed name, not the trimmed value that
                        // was submitted.
                        startActivity(new Intent(RealNameActivity.this, AddCardActivity.class).putExtra("realname", mFtv_realname.getText().toString()));
                        finish();
                    } else {
                    ToastUtil.showToast(RealNameActivity.this,resModel.respmsg);}
                }
            }
        }, new CommonProgressDialog(this)));
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key's ACTION_DOWN stops the default back handling, so the dialog
        // decides whether to leave; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showTipsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

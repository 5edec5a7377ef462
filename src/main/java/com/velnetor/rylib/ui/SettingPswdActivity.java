/*
 * Sets a six-digit numeric payment password. Digits are typed into et_default, and the six
 * EditTexts inside layout_pswd serve only as dot indicators. The watcher on et_default redraws one
 * dot per typed character and enables the next button only at exactly six characters. The click
 * sends the text with a token read from the "fish_token" preferences through NetProcessTask. On
 * success it finishes the screen with a success toast; otherwise it shows the server's message.
 */
package com.velnetor.rylib.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.rongcloud.im.R;

import com.velnetor.rylib.model.BaseResModelV2;
import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.KeyboardUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.CommonProgressDialog;

public class SettingPswdActivity extends BaseActivity {

    /**
     * Filled from the first six children of layout_pswd in order, so that layout must start with
     * six EditText children.
     */
    public EditText[] tvArray = new EditText[6];
    public Button btn_next;
    public EditText et_default;
    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_setting_pswd);
        KeyboardUtil.showKeyboard(this);
        layout = (LinearLayout) findViewById(R.id.layout_pswd);
        btn_next = (Button) findViewById(R.id.btn_next);
        setClickable(btn_next, false);

        for (int i = 0; i < tvArray.length; i++) {
            tvArray[i] = (EditText) layout.getChildAt(i);

            tvArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.showKeyboard(SettingPswdActivity.this);
                }
            });

            tvArray[i].setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        et_default = (EditText) findViewById(R.id.et_default);
        // The 600 ms delay lets the window settle before the keyboard is shown and et_default
        // takes focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(SettingPswdActivity.this);
                et_default.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_default.setFocusable(true);
                et_default.requestFocus();
            }
        }, 600);

        et_default.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // All six boxes are cleared first, so deleting a character also removes its dot
                // before the remaining ones are redrawn.
                for (int i = 0; i < 6; i++) {
                    tvArray[i].setBackgroundResource(0);
                }
                if (s != null && s.length() > 0) {
                    // Typed character i lights the box at index i; for example, three digits fill
                    // boxes 0 to 2.
                    for (int i = 0; i < s.length(); i++) {
                        tvArray[i].setBackgroundResource(R.drawable._point);
                    }

                    if (s.length() == 6) {
                        setClickable(btn_next, true);
                    } else {
                        setClickable(btn_next, false);
                    }
                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideInputMethod(SettingPswdActivity.this);
                TaskUtil.excuteAsyncTask(new NetProcessTask(SettingPswdActivity.this, new INetCallbackImpl() {
                    @Override
                    public Object doInBackground(int access, Object... params) {
                        // The token can be null when nothing is stored under "fish_token"; it is
                        // passed through as is.
                        return ReqApi.setPswdV2(et_default.getText().toString(), getCurrentAuth(SettingPswdActivity.this));
                    }

                    @Override
                    public void onPostExecute(int access, Object result) {
                        // Any result other than a BaseResModelV2, including null, ends the flow
                        // silently, with no toast.
                        if (result != null && result instanceof BaseResModelV2) {
                            BaseResModelV2 baseResModel = (BaseResModelV2) result;
                            if (baseResModel.isSuc()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingPswdActivity.this.finish();
                                    }
                                }, 600);
                                // The toast uses the application context, so it stays on screen
                                // after the activity finishes.
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.set_pwd_succ));
                                finish();
                            } else {
                                ToastUtil.showToast(getApplicationContext(), baseResModel.getContent());
                            }
                        }
                    }
                }, new CommonProgressDialog(SettingPswdActivity.this)));
            }
        });
    }

    /**
     * Reads the "fish_token" key from the private preferences file of the same name and returns
     * null when the key is absent.
     */
    public static String getCurrentAuth(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("fish_token",
                Activity.MODE_PRIVATE);
        return sharedPreferences.getString("fish_token", null);
    }
}

/*
 * Lets the user send a single red envelope. It checks the typed amount, shows it rounded to two
 * decimals and enables the send button only for a valid amount. When the button is clicked, it
 * packs the balance, the target ids and the typed fields into a RedEnvelopeModel for the base
 * class's jumpPayTypeActivity. onCreate binds the views and calls setListener. That call starts
 * the balance request and attaches the amount watcher and the click handler. onStart attaches the
 * blessing-length watcher.
 */
package com.velnetor.rylib.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.utils.et.EditNumberDecimalUtl;

import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.ActionBarView;

import java.math.BigDecimal;

/**
 * 发红包页面
 */
public class SendSingleEnvelopesActivity extends BaseSendActivity {

    public EditText et_amount, et_message;
    public TextView tv_amount;
    private TextView pop_message;
    private Button btn_putin;
    private LinearLayout ll_amount_layout;
    /**
     * Balance string from the balance request's callback. It stays empty until onData runs, so a
     * click before the response sends an empty balance.
     */
    private String yuer = "";


    /**
     * Reads the "targetId" extra on every call; the click handler stores it as RedPacketToKey.
     */
    public String getTargetId() {
        return getIntent().getStringExtra("targetId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_send_single_peak);
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        pop_message = findViewById(R.id.pop_message);
        // mutate() gives this view its own drawable state, so setting alpha to 80 of 255 does not
        // change other views that share the same background.
        pop_message.getBackground().mutate().setAlpha(80);
        pop_message.setVisibility(View.INVISIBLE);

        ll_amount_layout = (LinearLayout) findViewById(R.id.ll_amount_layout);
        et_amount = (EditText) findViewById(R.id.et_amount);
        // Applies the decimal-input helper to the amount field before setListener adds the
        // validating watcher.
        EditNumberDecimalUtl.setdoubledian(et_amount);
        et_message = (EditText) findViewById(R.id.et_message);

        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_amount.setText("0.00");
        btn_putin = (Button) findViewById(R.id.btn_putin);
        // The button starts disabled; only the last branch of checkAmount enables it.
        setClickable(btn_putin, false);
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        et_message.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // The toast fires only when the length is exactly 25. Text that passes that length
                // again triggers it again, while further typing past 25 does not.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 25) {
                    ToastUtil.showToast(SendSingleEnvelopesActivity.this, getString(R.string.red_envelope_blessing));
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置各种Listener
     */
    private void setListener() {
        HttpManager.request获取当前余额(new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                // The value is cast to String and kept for the next click; nothing is refreshed
                // later.
                yuer = (String) data.getValue("ry_Amount");
            }
        });

        et_amount.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Every edit re-runs the full validation, so the button state, tip and preview
                // always match the current text.
                checkAmount();
            }
        });
        btn_putin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedEnvelopeModel envelope = new RedEnvelopeModel();
                envelope.envelopeId = "1";
                envelope.balance = yuer;
                envelope.RedPacketToKey = getTargetId();
                envelope.ryTatgetId = getIntent().getStringExtra(ConstantUtil.RY_TATGET_ID);
                // Passes the trimmed message and amount. The amount's validity rests only on the
                // button having been enabled by checkAmount.
                jumpPayTypeActivity(envelope,et_message.getText().toString().trim(),et_amount.getText().toString().trim(),0,true);
            }
        });

    }

    /**
     * 检查金额合法性
     */
    public void checkAmount() {
        String amount = et_amount.getText().toString();
        // Empty input resets the preview to 0.00, clears the tip and disables the button.
        if (StringUtil.isEmpty(amount)) {
            closeTips();
            ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
            setClickable(btn_putin, false);
            tv_amount.setText("0.00");
        } else if (amount.startsWith(".")) {
            // Catches input such as ".5", which would otherwise reach the BigDecimal parse below.
            showTips("请输入正确金额");
            ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
            setClickable(btn_putin, false);
        } else {
            // BigDecimal keeps the exact text for the rounded preview, while its float value
            // drives the range checks.
            BigDecimal amountF = new BigDecimal(amount);
            float amountV = amountF.floatValue();

            // A typed zero such as "0.00" shows no tip but still disables the button.
            if (amountV == 0) {
                closeTips();
                ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
                setClickable(btn_putin, false);
            } else if (amountV < 0.01F) {
                showTips("单个红包金额不可低于0.01元");
                ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                setClickable(btn_putin, false);
            } else if (amountV > maxLimitMoney) {
                showTips("单个红包金额不可超过" + maxLimitMoney + "元");
                ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                setClickable(btn_putin, false);
            } else {
                closeTips();
                ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
                setClickable(btn_putin, true);
            }

            // Example: "12.345" is rounded half-up to "12.35". "0.004" is positive but previews as
            // "0.00" while the minimum tip is shown.
            if (amountV > 0) {
                tv_amount.setText(amountF.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                return;
            }
            tv_amount.setText("0.00");
        }
    }

    /**
     * Shows the message in the overlay. It stays visible until closeTips runs on a later valid or
     * empty input.
     */
    private void showTips(String message) {
        pop_message.setText(message);
        pop_message.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's space, so the layout does not shift when tips
     * come and go.
     */
    private void closeTips() {
        pop_message.setText("");
        pop_message.setVisibility(View.INVISIBLE);
    }


}

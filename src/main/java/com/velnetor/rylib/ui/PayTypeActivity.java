/*
 * Password entry screen for payments, in two modes. When a caller has set the static OnPayResult,
 * the entered password is handed to it and the screen closes without a request. Otherwise the
 * amounts and RedEnvelopeModel from the Intent build the red packet request, which runs on a
 * worker thread and comes back to onLaunched on the UI thread. A sixth typed digit starts payment
 * on its own, and isVailPwd false pays at once with an empty password. Because onDestroy clears
 * the callback, setOnPayResult must be called before each launch.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;

import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.CommonProgressDialog;
import com.velnetor.rylib.widget.PswdErrorDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入六位支付密码。钱包支付（设置了 OnPayResult）时把密码交给 doPay；发红包时在这里调用 LunchRedPacket，
 * 成功后返回 redPackageId、IsSysPushed、DingXiangIds。
 */
public class PayTypeActivity extends BaseActivity {

    /**
     * Static, so it outlives any one instance; it is the only thing that separates wallet mode
     * from red packet mode.
     */
    private static OnPayResult onPayResult;

    public static void setOnPayResult(OnPayResult result) {
        onPayResult = result;
    }

    public interface OnPayResult {
        void doPay(String password);
    }

    private RedEnvelopeModel envelope;
    private EditText et_pswd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rylib_activity_pay_type);
        // The envelope supplies the balance display and several request fields, so the "temp"
        // extra is required.
        envelope = (RedEnvelopeModel) getIntent().getSerializableExtra("temp");
        // 普通红包和专属红包的 amount 是单个金额，应付 = 单个金额 × 个数
        int type = getIntent().getIntExtra(ConstantUtil.ENVELOPES_TYPE, 0);
        String amount = getIntent().getStringExtra(ConstantUtil.AMOUNT);
        if (type == 10 || type == 50) {
            // For example, amount "1.50" with NUMBER "3" shows ¥4.50, rounded half up to two
            // places. Only the display is multiplied; the request still sends the raw AMOUNT.
            amount = new BigDecimal(amount).multiply(new BigDecimal(getIntent().getStringExtra(ConstantUtil.NUMBER))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        ((TextView) findViewById(R.id.tv_redenvelope_amount)).setText("¥" + amount);
        ((TextView) findViewById(R.id.tv_paytype_balance)).setText("余额：¥" + (envelope.balance == null ? "" : envelope.balance));
        findViewById(R.id.tv_forget_pswd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayTypeActivity.this, ResetPswdActivity.class));
            }
        });
        et_pswd = (EditText) findViewById(R.id.et_pay_pswd);
        et_pswd.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Reaching six characters sends the payment with no confirm button; an entry that
                // fails is cleared in onLaunched, so the user can type again.
                if (s.length() == 6) {
                    pay(s.toString());
                }
            }
        });
        // The default is true, so the password is skipped only when the caller asks for that.
        if (!getIntent().getBooleanExtra("isVailPwd", true)) {
            pay("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 钱包支付的回调只用于这一次
        onPayResult = null;
    }

    private void pay(String password) {
        // In wallet mode the screen closes right after the handoff, and the caller owns the
        // outcome.
        if (onPayResult != null) {
            onPayResult.doPay(password);
            finish();
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("RedPacketType", getIntent().getIntExtra(ConstantUtil.ENVELOPES_TYPE, 0));
        map.put("RedPacketAmount", getIntent().getStringExtra(ConstantUtil.AMOUNT));
        // NUMBER must be an integer string, since parseInt throws on anything else.
        map.put("RedPacketCount", Integer.parseInt(getIntent().getStringExtra(ConstantUtil.NUMBER)));
        // An empty RedPacketToKey falls back to the conversation target id.
        map.put("RedPacketToKey", TextUtils.isEmpty(envelope.RedPacketToKey) ? envelope.ryTatgetId : envelope.RedPacketToKey);
        map.put("DingXiangIds", envelope.DingXiangIds);
        map.put("RedPacketMessage", envelope.envelopeMessage);
        map.put("PayPassword", password);
        final CommonProgressDialog dialog = new CommonProgressDialog(this);
        dialog.show();
        // The request blocks, so it runs on a new thread; the dialog and the result are handled
        // back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FishResultMap result = HttpManager.request发红包(map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        onLaunched(result);
                    }
                });
            }
        }).start();
    }

    private void onLaunched(FishResultMap result) {
        // A null result is how a network failure shows up; on success the packet number and push
        // details go back to the caller under the keys it reads.
        if (result != null && result.isSucceed()) {
            Intent data = new Intent();
            data.putExtra("redPackageId", result.<String>getValue("RedPacketNo"));
            data.putExtra("IsSysPushed", result.<String>getValue("IsSysPushed"));
            data.putExtra("DingXiangIds", result.<String>getValue("DingXiangIds"));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        et_pswd.setText("");
        if (result == null) {
            ToastUtil.showToast(this, getString(R.string.network_error));
        } else if (result.getContent() != null && result.getContent().contains("密码错误")) {
            new PswdErrorDialog(this).show();
        } else {
            ToastUtil.showToast(this, result.getContent());
        }
    }
}

/*
 * Withdrawal screen: the user picks a bank card, types an amount and sees the amount left after
 * fees in last_price; submit hands off to PayTypeActivity for the payment password. onCreate fires
 * three independent requests, for fee rates, balance and the withdrawal note, and their callbacks
 * fill FeeAmount and MinFeeAmount, balance and the note's click handler in whatever order the
 * replies arrive. checkAmount reads the fee fields on every edit, so before the rate reply both
 * are 0 and the full amount is shown. The password comes back through a static callback set on
 * PayTypeActivity just before it starts; the callback calls DialogManager.提现提现 and then clears
 * itself.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.view.SettingItemView;
import cn.rongcloud.im.utils.et.EditNumberDecimalUtl;

import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.ui.PayTypeActivity;
import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

//提现
public class OutMoneyActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Null until the card picker returns a card; submit refuses to continue while it is null.
     */
    private BankCardResult.BankCardResultInner bankCardResult;
    private EditText out_money;
    private SettingItemView last_price;
    /**
     * A fraction, not a percentage: 费率请求 divides the server value by 100, so "1" becomes 0.01.
     */
    private float FeeAmount = 0f;
    /**
     * An absolute amount, taken from the server without scaling.
     */
    private float MinFeeAmount = 0f;
    private TextView yuer;
    private FishResultMap fishResultMap;
    private String balance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);

        initview();
        // The three requests run in parallel; their callbacks can fire in any order, and each one
        // fills only its own fields.
        费率请求();
        总额();
        提现说明();
    }

    private void initview() {
        getTitleBar().setTitle("提现");
        findViewById(R.id.bank_select).setOnClickListener(this);
        SettingItemView out_money_itv = findViewById(R.id.out_money);
        last_price = findViewById(R.id.last_price);
        out_money = out_money_itv.getEtValueView();
        out_money.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The result is recomputed on every edit, including when 总额's click handler fills in the
        // full balance.
        out_money.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkAmount();
            }
        });
        EditNumberDecimalUtl.setdoubledian(out_money);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, card first and then amount. Each failing check shakes the
                // offending view and returns before anything is sent.
                if (OutMoneyActivity.this.bankCardResult == null) {
                    ToastUtil.showToast("未选择提现银行卡");
                    shakeAnimation(findViewById(R.id.bank_select));
                    return;
                }
                if (TextUtils.isEmpty(out_money.getText())) {
                    ToastUtil.showToast("请输入提现金额");
                    shakeAnimation(out_money);
                    return;
                }
                提现提现1();
            }
        });

    }

    private void 提现提现1() {
        // The static listener is installed before PayTypeActivity starts, so it is in place when
        // the password is entered.
        PayTypeActivity.setOnPayResult(new PayTypeActivity.OnPayResult() {
            @Override
            public void doPay(String payPass) {
                // Any exception thrown by DialogManager.提现提现 is caught and opens BankCardActivity
                // instead.
                try {
                    DialogManager.提现提现(bankCardResult, out_money.getText().toString(), payPass, OutMoneyActivity.this);
                } catch (Exception e) {
                    BankCardActivity.start(mActivity);
                }
                // Cleared after every attempt, since the catch swallows errors, so a later
                // PayTypeActivity launch cannot reach this screen's handler.
                PayTypeActivity.setOnPayResult(null);
            }
        });
        Intent intent = new Intent(mActivity, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        RedEnvelopeModel model = new RedEnvelopeModel();
        // balance is null until 总额 gets its reply.
        model.balance = balance;
        // PayTypeActivity receives the balance in a serialized RedEnvelopeModel under the key
        // "temp"; the amount text is added as a separate extra.
        bundle.putSerializable("temp", model);
        intent.putExtras(bundle);
        intent.putExtra(ConstantUtil.ENVELOPES_TYPE, 1);
        intent.putExtra(ConstantUtil.AMOUNT, out_money.getText().toString());
        LogUtil.i("******", "xxxxxxxx BaseSendActivity number= ");
        intent.putExtra(ConstantUtil.NUMBER, "1");
        intent.putExtra("isVailPwd", true);
        // Started for a result with request code 999; the outcome itself arrives through the
        // static callback above.
        mActivity.startActivityForResult(intent, 999);
    }

    public void checkAmount() {
        String amount = out_money.getText().toString();
        // An empty field shows "0.00元" and skips all fee maths.
        if (TextUtils.isEmpty(amount)) {
            last_price.setValue("0.00元");
            return;
        }
        float inputAmount = Float.parseFloat(amount);
        // The rate fee is FeeAmount times the input. Example: a rate of 0.01 and an input of 100
        // give 99 before rounding.
        double rawAfterRate = inputAmount - (FeeAmount * inputAmount);

        // Rounded half up to two decimals; new BigDecimal(double) starts from the exact binary
        // value of the double.
        double afterRate = new BigDecimal(rawAfterRate).setScale(2, BigDecimal.ROUND_HALF_UP).
                doubleValue();
        // When the rate fee is at most the fixed minimum, the minimum is subtracted instead.
        // Example: rate 0.01, minimum 2, input 100; the rate fee 1 is at most 2, so 98.0元 is
        // shown. Before the rates arrive both are 0, so the input is shown unchanged.
        if ((inputAmount * FeeAmount) <= MinFeeAmount) {
            // FeeAmount 是根据比例算的费用 ,MinFeeAmount 是固定费用 ,
            double afterMinFee = new BigDecimal(inputAmount - MinFeeAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            last_price.setValue(afterMinFee + "元");
            return;
        }
        // Reached only when the rate fee exceeds MinFeeAmount, and afterRate is at most twice
        // MinFeeAmount. Example with a rate of 0.5, a minimum of 2 and input 6: afterRate is 3, so
        // it shows "3.0元".
        if (afterRate - Double.valueOf(MinFeeAmount) <= MinFeeAmount) {
            last_price.setValue(afterRate <= 0 ? "0" : afterRate + "元");
            return;
        }

        // As in the branch above, a result of zero or less is shown as "0" with no 元 suffix.
        last_price.setValue(afterRate <= 0 ? "0" : afterRate + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_select:
                // The picker callback shows the card's toString in the bank_select row and stores
                // the card, which lets submit pass its first check.
                BankCardListActivity.start(mActivity, new OnCommomDataCallBack<BankCardResult.BankCardResultInner>() {
                    @Override
                    public void onData(BankCardResult.BankCardResultInner data) {
                        OutMoneyActivity.this.setValueById(R.id.bank_select, data.toString());
                        OutMoneyActivity.this.bankCardResult = data;
                    }
                });
                break;
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, OutMoneyActivity.class);
        context.startActivity(intent);
    }

    public void 费率请求() {
        Map map = new HashMap();
        HttpManager.request获取费率(map, new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                try {
                    fishResultMap = data;
                    // Both values arrive as strings. A missing value, a wrong type or unparsable
                    // text is caught and shows a toast; if only MinFeeAmount fails, FeeAmount has
                    // already been updated. last_price is not recomputed here and changes on the
                    // next edit.
                    FeeAmount = Float.parseFloat((String) data.getValue("FeeAmount")) / 100;
                    MinFeeAmount = Float.parseFloat((String) data.getValue("MinFeeAmount"));
                } catch (Exception e) {
                    ToastUtil.showToast(mActivity, "费率获取失败");
                }
            }
        });

    }

    private void 提现说明() {
        Map map = new HashMap();
        HttpManager.request提现说明(map, new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                // The click handler on tx_shuoming is attached only inside this callback, so
                // tapping the text before the reply does nothing.
                TextView tx_shuoming = (TextView) findViewById(R.id.tx_shuoming);
                String WithdralwalContent = (String) data.getValue("WithdralwalContent");
                tx_shuoming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mActivity)
                                .setTitle("提现说明")
                                .setMessage(WithdralwalContent)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    // Empty handler: AlertDialog already dismisses itself when a
                                    // button is clicked.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    private void 总额() {
        HttpManager.request获取当前余额( new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                yuer = findViewById(R.id.yuer);
                String ry_amount = (String) data.getValue("ry_Amount");
                // Stored for submit, which passes it to PayTypeActivity; a tap on the balance line
                // fills out_money with the same text and so triggers checkAmount.
                balance = ry_amount;
                // Colours the last four characters of the built string, which is the trailing
                // four-character label. The start index is the string length minus 4.
                yuer.setText(getSpannable(String.format("当前余额：%s  全部提现", balance), String.format("当前余额：%s  全部提现", balance).length() - 4, String.format("当前余额：%s  全部提现", balance).length()));
                yuer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        out_money.setText(ry_amount);
                    }
                });
            }
        });

    }

    /**
     * start and end must fall within the content length, because setSpan checks its bounds. Null
     * or empty content yields an empty builder, so any span on it must be empty.
     */
    public static SpannableStringBuilder getSpannable(String content, int start, int end) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(content)) {
            builder = new SpannableStringBuilder("");
        } else {
            builder = new SpannableStringBuilder(content);
        }
        // 设置前景色为绿色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4BA862")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


}

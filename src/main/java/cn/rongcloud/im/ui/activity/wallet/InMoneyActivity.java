/*
 * Recharge screen: the user taps one of three channel rows, types an amount and submits.
 * 充值充值(String) then posts a JSON body to AddAmountRecharge and reports the reply. switchCheck
 * keeps the three checkboxes exclusive and stores the channel as a string in type, which the
 * request reads. onCreate calls switchCheck(1) after initview, so the first channel starts
 * selected. showInMoneyDialog fills mSpinner with a two-entry adapter, so mSpinner must be looked
 * up before it runs.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.utils.ToastUtils;

import com.velnetor.rylib.util.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//充值
public class InMoneyActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Assigned in initview just before showInMoneyDialog calls setAdapter on it; calling
     * showInMoneyDialog earlier would hit a null field.
     */
    private AppCompatSpinner mSpinner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congzi);
        initview();
        // Runs after setContentView, since switchCheck looks up the checkboxes on every call.
        switchCheck(1);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InMoneyActivity.class);
        context.startActivity(intent);
    }

    private void initview() {
        getTitleBar().setTitle("充值");
        mSpinner = findViewById(R.id.mSpinner);
        // Must follow the mSpinner lookup above, because it uses the field at once.
        showInMoneyDialog(this);

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.yinlian).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                switchCheck(1);
                break;
            case R.id.zhifubao:
                switchCheck(2);
                break;
            case R.id.yinlian:
                switchCheck(3);
                break;
            case R.id.submit:
                // The price text is passed as typed, without parsing, so the server receives
                // exactly what the field holds.
                EditText editText = findViewById(R.id.price);
                // Resolves to the private String overload because the argument is a String; the
                // public View overload only refills the spinner.
                充值充值(editText.getText().toString());
                break;
        }
    }

    //type 1 微信 2 支付 3 银联
    public String type = "1";

    /**
     * Example: switchCheck(2) sets type to "2" and checks only cb2. A channel outside 1 to 3 still
     * sets type but leaves every checkbox as it was.
     */
    public void switchCheck(int channel) {
        type = channel + "";
        CheckBox cb_wechat = findViewById(R.id.cb1);
        CheckBox cb_zhifubao = findViewById(R.id.cb2);
        CheckBox cb_yinlian = findViewById(R.id.cb3);
        if (channel == 1) {
            cb_wechat.setChecked(true);
            cb_zhifubao.setChecked(false);
            cb_yinlian.setChecked(false);
        }
        if (channel == 2) {
            cb_wechat.setChecked(false);
            cb_zhifubao.setChecked(true);
            cb_yinlian.setChecked(false);
        }
        if (channel == 3) {
            cb_wechat.setChecked(false);
            cb_zhifubao.setChecked(false);
            cb_yinlian.setChecked(true);
        }

    }

    public void showInMoneyDialog(final Activity activity) {
        final EditText inputServer = new EditText(activity);
        inputServer.setHint("输入充值金额");

        // The spinner choice is not read on submit; the channel that is sent comes from type.
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"微信支付", "支付宝"});
        mSpinner.setAdapter(adapter);
    }

    /**
     * Public overload taking a View; it only reruns showInMoneyDialog and sends nothing.
     */
    public void 充值充值(View v) {
        showInMoneyDialog(this);
    }

    private void 充值充值(String amount) {
        // The keyboard is hidden before the loading dialog appears, so the dialog is not covered.
        KeyboardUtil.hideKeyboard(this);
        Map<String, Object> map = new HashMap<>();
        map.put("channelType", type); //type 1 微信 2 支付 3 银联
        // The same unparsed amount text goes into both rechargeAmount and sY_Amount, with status
        // fixed at 0.
        map.put("rechargeAmount", amount);
        map.put("status", 0);
        map.put("sY_Amount", amount);
        map.put("remark", "加点钱钱");
        showLoadingDialog("");
        // The map becomes a JSON request body. The call is queued asynchronously, and Retrofit on
        // Android delivers the callbacks on the main thread, so the UI can be touched there.
        HttpClientManager.getFishService().AddAmountRecharge(RetrofitUtil.createJsonRequest(map))
                .enqueue(new Callback<FishResultMap>() {
                    @Override
                    public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                        // The loading dialog is dismissed first, on every response path.
                        dismissLoadingDialog();
                        // There are three outcomes. HTTP success with a succeeded body shows a
                        // non-cancelable dialog whose button finishes the screen. HTTP success
                        // with a failed body toasts the server content. Any other HTTP status
                        // toasts its code.
                        if (response.isSuccessful() && response.body().isSucceed()) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("提示")
                                    .setMessage(response.body().getContent())
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCancelable(false)
                                    .show();
                        } else if (response.isSuccessful()) {
                            ToastUtils.showToast(response.body().getContent());
                        } else {
                            ToastUtils.showErrorToast(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<FishResultMap> call, Throwable t) {
                        // Transport failures such as no connection or a timeout show a generic
                        // toast, and the loading dialog is then closed.
                        ToastUtils.showToast("网络异常，请稍后重试");
                        dismissLoadingDialog();
                    }
                });
    }
}

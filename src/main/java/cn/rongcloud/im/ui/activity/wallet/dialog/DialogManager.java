/*
 * Builds the wallet dialogs for withdrawal and top-up, sends their requests to the fish service
 * through Retrofit, and reports the outcomes with toasts. The withdrawal dialog lists bank cards
 * in a spinner and keeps the chosen position in the static index. On confirm it registers a
 * one-shot PayTypeActivity callback and opens that activity; the password handed to that callback
 * is sent with the card and amount by 提现提现. The top-up dialog turns its spinner position into a
 * channel type for 充值充值. 银行卡列表 fetches the card list for a caller, and simpleAlert shows a confirm
 * dialog over the app's current activity.
 */
package cn.rongcloud.im.ui.activity.wallet.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import cn.rongcloud.im.R;
import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.activity.wallet.BankCardActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.utils.ToastUtils;

import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.ui.PayTypeActivity;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogManager {

    private BankCardResult bankCardResult;


    // position of the bank card selected in the withdrawal dialog
    static int index;

    /**
     * yuer is passed to PayTypeActivity as the balance of a RedEnvelopeModel. The amount is not
     * read here; it is read from the price field only when the dialog is confirmed.
     */
    public static void showOutMoneyDialog(Activity mActivity, List<BankCardResult.BankCardResultInner> bankCardResultInners,final String yuer) {

        EditText editText = new EditText(mActivity);
        editText.setHint("输入银行卡号");
        View      view          = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tixian, null);
        AppCompatSpinner spinner = view.findViewById(R.id.mSpinner);
        final EditText price = view.findViewById(R.id.price);
        // ArrayAdapter renders each card through the element's toString, so that method decides
        // the text shown in the spinner.
        ArrayAdapter<BankCardResult.BankCardResultInner> arrayAdapter = new ArrayAdapter<BankCardResult.BankCardResultInner>(mActivity, android.R.layout.simple_spinner_dropdown_item, bankCardResultInners) {};
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The field is static, so it is shared by every dialog and keeps its position
                // until another selection event overwrites it.
                index = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        new AlertDialog.Builder(mActivity).setView(view)
                .setPositiveButton("提现", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is registered before the activity starts, so it is already
                        // in place when PayTypeActivity calls doPay. The setter is static, so only
                        // one listener is held at a time.
                        PayTypeActivity.setOnPayResult(new PayTypeActivity.OnPayResult() {
                            @Override
                            public void doPay(final String password) {
                                try{
                                    // This uses the three-argument overload, so no loading dialog
                                    // is shown and nothing is finished. Any exception here, such
                                    // as get(index) on an empty card list, opens BankCardActivity
                                    // instead.
                                    DialogManager. 提现提现(bankCardResultInners.get(index ), price.getText().toString(), password);
                                }catch (Exception e ){
                                    BankCardActivity.start(mActivity);
                                }
                                // Clearing the listener after one attempt stops a later payment in
                                // PayTypeActivity from running this withdrawal again.
                                PayTypeActivity.setOnPayResult(null);
                            }
                        });
                        Intent intent =new Intent(mActivity, PayTypeActivity.class);
                        Bundle bundle =new Bundle();
                        RedEnvelopeModel model =new RedEnvelopeModel();
                        model.balance=yuer;
                        bundle.putSerializable("temp", model);
                        intent.putExtras(bundle);
                        intent.putExtra(ConstantUtil.ENVELOPES_TYPE, 1);
                        intent.putExtra(ConstantUtil.AMOUNT, price.getText().toString());
                        LogUtil.i("******","xxxxxxxx BaseSendActivity number= ");
                        intent.putExtra(ConstantUtil.NUMBER,"1" );
                        intent.putExtra("isVailPwd",true );
                        // The activity is started on the caller Activity with request code 999.
                        // The password reaches this class only through the doPay callback
                        // registered above.
                        mActivity.startActivityForResult(intent, 999);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast("取消");
            }
        }).setTitle("输入提现银行卡").create().show();
    }

    public static void showInMoneyDialog(Activity mActivity) {

        EditText editText = new EditText(mActivity);
        editText.setHint("输入充值金额");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tixian, null);
        AppCompatSpinner spinner = view.findViewById(R.id.mSpinner);
        final EditText price = view.findViewById(R.id.price);
        List<String> list = new ArrayList<>();
        // The list has two fixed entries, and their order decides the channelType that 充值充值
        // receives.
        ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity, android.R.layout.simple_spinner_dropdown_item, new String[]{"微信支付", "支付宝"});
        spinner.setAdapter(arrayAdapter);
        new AlertDialog.Builder(mActivity).setView(view)
                .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Position is turned into a 1-based channel. For example, picking the
                            // second entry gives position 1, so channelType is 2. The amount text
                            // is sent as typed, and any exception opens BankCardActivity.
                            充值充值(price.getText().toString(), spinner.getSelectedItemPosition() + 1);
                        } catch (Exception e) {
                            BankCardActivity.start(mActivity);
                        }


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast("取消");
            }
        }).setTitle("输入充值金额").create().show();
    }

    public static void 提现提现(BankCardResult.BankCardResultInner bankCardResultInner, String price, String password) {
        提现提现(bankCardResultInner,price, password,null);
    }
    /**
     * activity may be null. When it is given, a loading dialog is shown and the activity is
     * finished after a successful reply; when it is null, only toasts are shown.
     */
    public static void 提现提现(BankCardResult.BankCardResultInner bankCardResultInner, String price, String password,BaseActivity activity) {
        if (activity != null) {
            activity.showLoadingDialog("");
        }
        Map<String, Object> payParams = new HashMap<>();
        payParams.put("tX_Amount", price);
        payParams.put("tX_BankId", bankCardResultInner.Id);
        payParams.put("tX_Pwd", password);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, so toasts and dialog calls can be made directly.
        HttpClientManager.getFishService().AddWithdrawal(RetrofitUtil.createJsonRequest(payParams)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                // Success needs both an HTTP 2xx status and isSucceed() on the body; otherwise the
                // else branch reports the failure.
                if (response.isSuccessful() && response.body().isSucceed()) {
                    ToastUtils.showToast("提现请求已发起");
                    if (activity != null) {
                        // Finishing the activity is handed to dismissLoadingDialog as a Runnable
                        // instead of being called directly after the dismiss.
                        safeDismiss(activity, new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        });

                    }
                } else {
                    // A non-2xx reply has no body; its HTTP code is shown instead.
                    ToastUtils.showToast(response.isSuccessful() ? response.body().getContent() : OnSucceedCallback.getErrorMsgByCode(response.code()));
                    safeDismiss(activity, null);
                }


            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常，请稍后重试");
                safeDismiss(activity, null);

            }
        });
    }

    /**
     * A null activity makes this a no-op, which is why the callbacks can pass the null that comes
     * from the three-argument overload.
     */
    public static void safeDismiss(BaseActivity mActivity, Runnable runnable) {
        if (mActivity != null) {
            if (runnable != null) {
                mActivity.dismissLoadingDialog(runnable);
            } else {
                mActivity.dismissLoadingDialog();
            }
        }
    }

    /** channelType: 1 微信支付, 2 支付宝, as the spinner lists them. */
    private static void 充值充值(String price, int channelType) {
        // The same price string is sent twice, as rechargeAmount and as sY_Amount. status is
        // always 0, and remark is a fixed text.
        Map<String, Object> payParams = new HashMap<>();
        payParams.put("channelType", channelType);
        payParams.put("rechargeAmount", price);
        payParams.put("status", 0);
        payParams.put("sY_Amount", price);
        payParams.put("remark", "加点钱钱");
        HttpClientManager.getFishService().AddAmountRecharge(RetrofitUtil.createJsonRequest(payParams)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response.isSuccessful()) {
                    // Both branches show the server's content text, so a declined top-up is
                    // reported the same way as an accepted one.
                    if (response.body().isSucceed()) {
                        ToastUtils.showToast(response.body().getContent());
                    } else {
                        ToastUtils.showToast(response.body().getContent());
                    }

                } else {
                    // A non-2xx reply shows the raw error body text. If reading that body throws
                    // IOException, the error is only printed and no toast appears.
                    try {
                        ToastUtils.showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常，请稍后重试");
            }
        });
    }


    /**
     * The list is fetched asynchronously, and the caller receives it through onData on the
     * callback thread.
     */
    public static void 银行卡列表(final OnCommomDataCallBack<BankCardResult> onCommomDataCallBack) {
        HttpClientManager.getFishService().GetBankList().enqueue(new Callback<BankCardResult>() {
            @Override
            public void onResponse(Call<BankCardResult> call, Response<BankCardResult> response) {
                // On a non-2xx response Retrofit's body() is null, so the callback can receive
                // null; on transport failure it is not called, and the user is told.
                onCommomDataCallBack.onData(response.body());
            }

            @Override
            public void onFailure(Call<BankCardResult> call, Throwable t) {
                ToastUtils.showToast("网络异常，请稍后重试");

            }
        });
    }
    /**
     * The dialog is attached to SealApp's current activity rather than to one passed in. Cancel
     * only dismisses it. Confirm calls clickListener with a null View, or just dismisses when the
     * listener is null.
     */
    public static void simpleAlert(String title, String msg, View.OnClickListener clickListener) {
      new android.app.AlertDialog.Builder(SealApp.getApplication().getCurrentActivity())
               .setTitle(title).setMessage(msg)
               .setNegativeButton("取消", null).setPositiveButton("确定",
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      if (clickListener != null) {
                          clickListener.onClick(null);
                      }
                  }
              }).show();
    }

}

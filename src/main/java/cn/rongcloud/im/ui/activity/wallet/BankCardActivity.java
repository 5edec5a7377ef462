/*
 * Collects a cardholder name, card number, phone number and bank type, and posts them to the
 * server to bind a bank card. On create it loads the bank types into the spinner. Each resume
 * checks real-name status, which either fills the name or blocks the screen with a dialog, and
 * fills the phone number from the user profile. The scan button opens a camera screen with request
 * code 111; the saved image then goes to a recognition service, whose JSON reply fills the card
 * number. Submit checks the fields in order and posts only when all four are set.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.Certification;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.view.SettingItemView;
import cn.rongcloud.im.utils.ToastUtils;
import cn.rongcloud.im.utils.log.SLog;
import cn.rongcloud.im.viewmodel.UserInfoViewModel;

import com.baidu.ocr.demo.FileUtil;
import com.baidu.ocr.demo.RecognizeService;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.velnetor.rylib.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankCardActivity extends TitleBaseActivity implements View.OnClickListener {
    private Spinner mSpinner;
    private SettingItemView siv_card_num;
    private SettingItemView siv_phone;
    private SettingItemView card_real_name;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        initView();

        findViewById(R.id.siv_sao).setOnClickListener(this::onClick);
        findViewById(R.id.submit).setOnClickListener(this::onClick);
    }

    private void initView() {
        getTitleBar().setTitle("银行卡绑定");
        siv_phone = findViewById(R.id.siv_phone);
        siv_card_num = findViewById(R.id.siv_card_num);
        card_real_name = findViewById(R.id.card_real_name);
        mSpinner = findViewById(R.id.mSpinner);
        siv_card_num.getEtValueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        setSpinner();
    }

    /**
     * Three outcomes: status 100 fills the name field with the certified real name, status 0 shows
     * the waiting dialog, and a null certification or null data shows the please-certify dialog.
     * Any other status leaves the screen as it is.
     */
    private void check实名认证(){
        HttpManager.request实名认证(new OnCommomDataCallBack<Certification>() {
            @Override
            public void onData(Certification certification) {
                if (certification!=null&&certification.getData()!=null){
                    if (certification.getData().getStatus()==100){
                        card_real_name.setEtValue(certification.getData().getRealName());
                    }else if (certification.getData().getStatus()==0){
                        show未实名弹框("请耐心等待实名审核通过");
                    }
                }else {
                    show未实名弹框("请先进行实名认证");
                }
            }
        });
    }

    /**
     * Not cancelable, so the user must pick one of two paths. "Go" opens RealNameActivity and
     * keeps this screen on the stack, so onResume checks again on return; "Exit" finishes this
     * screen.
     */
    public void show未实名弹框(String msg) {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("去实名", (dialog, which) -> {
                    startActivity(new Intent(mActivity, RealNameActivity.class));
                })
                .setNegativeButton("退出", (dialog, which) -> {
                    this.finish();
                })
                .setCancelable(false).show();
    }

    private void setSpinner() {
        HttpManager.request银行卡类型列表(new OnCommomDataCallBack<BankCardResult>() {
            @Override
            public void onData(BankCardResult bankTypes) {
                // The array is one longer than the bank list because slot 0 holds the placeholder,
                // so spinner position i shows bank i-1. For example, 3 banks give 4 entries, at
                // positions 0 to 3.
                String[] banks = new String[bankTypes.getData().size()+1];
                banks[0]="点我选择";
                for (int i = 1;i<(bankTypes.getData().size()+1);i++){
                    banks[i]=bankTypes.getData().get(i-1).BankName;
                }
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tixian, null);
                EditText price = view.findViewById(R.id.price);
                List<BankCardResult.BankCardResultInner> list = new ArrayList<>();
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(mActivity,android.R.layout.simple_spinner_dropdown_item,banks);
                mSpinner.setAdapter(adapter);
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Only the scan row and the submit button register this listener, so default is the scan
        // row.
        switch (v.getId()) {
            case R.id.submit:
                 提交银行卡();
                break;
            default:

                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "bankCard");
                // 111 is the request code that onActivityResult checks for before it starts
                // recognition.
                startActivityForResult(intent, 111);
                break;
        }
    }

    private void 提交银行卡() {
        // Uses the edit value first and falls back to getValue() when that is empty; the name is
        // rejected only if both are empty.
        String username = card_real_name.getEtValue();
        if (TextUtils.isEmpty(username)){
            username = card_real_name.getValue();
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast("姓名未填写");
            shakeAnimation(card_real_name);
            return;
        }
        String number = siv_card_num.getEtValue();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast("银行卡号未填写");
            shakeAnimation(siv_card_num);
            return;
        }
        String phone = siv_phone.getEtValue();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号未填写");
            shakeAnimation(siv_phone);
            return;
        }

        // ArrayAdapter reports an item's position as its id, so 0 means the placeholder is still
        // selected.
        if (mSpinner.getSelectedItemId() == 0) {
            ToastUtil.showToast("请选择银行卡类型");
            shakeAnimation(mSpinner);
            return;
        }


        Map<String, Object> params = new HashMap<>();
        params.put("bankUserName", username);
        params.put("bankCode", number);
        // Sends the spinner position, which is offset by one from the bank list index. Picking the
        // first bank in the list sends 1.
        params.put("bankTypeId", mSpinner.getSelectedItemId());
        params.put("phoneNum", phone);

        // The four params go as a JSON body. A 2xx reply always shows the server's content text,
        // and the screen finishes only when isSucceed() is true. Any other HTTP status shows the
        // raw error body, and a transport failure shows a network-error toast.
        HttpClientManager.getFishService().Add_Bank(RetrofitUtil.createJsonRequest(params))
                .enqueue(new Callback<FishResultMap>() {
                    @Override
                    public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                        if (response.isSuccessful()) {

                            if (response.body().isSucceed()) {
                                ToastUtil.showToast(response.body().getContent());
                                finish();
                            } else {
                                ToastUtil.showToast(response.body().getContent());
                            }
                        } else {
                            try {
                                ToastUtil.showToast(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FishResultMap> call, Throwable t) {
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BankCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any other request code, leaves the fields untouched.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Reads the same save-file path that CameraActivity was told to write in onClick.
            RecognizeService.recBankCard(this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            infoPopText(result);
                        }
                    });
        }
    }

    private void infoPopText(final String result) {
        alertText("", result);
    }
    private void alertText(final String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The view updates are posted with runOnUiThread, so they run on the UI thread whatever
        // thread the recognition callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws JSONException when a key is missing. So if any of the four
                    // keys is absent, even one whose value is never used, nothing is filled and
                    // the failure toast shows. On success, only the card number is applied and the
                    // name field is set to empty.
                    JSONObject result = new JSONObject(message).getJSONObject("result");
                        String kahao = result.getString("bank_card_number");
                        String youxiaoqi = result.getString("valid_date");
                        String bank_card_type = result.getString("bank_card_type");
                        String bank_name = result.getString("bank_name");
                        siv_card_num.setEtValue(kahao);
                        card_real_name.setEtValue("");
                } catch (JSONException e) {
                    ToastUtils.showToast("识别失败");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every resume, including the return from RealNameActivity, so a
        // completed certification fills the name without restarting this screen.
        check实名认证();
        获取当前手机号();
    }

    private void 获取当前手机号() {
        ViewModelProviders.of(this).get(UserInfoViewModel.class).getUserInfo().observe(this, resource -> {
            SLog.d("ss_update", "userInfo == " + resource.data);
            if (resource.data != null) {
               // Whenever user info emits non-null data, this overwrites whatever is in the phone
               // field.
               siv_phone.setEtValue(resource.data.getPhoneNumber());
            }
        });
    }
}

/*
 * Base for screens that send red envelopes. On create it asks RongIMClient for a vendor token,
 * stores it as rongCloudToken and then calls exeGetToken(false) on the main thread, so staticToken
 * becomes the user token. jumpPayTypeActivity remembers the envelope id and message and opens
 * PayTypeActivity with request code 999. When that returns RESULT_OK, onActivityResult passes the
 * envelope fields plus the pay screen's extras back to this screen's caller and finishes, so
 * jumpPayTypeActivity must have set both fields before the result arrives.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.rongcloud.im.R;

import com.velnetor.rylib.manager.ThreadManager;
import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.ToastUtil;

import io.rong.imlib.RongIMClient;

public abstract class BaseSendActivity extends BaseActivity {
    /**
     * Both are set by jumpPayTypeActivity and read back when the pay screen returns.
     */
    private String envelopeMessage = "";
    private String envelopesID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRongCloudToken();

    }

    private void getRongCloudToken() {
        RongIMClient.getInstance().getVendorToken(new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                rongCloudToken = token;
                // 回到主线程获取红包令牌
                ThreadManager.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // exeGetToken sends rongCloudToken, which is set just above.
                        exeGetToken(false);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed vendor token request only shows a toast; no token request follows.
                ToastUtil.showToast(context, "当前网络不佳");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 999:
                if (resultCode == RESULT_OK){
                    Intent intent = new Intent();
                    intent.putExtra("envelopesID", envelopesID);
                    intent.putExtra("envelopeMessage", envelopeMessage);
                    // The envelope name comes from the stored id, not from the pay result.
                    intent.putExtra("envelopeName",getRedPackageById(envelopesID));
                    // These three values come from the pay screen's result data.
                    intent.putExtra("redPackageId",data.getStringExtra("redPackageId"));
                    intent.putExtra("IsSysPushed",data.getStringExtra("IsSysPushed"));
                    intent.putExtra("DingXiangIds",data.getStringExtra("DingXiangIds"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }

    /**
     * 红包名称 ,根据红包类型设定
     */
    protected String getRedPackageById(String envelopesID){
        // Ids "0", "10", "20" and "50" each have their own name; any other id gets the default
        // name.
        if(envelopesID.equals("0")){
            return "个人红包";
        }
        if(envelopesID.equals("10")){
            return "普通红包";
        }
        if(envelopesID.equals("20")){
            return "拼手气红包";
        }
        if(envelopesID.equals("50")){
            return "专属红包";
        }
        return "\u5457\u8d1d\u7ea2\u5305";

    }

    public void jumpPayTypeActivity(RedEnvelopeModel redEnvelopeModel, String message, String sumMoney, int type, boolean isVailPwd) {
        // Sends a count of "1" when none is given.
        jumpPayTypeActivity(redEnvelopeModel, message, sumMoney, type, "1", isVailPwd);
    }

    public void jumpPayTypeActivity(final RedEnvelopeModel redEnvelopeModel, String message, String sumMoney, int type, String number, boolean isVailPwd) {
        envelopesID = redEnvelopeModel.envelopeId;
        // An empty message is replaced by the default text, and the same text goes into the field
        // and the model so the pay screen and the final result agree.
        if (StringUtil.isEmpty(message)) {
            message = getResources().getString(R.string._bribery_message);
        }
        envelopeMessage = message;
        redEnvelopeModel.envelopeMessage = message;
        //跳转到选择支付方式页面
        Intent intent = new Intent(this, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("temp", redEnvelopeModel);
        intent.putExtras(bundle);
        //指定发送红包的类型
        intent.putExtra(ConstantUtil.ENVELOPES_TYPE, type);
        intent.putExtra(ConstantUtil.AMOUNT, sumMoney);

        LogUtil.i("******","xxxxxxxx BaseSendActivity number="+number+" ");

        intent.putExtra(ConstantUtil.NUMBER, number);
        intent.putExtra("isVailPwd", isVailPwd);
        // Request code 999 is what onActivityResult matches to return the envelope.
        startActivityForResult(intent, 999);
    }
    /**
     * Accepts an optional sign followed by digits with an optional fraction, or by a bare fraction
     * such as ".5". "5." and a lone sign such as "-" are rejected. Null or empty returns false.
     */
    public static boolean isNumber(String number) {
        if (StringUtil.isEmpty(number))
            return false;

        String regex = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
        return number.matches(regex);
    }

}

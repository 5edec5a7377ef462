/*
 * Handles a payment request whose launching URI carries the order fields as a query string in its
 * host part. onCreate extracts the order number, amount, description and return address, shows
 * them, and fetches the balance in the background. Submit registers a password callback on
 * PayTypeActivity and opens it. The password entered there drives payByPassword, which sends the
 * order to the balance-payment request. On success it opens WebViewActivity at the return address
 * and closes this screen.
 */
package cn.rongcloud.im.ui.activity.wallet.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.WebViewActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.view.SettingItemView;

import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.ui.PayTypeActivity;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.ToastUtil;

import io.rong.callkit.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class BeiBeiPayActivity extends TitleBaseActivity implements View.OnClickListener {

    private static final String TAG = "BeiBeiPayActivity";
    private SettingItemView pay1, pay2, pay3;

    private String orderno;
    private String amount;
    private String itemdesc;
    private String returnUrl;
    /**
     * Shown in the payment screen until the balance request answers; confirmPay passes whatever
     * value is current when submit is pressed.
     */
    private String blance = "未获取";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beibei_pay);
        initview()
        ;
        Uri uri = getIntent().getData();
        Log.i(TAG, "host = " + uri.getHost() + " path = " + uri.getPath() + " query = " + uri.getQuery());
        // the order parameters arrive in the host part of the launching URI
        orderno = Uri.parse("http://?" + uri.getHost()).getQueryParameter("orderno");
        amount = Uri.parse("http://?" + uri.getHost()).getQueryParameter("Amount");
        itemdesc = Uri.parse("http://?" + uri.getHost()).getQueryParameter("itemdesc");
        try {
            Log.i(TAG, "getHost: " + uri.getHost());
            // Any failure while extracting the return address leaves it empty, so payByPassword
            // falls back to the stored order page.
            returnUrl = getreturnBySplite(uri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
            returnUrl = "";
        }
        String t = Uri.parse("http://?" + uri.getHost()).getQueryParameter("t");
        String sign = Uri.parse("http://?" + uri.getHost()).getQueryParameter("sign");
        setValueById(R.id.pay_1, orderno);
        setValueById(R.id.pay_2, itemdesc);
        setValueById(R.id.pay_3, amount + "元");
        HttpManager.request获取当前余额(new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                blance = (String) data.getValue("ry_Amount");
            }
        });
    }

    /**
     * Returns the text after the first "=" of the first &-separated segment whose lowercase form
     * contains "returnurl". For example, "orderno=A1&ReturnUrl=x=y" yields "x=y". Text after a
     * later "&" is cut off, and no match gives "".
     */
    private String getreturnBySplite(String mHost) {
        String[] split = mHost.split("&");
        for (String value : split) {
            if (value.toLowerCase().contains("returnurl")) {
                if (value.contains("=")) {
                    return value.substring(value.indexOf("=") + 1);
                }
            }
        }
        return "";
    }

    private void initview() {
        getTitleBar().setTitle("呗贝付款");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });
    }

    private void confirmPay() {
        // The callback goes through a static setter before PayTypeActivity starts, and it is reset
        // to null once it has run, so one registration serves one payment.
        PayTypeActivity.setOnPayResult(new PayTypeActivity.OnPayResult() {
            @Override
            public void doPay(String password) {
                payByPassword(password);
                PayTypeActivity.setOnPayResult(null);
            }
        });
        Intent intent = new Intent(mActivity, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        RedEnvelopeModel temp = new RedEnvelopeModel();
        temp.balance = blance;
        bundle.putSerializable("temp", temp);
        intent.putExtras(bundle);
        intent.putExtra(ConstantUtil.ENVELOPES_TYPE, 1);
        intent.putExtra(ConstantUtil.AMOUNT, amount);
        LogUtil.i("******", "xxxxxxxx BaseSendActivity number= ");
        intent.putExtra(ConstantUtil.NUMBER, "1");
        intent.putExtra("isVailPwd", true);
        mActivity.startActivityForResult(intent, 999);
    }

    private void payByPassword(String password) {
        Map<String, String> mStringMap = new HashMap<>();
        mStringMap.put("OrderNo", orderno);
        mStringMap.put("Amount", amount);
        mStringMap.put("ItemDesc", itemdesc);
        mStringMap.put("PayPassword", password);
        HttpManager.request余额支付(mStringMap, new OnCommomDataCallBack<Map>() {
            @Override
            public void onData(Map data) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAMS_TITLE, "支付结果");
                if (TextUtils.isEmpty(returnUrl)) {
                    // Without a return address from the URI, the "MyOrderUrl" preference is used;
                    // the "" concatenation makes it a String, and an absent preference gives "".
                    returnUrl = "" + SPUtils.get(mActivity, "MyOrderUrl", "");
                }
                intent.putExtra(WebViewActivity.PARAMS_URL, returnUrl);
                ToastUtil.showToast("支付成功,正在为您跳转");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it no longer points at this activity once it is destroyed.
        PayTypeActivity.setOnPayResult(null);
    }
}

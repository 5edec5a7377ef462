/*
 * Shows the wallet screen: its six entries all report clicks to this activity, and onClick sends
 * each entry to its own screen by view id. The withdraw entry opens its screen only from inside
 * the callback of DialogManager.银行卡列表. onResume requests the current balance and the real-name
 * status again each time the screen comes to the front, so both values are refreshed after
 * returning from any of the screens opened here.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.Certification;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.view.SettingItemView;

public class WalletActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Filled only by the balance callback in onResume, with a ￥ prefix.
     */
    private TextView amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        initview();

    }

    /**
     * Holds the raw balance value from the last balance response.
     */
    private String yuer;

    private void initview() {
        getTitleBar().setTitle("我的钱包");
        amount = findViewById(R.id.amount);
        // Each entry registers this activity as its listener, so its view id alone selects the
        // branch in onClick.
        findViewById(R.id.in_money).setOnClickListener(this);
        findViewById(R.id.out_money).setOnClickListener(this);
        findViewById(R.id.bill_list).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.pay_pwd).setOnClickListener(this);
        findViewById(R.id.card_list).setOnClickListener(this);


    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bill_list:
                BillListActivity.start(mActivity);
                break;
            case R.id.card_list:
                Intent intent = new Intent(mActivity, BankCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.in_money:
                InMoneyActivity.start(this);
                break;
            // OutMoneyActivity is started inside the callback, so it opens only if
            // DialogManager.银行卡列表 calls onData, and then whatever data is passed in is ignored.
            case R.id.out_money: {
                DialogManager.银行卡列表(new OnCommomDataCallBack<BankCardResult>() {
                    @Override
                    public void onData(BankCardResult data) {
                        OutMoneyActivity.start(mActivity);
                    }
                });
                break;
            }
            case R.id.pay_pwd:
                PayPwdManagerActivity.start(mActivity);
                break;
            case R.id.real_name: {
                Intent realNameIntent = new Intent(mActivity, RealNameActivity.class);
                startActivity(realNameIntent);
                break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on first creation, so a changed balance shows after
        // coming back.
        HttpManager.request获取当前余额(new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap data) {
                // The ry_Amount value is joined to the symbol, so a value of 100.00 shows as
                // ￥100.00.
                amount.setText("￥" + data.getValue("ry_Amount"));
                yuer = (String) data.getValue("ry_Amount");
            }
        });


        HttpManager.request实名认证(new OnCommomDataCallBack<Certification>() {
            @Override
            public void onData(Certification data) {
                SettingItemView realName = findViewById(R.id.real_name);
                // A null result or a null inner data object both fall back to the 未实名 label
                // instead of a status name.
                if (data != null && data.getData() != null) {
                    realName.setValue(data.getData().getStatusName());
                } else {
                    realName.setValue("未实名");
                }

            }
        });
    }
}

/*
 * Shows a withdrawal screen: onCreate inflates the activity_congzi layout and initview sets the
 * title to "提现". 充值充值 takes a View, the signature that an XML android:onClick attribute needs.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

public class TixianActivity extends TitleBaseActivity implements View.OnClickListener {


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congzi);
        initview();
    }


    private void initview() {
        getTitleBar().setTitle("提现");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void 充值充值(View view) {

    }
}

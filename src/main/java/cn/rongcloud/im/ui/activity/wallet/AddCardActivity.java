/*
 * Shows the bank-card binding screen: it sets the layout and the title bar text. Its click
 * handler's switch has no cases, so a click routed to it changes nothing.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

public class AddCardActivity extends TitleBaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        initview();


    }

    private void initview() {
        getTitleBar().setTitle("绑定银行卡");

    }


    @Override
    public void onClick(View v) {
       switch (v.getId()){

       }
    }
}

/*
 * Screen that inflates the activity_fix_pass layout in onCreate and then calls initview, which
 * sets a fixed title on the bar supplied by TitleBaseActivity; its click handler reads the view
 * id.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

//修改密码
public class FixPassActivity extends TitleBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_pass);

        initview();
    }

    private void initview() {
        getTitleBar().setTitle("修改支付密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


}

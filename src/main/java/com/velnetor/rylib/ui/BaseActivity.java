/*
 * Base of these screens: it reads the user's id, name and icon from the intent extras, loads the
 * app key once per process from the manifest, and offers helpers for greying buttons and parsing
 * amounts. exeGetToken sends rongCloudToken and the user fields to ReqApi.getToken, stores the
 * chosen token in the static staticToken that subclass requests use, updates maxLimitMoney and
 * then calls refreshUI. A missing or wrong-type result calls networkError instead. Both hooks are
 * empty here, for subclasses to override.
 */
package com.velnetor.rylib.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.rongcloud.im.R;

import com.velnetor.rylib.manager.SPManager;
import com.velnetor.rylib.model.TokenModel;
import com.velnetor.rylib.util.ManifestUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.TaskUtil;
import com.velnetor.rylib.util.callback.INetCallbackImpl;
import com.velnetor.rylib.util.task.NetProcessTask;
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.CommonProgressDialog;

import java.math.BigDecimal;

public class BaseActivity extends FragmentActivity {

    public static String appKey;
    protected String usericon = null;
    protected String userid;
    protected String username;
    /**
     * Static, so a token fetched by one screen is seen by every later screen in the process.
     */
    public static String staticToken = "";
    public static String rongCloudToken;
    /**
     * Default limit, replaced when a successful token response carries a limit.
     */
    public float maxLimitMoney = 2000.f;

    public Context context;
    public ActionBarView actionBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and any setContentView, since a window feature must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        context = this;

        userid = getIntent().getStringExtra("user_id");
        username = getIntent().getStringExtra("user_name");
        usericon = getIntent().getStringExtra("user_icon");

        // appKey is static, so only the first screen in the process reads the meta-data and saves
        // the userId; later screens skip both.
        if(StringUtil.isEmpty(appKey)) {
            appKey = ManifestUtil.getMetaData(getApplicationContext(), "RONG_CLOUD_APP_KEY");

            if(StringUtil.isNotEmpty(userid)){
                SPManager.getInstance().putString(context, "userId", userid);
            }
        }

    }



    /**
     * 按钮置灰或正常点击效果
     */
    public void setClickable(View button, boolean clickable) {
        if (clickable) {
            // mutate keeps the alpha change from reaching other views that share the same
            // background drawable; 255 is full opacity, 100 dims it.
            button.getBackground().mutate().setAlpha(255);
            button.setEnabled(true);
        } else {
            button.getBackground().mutate().setAlpha(100);
            button.setEnabled(false);
        }
    }

    /**
     * 字符串转float
     */
    public float floatValueByString(String money) {
        float moneyFloat = 0;
        try {
            if (money != null) {
                BigDecimal b = new BigDecimal(money);
                // Rounds to two places half-up, e.g. "12.345" gives 12.35; null, or text
                // BigDecimal cannot parse, gives 0.
                moneyFloat = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        } catch (Exception e) {
        }
        return moneyFloat;

    }

    public void exeGetToken(final boolean isWeb) {
        TaskUtil.excuteAsyncTask(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int taskId, Object... params) {
                return ReqApi.getToken(rongCloudToken, userid, username, usericon, isWeb);
            }

            @Override
            public void onPostExecute(int taskId, Object result) {
                if (result != null && result instanceof TokenModel) {
                    TokenModel respModel = (TokenModel) result;
                    if (respModel.isSuc()) {

                        // 最大限额字段
                        if (respModel.maxLimitMoney != null && respModel.maxLimitMoney.length() > 0) {
                            // A limit that does not parse sets maxLimitMoney to 0.
                            maxLimitMoney = floatValueByString(respModel.maxLimitMoney);
                        }

                        // isWeb picks the web token, otherwise the user token is kept.
                        if (isWeb) {
                            staticToken = respModel.webToken;
                        } else {
                            staticToken = respModel.userToken;
                        }

                        refreshUI(staticToken);

                    } else {
                        // A failed response only shows its message; neither refreshUI nor
                        // networkError is called.
                        Toast.makeText(context, respModel.respmsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    networkError();
                }


            }
        }, new CommonProgressDialog(this)));


    }
    public void networkError(){

    }

    public void refreshUI(String token){

    }

}

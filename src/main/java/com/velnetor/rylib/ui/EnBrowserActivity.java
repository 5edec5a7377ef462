/*
 * Routing activity with no screen of its own. It checks its Intent extras in a fixed order, starts
 * the wallet, a web page or the red packet detail page, and then finishes at once. The nested
 * callback only logs the result of a message send.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.rongcloud.im.ui.activity.WebViewActivity;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;

import com.velnetor.rylib.util.LogUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 红包库的入口页：钱包（isWallet）、协议等网页（isProtocol + url + title）或红包详情（en_id），
 * 打开对应页面后自己关闭。
 */
public class EnBrowserActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // isWallet is checked first; when both flags are set, the wallet wins.
        if (intent.getBooleanExtra("isWallet", false)) {
            startActivity(new Intent(this, WalletActivity.class));
        } else if (intent.getBooleanExtra("isProtocol", false)) {
            WebViewActivity.start(this, intent.getStringExtra("url"), intent.getStringExtra("title"));
        } else {
            // When neither flag is set, en_id goes to EnBrowserV2Activity as RedPacketNo, as null
            // if it is absent.
            startActivity(new Intent(this, EnBrowserV2Activity.class).putExtra("RedPacketNo", intent.getStringExtra("en_id")));
        }
        // Finishing right away keeps this routing activity off the back stack.
        finish();
    }

    /**
     * 发送消息的回调，只记录结果
     */
    public static class MyCallBack implements IRongCallback.ISendMessageCallback {
        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onSuccess(Message message) {
            // Success and failure are only logged; the caller is not told either way.
            LogUtil.i("MyCallBack", "onSuccess");
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            LogUtil.i("MyCallBack", "onError " + errorCode);
        }
    }
}

/*
 * Adds a red-packet entry to the chat input extension and sends the packet message that results.
 * onClick records the conversation and starts SendGroupEnvelopesActivity for a result, passing the
 * current user's id, name and icon. On RESULT_OK, onActivityResult hands the returned Intent to
 * sendRpMessage. sendRpMessage builds a JrmfRedPacketMessage and sends it to the conversation
 * recorded in onClick, so onClick must run first on the same instance.
 */
package com.velnetor.rylib.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;

import com.velnetor.rylib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.ToastUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 红包
 */

public class RedGroupEnvelopePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_hongbao);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string._s_bribery);
    }

    /**
     * Set in onClick and read when the result arrives; it stays null if no click came first.
     */
    protected Conversation.ConversationType conversationType;

    protected String targetId;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        //本地保存一下会话类型
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent intent = new Intent(extension.getContext(), SendGroupEnvelopesActivity.class);
        intent.putExtra(ConstantUtil.RY_TATGET_ID, extension.getTargetId());
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());
        // Passing this as the callback routes the result back to onActivityResult below, under
        // request code 51.
        extension.startActivityForPluginResult(intent, 51, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            sendRpMessage(data);
        }
    }

    public void sendRpMessage(Intent data) {
        data.getStringExtra("envelopesID");
        String redPacketContent = data.getStringExtra("envelopeMessage");
        String redPacketTitle = data.getStringExtra("envelopeName");
        String redPacketID = data.getStringExtra("redPackageId");
        String isSysPushed = data.getStringExtra("IsSysPushed");
        String dingXiangIds = data.getStringExtra("DingXiangIds");

        // Only a missing flag or the strings "null" or "false" let the message be sent; any other
        // value, such as "true", returns without sending.
        if (isSysPushed == null || isSysPushed.equals("null") || isSysPushed.equals("false")) {
        } else {
            if ("http://im.example:5558".contains("192.")) {
                ToastUtil.showToast("测试提示：IsSysPushed：" + isSysPushed);
            }
            return;
        }

        // The push text joins title and content, e.g. "Lucky" and "Hi" give "[Lucky] Hi". The last
        // argument holds the display names for DingXiangIds from UserGet.getNames.
        JrmfRedPacketMessage message = JrmfRedPacketMessage.obtain(redPacketID, redPacketTitle, redPacketContent, "[" + redPacketTitle + "] " + redPacketContent, UserGet.getNames(dingXiangIds));
        if (RongIM.getInstance() != null) {
            if (RongIM.getInstance() != null) {
                // Send results are only logged, so a failure is not shown to the user.
                RongIM.getInstance().sendMessage(conversationType, targetId, message, "您收到了一条消息", null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.i("====", "=============onSuccess");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.i("====", "=============error");
                    }
                });
            }
        }

    }
}

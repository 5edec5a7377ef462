package com.velnetor.rylib.extend;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velnetor.rylib.ui.EnBrowserActivity;
import com.velnetor.rylib.ui.SendSingleEnvelopesActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 单聊红包：图标、标题和 onActivityResult 沿用群红包插件，只换发红包页面和发送的会话。
 */
public class RedSingleEnvelopePlugin extends RedGroupEnvelopePlugin {

    private Conversation.ConversationType conversationType;

    private String targetId;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent intent = new Intent(extension.getContext(), SendSingleEnvelopesActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("TargetId", targetId);
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());
        extension.startActivityForPluginResult(intent, 51, this);
    }

    /**
     * 由 RedGroupEnvelopePlugin.onActivityResult 在 RESULT_OK 时调用；服务端已推送消息时不再发送。
     */
    @Override
    public void sendRpMessage(Intent data) {
        String isSysPushed = data.getStringExtra("IsSysPushed");
        if (isSysPushed != null && !isSysPushed.equals("null") && !isSysPushed.equals("false")) {
            return;
        }
        String redPacketContent = data.getStringExtra("envelopeMessage");
        String redPacketTitle = data.getStringExtra("envelopeName");
        JrmfRedPacketMessage message = JrmfRedPacketMessage.obtain(data.getStringExtra("redPackageId"), redPacketTitle, redPacketContent, "[" + redPacketTitle + "] " + redPacketContent);
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().sendMessage(conversationType, targetId, message, "您收到了一条消息", null, new EnBrowserActivity.MyCallBack());
        }
    }
}

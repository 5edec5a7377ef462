/*
 * Plugin for one-to-one red packets that keeps everything from the group plugin except the page it
 * opens. onClick takes the conversation from the extension, sends the current user's id, name and
 * icon to SendSingleEnvelopesActivity, and waits for a result.
 */
package com.velnetor.rylib.extend;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velnetor.rylib.ui.SendSingleEnvelopesActivity;
import com.velnetor.rylib.util.ConstantUtil;

import io.rong.imkit.RongExtension;

/**
 * 单聊红包：图标、标题和发送消息沿用群红包插件，只换发红包页面。
 */
public class RedSingleEnvelopePlugin extends RedGroupEnvelopePlugin {

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The current conversation is kept on the fields inherited from the group plugin.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent intent = new Intent(extension.getContext(), SendSingleEnvelopesActivity.class);
        intent.putExtra("targetId", targetId);
        // The target id goes under both "targetId" and the ConstantUtil key, so either lookup on
        // the send page finds it.
        intent.putExtra(ConstantUtil.RY_TATGET_ID, targetId);
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());
        // Started through the extension so that the result comes back to this plugin.
        extension.startActivityForPluginResult(intent, 51, this);
    }
}

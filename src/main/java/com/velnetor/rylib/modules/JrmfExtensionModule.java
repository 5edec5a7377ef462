/*
 * Adds the red-envelope features to the RongIM extension system. onInit registers the custom
 * message types and their display templates, sets up the request layer, stores the app key and
 * subscribes this module to the event bus. onConnect and onDisconnect keep the static
 * BaseActivity.rongCloudToken in step with the connection. getPluginModules supplies the envelope
 * plugin that fits each conversation type. The token and the app key go into shared state, a
 * static field and preferences, and are not held by this module.
 */
package com.velnetor.rylib.modules;

import com.velnetor.rylib.extend.JYBriberyMessage;
import com.velnetor.rylib.extend.JYBriberyMessageProvider;
import com.velnetor.rylib.extend.JrmfOpenPacketInsertMessage;
import com.velnetor.rylib.extend.JrmfOpenPacketMessage;
import com.velnetor.rylib.extend.JrmfOpenPacketMessageProvider;
import com.velnetor.rylib.extend.JrmfRedPacketMessage;
import com.velnetor.rylib.extend.JrmfRedPacketMessageProvider;
import com.velnetor.rylib.extend.JrmfRedPacketOpenMessageProvider;
import com.velnetor.rylib.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.extend.RedGroupEnvelopePlugin;
import com.velnetor.rylib.extend.RedSingleEnvelopePlugin;
import com.velnetor.rylib.manager.SPManager;
import com.velnetor.rylib.ui.BaseActivity;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.ReqApi;
import com.velnetor.rylib.util.Utils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class JrmfExtensionModule implements IExtensionModule {
    public String lastAvatar;
    public String lastName;

    @Override
    public void onInit(String appKey) {

        // Registers five message classes so that incoming messages of these types can be decoded;
        // the four providers after them supply the display templates.
        RongIM.registerMessageType(JrmfRedPacketMessage.class); //注册自定义消息
        RongIM.registerMessageType(JrmfRedPacketOpenedMessage.class); //注册自定义消息
        RongIM.registerMessageType(JYBriberyMessage.class); //注册自定义消息
        RongIM.registerMessageType(JrmfOpenPacketMessage.class); //注册自定义消息
        RongIM.registerMessageType(JrmfOpenPacketInsertMessage.class); //注册自定义消息


        RongIM.registerMessageTemplate(new JrmfRedPacketMessageProvider());//注册消息模板

        RongIM.registerMessageTemplate(new JrmfRedPacketOpenMessageProvider());//注册消息模板

        RongIM.registerMessageTemplate(new JrmfOpenPacketMessageProvider());//注册消息模板

        RongIM.registerMessageTemplate(new JYBriberyMessageProvider());//注册消息模板

        // ReqApi gets the application context before any request is built, and the app key is
        // saved under "appkey" in preferences for later use.
        ReqApi.init(Utils.getApp());
        SPManager.getInstance().putString(Utils.getApp(), "appkey", appKey);
        // Subscribes to the event bus; the empty onEventMainThread at the bottom is the UserInfo
        // handler this registration delivers to.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConnect(String userId) {
        // The vendor token arrives asynchronously. Until onSuccess runs, rongCloudToken keeps its
        // old value; a failure resets it to empty and logs the error code.
        RongIMClient.getInstance().getVendorToken(new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String vendorToken) {
                BaseActivity.rongCloudToken = vendorToken;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                BaseActivity.rongCloudToken = "";
                LogUtil.i("getVendorToken", errorCode.toString());
            }
        });
    }

    @Override
    public void onDisconnect() {
        // Clears the shared token, so a later session has none until onConnect fetches a new one.
        BaseActivity.rongCloudToken = "";
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        // Group chats get the group envelope plugin and private chats the single one. Any other
        // type, such as a chat room, gets an empty list, so no envelope entry appears.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            pluginModules.add(new RedGroupEnvelopePlugin());
        } else if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(new RedSingleEnvelopePlugin());
        }
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Returns null rather than an empty list; this module adds no emoticon tabs.
        return null;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    public void onEventMainThread(UserInfo userInfo) {
    }

}

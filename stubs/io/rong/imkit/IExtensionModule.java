// Stand-in for the IM kit's IExtensionModule: a module plugged into the kit, in-process.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public interface IExtensionModule {
    /** Once, when the module is registered. */
    void onInit(String appKey);

    /** After each successful connect. */
    void onConnect(String userId);

    void onDisconnect();

    void onReceivedMessage(Message message);

    /** The buttons of a conversation's plugin board. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();
}

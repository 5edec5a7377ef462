// Stand-in for the IM kit's RongIM: init, extension modules, message types and templates, and the messaging
// calls, over the in-process store of RongIMClient; no server.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.activity.ConversationActivity;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Modules and message templates sit in static collections that every init empties, and each
 * messaging call goes straight to RongIMClient's in-process store, so a sent message reaches no
 * other device or account, unlike the real kit, whose RongIM sends through its cloud messaging
 * service.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static String appKey;
    private static final List<IExtensionModule> extensionModules = new ArrayList<>();
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Starts the kit afresh: the store is emptied and reloads its data file, no module, template or
     * members provider is registered, and nobody is connected.
     */
    public static void init(Context context, String appKey) {
        RongIM.appKey = appKey;
        RongContext.init(context);
        RongIMClient.getInstance().init();
        extensionModules.clear();
        templates.clear();
        RongMentionManager.getInstance().setGroupMembersProvider(null);
    }

    /** The module's onInit runs at once with the app key. */
    public static void registerExtensionModule(IExtensionModule module) {
        extensionModules.add(module);
        module.onInit(appKey);
    }

    public static List<IExtensionModule> getExtensionModules() {
        return extensionModules;
    }

    /** On success every module's onConnect runs before the callback's onSuccess. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule module : extensionModules) {
                    module.onConnect(userId);
                }
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.getInstance().registerMessageType(type);
    }

    /** The provider draws the content class named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    @SuppressWarnings("unchecked")
    public static IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<? extends MessageContent> type) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) templates.get(type);
    }

    public static void setGroupMembersProvider(IGroupMembersProvider provider) {
        RongMentionManager.getInstance().setGroupMembersProvider(provider);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendDirectionalMessage(type, targetId, content, userIds, pushContent, pushData, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    /** Records the private conversation under this title and opens it. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        RongIMClient.getInstance().recordConversation(Conversation.ConversationType.PRIVATE, targetUserId, title);
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE)
                .putExtra(ConversationActivity.EXTRA_TARGET_ID, targetUserId)
                .putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}

// Stand-in for the IM lib's RongIMClient: the process-wide store of the connected user, the users, groups and
// public services it knows (from the data file stubs/im-data.json), its conversations and their messages;
// in-process, no server. Every call takes effect and answers on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RongIMClient {
    /** Read from the working directory: {"tokens":{token:userId}, "users":[{id,name,portrait}], "groups":[{id,name,members:[userId]}], "publicServices":[{id,name}]}. */
    private static final String DATA_FILE = "stubs/im-data.json";
    private static final RongIMClient instance = new RongIMClient();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, String> groupNames = new HashMap<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    private final Map<String, String> publicServiceNames = new HashMap<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Runnable> storeListeners = new ArrayList<>();
    private String token;
    private String currentUserId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Starts from an empty store and no user, and loads the data file (none: nobody is known).
     */
    public void init() {
        for (Map<?, ?> map : Arrays.asList(tokens, users, groupNames, groupMembers, publicServiceNames, messageTypes)) {
            map.clear();
        }
        conversations.clear();
        messages.clear();
        storeListeners.clear();
        token = null;
        currentUserId = null;
        File file = new File(DATA_FILE);
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            JSONObject tokenMap = data.getJSONObject("tokens");
            for (Iterator<String> it = tokenMap.keys(); it.hasNext(); ) {
                String key = it.next();
                tokens.put(key, tokenMap.getString(key));
            }
            JSONArray list = data.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                JSONObject user = list.getJSONObject(i);
                String portrait = user.optString("portrait", null);
                users.put(user.getString("id"), new UserInfo(user.getString("id"), user.optString("name", null),
                        portrait == null ? null : android.net.Uri.parse(portrait)));
            }
            list = data.getJSONArray("groups");
            for (int i = 0; i < list.length(); i++) {
                JSONObject group = list.getJSONObject(i);
                groupNames.put(group.getString("id"), group.optString("name", null));
                List<String> members = new ArrayList<>();
                JSONArray ids = group.getJSONArray("members");
                for (int j = 0; j < ids.length(); j++) {
                    members.add(ids.getString(j));
                }
                groupMembers.put(group.getString("id"), members);
            }
            list = data.getJSONArray("publicServices");
            for (int i = 0; i < list.length(); i++) {
                publicServiceNames.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i).optString("name", null));
            }
        } catch (Exception e) {
            Log.e("RongIMClient", "cannot read " + file.getAbsolutePath(), e);
        }
    }

    /**
     * The data file maps the token to a user, who becomes the connected user; an unknown token is an error.
     */
    public void connect(final String token, final ConnectCallback callback) {
        post(() -> {
            String userId = tokens.get(token);
            if (userId == null) {
                callback.onError(ErrorCode.TOKEN_INCORRECT);
                return;
            }
            this.token = token;
            currentUserId = userId;
            callback.onSuccess(userId);
        });
    }

    /** The connected user's id; null before connect. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The connected session's token. */
    public void getVendorToken(final ResultCallback<String> callback) {
        post(() -> {
            if (token == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            } else {
                callback.onSuccess(token);
            }
        });
    }

    /** Content classes are found by their @MessageTag object name when a message is carried. */
    public void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    /** The group's members in data-file order (unknown users by id only), or null for an unknown group. */
    public List<UserInfo> getGroupMembers(String groupId) {
        List<String> ids = groupMembers.get(groupId);
        if (ids == null) {
            return null;
        }
        List<UserInfo> members = new ArrayList<>();
        for (String id : ids) {
            members.add(users.containsKey(id) ? users.get(id) : new UserInfo(id, null, null));
        }
        return members;
    }

    public PublicServiceProfile getPublicServiceProfile(String targetId) {
        return publicServiceNames.containsKey(targetId) ? new PublicServiceProfile(publicServiceNames.get(targetId)) : null;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, callback);
    }

    /**
     * Only the listed users of the conversation receive it; none of them has a store in this process, so
     * only the sender's copy is kept.
     */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, callback);
    }

    /**
     * The content travels as encode() output and is rebuilt through its class's (byte[]) constructor; the
     * rebuilt copy is stored (when its flag says so) and handed to the callback.
     */
    private void send(final Conversation.ConversationType type, final String targetId, final MessageContent content,
                      final IRongCallback.ISendMessageCallback callback) {
        post(() -> {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            Class<? extends MessageContent> contentType = tag == null ? null : messageTypes.get(tag.value());
            MessageContent carried = content;
            if (contentType != null) {
                try {
                    carried = contentType.getConstructor(byte[].class).newInstance((Object) content.encode());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            boolean stored = contentType != null && currentUserId != null && (tag.flag() & 1) != 0;
            Message message = new Message(stored ? ++lastMessageId : 0, type, targetId, currentUserId,
                    Message.MessageDirection.SEND, Message.SentStatus.SENDING, System.currentTimeMillis(), carried);
            if (contentType == null || currentUserId == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                callback.onError(message, currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.MESSAGE_TYPE_NOT_REGISTERED);
                return;
            }
            if (stored) {
                messages.add(message);
                recordConversation(type, targetId, null);
            }
            callback.onAttached(message);
            message.setSentStatus(Message.SentStatus.SENT);
            changed();
            callback.onSuccess(message);
        });
    }

    /** Stores an outgoing message locally with the given status and time, without sending it. */
    public void insertOutgoingMessage(final Conversation.ConversationType type, final String targetId, final Message.SentStatus sentStatus,
                                      final MessageContent content, final long sentTime, final ResultCallback<Message> callback) {
        post(() -> {
            Message message = new Message(++lastMessageId, type, targetId, currentUserId, Message.MessageDirection.SEND, sentStatus, sentTime, content);
            messages.add(message);
            recordConversation(type, targetId, null);
            changed();
            callback.onSuccess(message);
        });
    }

    /** Stores a received message from senderUserId locally (the stand-in has no transport to deliver it). */
    public void insertIncomingMessage(final Conversation.ConversationType type, final String targetId, final String senderUserId,
                                      final MessageContent content, final long sentTime, final ResultCallback<Message> callback) {
        post(() -> {
            Message message = new Message(++lastMessageId, type, targetId, senderUserId, Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, sentTime, content);
            messages.add(message);
            recordConversation(type, targetId, null);
            changed();
            callback.onSuccess(message);
        });
    }

    /** Answers true when at least one of the messages was there. */
    public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
        post(() -> {
            boolean removed = false;
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
            changed();
            if (callback != null) {
                callback.onSuccess(removed);
            }
        });
    }

    /** Removes the conversation's local messages; its list entry stays. */
    public void clearMessages(final Conversation.ConversationType type, final String targetId) {
        post(() -> {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                    it.remove();
                }
            }
            changed();
        });
    }

    /** The conversation's local messages, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        Collections.sort(list, (a, b) -> a.getSentTime() != b.getSentTime() ? Long.compare(a.getSentTime(), b.getSentTime())
                : Integer.compare(a.getMessageId(), b.getMessageId()));
        return list;
    }

    /**
     * The list entry of this conversation, added if missing; the title is the given one, else the group's,
     * user's or public service's name.
     */
    public Conversation recordConversation(Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = findConversation(type, targetId);
        if (conversation == null) {
            String name = type == Conversation.ConversationType.GROUP ? groupNames.get(targetId)
                    : type == Conversation.ConversationType.PRIVATE ? (users.containsKey(targetId) ? users.get(targetId).getName() : null)
                    : publicServiceNames.get(targetId);
            conversation = new Conversation(type, targetId, name);
            conversations.add(conversation);
        }
        if (title != null) {
            conversation.setConversationTitle(title);
        }
        return conversation;
    }

    private Conversation findConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    /** Entries of the given types (all when none given): pinned first, then the latest message first. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback, final Conversation.ConversationType... types) {
        post(() -> {
            List<Conversation> list = new ArrayList<>();
            for (Conversation conversation : conversations) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    list.add(conversation);
                }
            }
            Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(latestTime(b), latestTime(a)));
            callback.onSuccess(list);
        });
    }

    private long latestTime(Conversation conversation) {
        List<Message> list = getMessages(conversation.getConversationType(), conversation.getTargetId());
        return list.isEmpty() ? 0 : list.get(list.size() - 1).getSentTime();
    }

    /** Pins or unpins the entry, adding it if missing. */
    public void setConversationToTop(final Conversation.ConversationType type, final String targetId, final boolean top,
                                     final ResultCallback<Boolean> callback) {
        post(() -> {
            recordConversation(type, targetId, null).setTop(top);
            changed();
            callback.onSuccess(true);
        });
    }

    /** Removes the list entry (messages stay until cleared); answers whether there was one. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId, final ResultCallback<Boolean> callback) {
        post(() -> {
            boolean removed = conversations.remove(findConversation(type, targetId));
            changed();
            if (callback != null) {
                callback.onSuccess(removed);
            }
        });
    }

    /** Runs on the main thread after every change of the store. */
    public void addStoreListener(Runnable listener) {
        storeListeners.add(listener);
    }

    public void removeStoreListener(Runnable listener) {
        storeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : new ArrayList<>(storeListeners)) {
            listener.run();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        NOT_CONNECTED, TOKEN_INCORRECT, MESSAGE_TYPE_NOT_REGISTERED
    }
}

// Stand-in for the IM kit's UIConversation: a conversation-list row, taken as a snapshot of the store, in-process.
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * A gathered row stands for every conversation of its type. The pinned state is the one at the time the
 * row was made.
 */
public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final boolean gathered;
    private final String title;
    private final CharSequence summary;

    public UIConversation(Conversation conversation, boolean gathered) {
        conversationType = conversation.getConversationType();
        targetId = conversation.getTargetId();
        top = conversation.isTop();
        this.gathered = gathered;
        title = gathered ? conversationType.getName() : conversation.getConversationTitle() != null ? conversation.getConversationTitle() : targetId;
        List<Message> messages = RongIMClient.getInstance().getMessages(conversationType, targetId);
        MessageContent content = messages.isEmpty() ? null : messages.get(messages.size() - 1).getContent();
        IContainerItemProvider.MessageProvider<MessageContent> provider = content == null ? null : RongIM.getMessageTemplate(content.getClass());
        summary = provider == null ? null : provider.getContentSummary(content);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isGathered() {
        return gathered;
    }

    public String getTitle() {
        return title;
    }

    /** The latest message's summary from its template; null when there is none. */
    public CharSequence getSummary() {
        return summary;
    }
}

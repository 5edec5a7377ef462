// Stand-in for the IM lib's Conversation: one entry of the local conversation list, in-process, no server.
package io.rong.imlib.model;

/**
 * Keeps only type, target, title and pinning; the lib's Conversation also carries unread counts
 * and the latest message.
 */
public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private String conversationTitle;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Serializable only (an enum): putExtra(String, ConversationType) must not be ambiguous.
     */
    public enum ConversationType {
        /**
         * Only four types; the lib's ConversationType also has others, such as DISCUSSION,
         * CHATROOM and SYSTEM.
         */
        PRIVATE(1, "private"),
        GROUP(3, "group"),
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public enum PublicServiceType {
        APP_PUBLIC_SERVICE(7),
        PUBLIC_SERVICE(8);

        private final int value;

        PublicServiceType(int value) {
            this.value = value;
        }

        /**
         * The public service type with this ConversationType value, or null.
         */
        public static PublicServiceType setValue(int value) {
            for (PublicServiceType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}

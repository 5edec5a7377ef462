// Stand-in for the IM kit's RongMentionManager: holds the app's group members provider, in-process.
package io.rong.imkit.mention;

import io.rong.imkit.RongIM;

public class RongMentionManager {
    private static final RongMentionManager instance = new RongMentionManager();
    private RongIM.IGroupMembersProvider groupMembersProvider;

    public static RongMentionManager getInstance() {
        return instance;
    }

    /** The provider set through RongIM.setGroupMembersProvider, or null. */
    public RongIM.IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void setGroupMembersProvider(RongIM.IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }
}

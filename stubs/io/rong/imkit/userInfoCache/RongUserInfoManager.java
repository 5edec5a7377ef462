// Stand-in for the IM kit's RongUserInfoManager: users and public services as the IM data knows them, in-process.
package io.rong.imkit.userInfoCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /** Null for an unknown user. */
    public UserInfo getUserInfo(String userId) {
        return RongIMClient.getInstance().getUserInfo(userId);
    }

    /** Public services are known by id; null for an unknown one. */
    public PublicServiceProfile getPublicServiceProfile(Conversation.PublicServiceType type, String targetId) {
        return RongIMClient.getInstance().getPublicServiceProfile(targetId);
    }
}

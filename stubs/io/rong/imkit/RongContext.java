// Stand-in for the IM kit's RongContext: the kit's context (the application's) and its user-info cache, in-process.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** The user as the IM data knows it, or null (also for a null id). */
    public UserInfo getUserInfoFromCache(String userId) {
        return RongIMClient.getInstance().getUserInfo(userId);
    }
}

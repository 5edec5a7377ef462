/*
 * Reads the saved user id and IM token from the "user_task" preferences; each getter returns null
 * when nothing is stored, and nothing here writes the values.
 */
package cn.rongcloud.im.task;

import android.content.Context;

/**
 * 当前登录会话：用户 id 和 IM token 保存在 SharedPreferences "user_task" 中
 */
public class UserTask {
    private static final String SP_NAME = "user_task";

    public static String getGlobleUserId(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("user_id", null);
    }

    public static String getGlobleImToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("im_token", null);
    }
}

package cn.rongcloud.im.im;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.rongcloud.im.task.UserTask;
import cn.rongcloud.im.utils.log.SLog;

import com.velnetor.rylib.modules.JrmfExtensionModule;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Starts the IM kit for the app: init with the manifest's RONG_CLOUD_APP_KEY, the red packet module,
 * the group members provider, and the connection with the stored IM token.
 */
public class IMManager {
    private static final String TAG = "IMManager";
    private static final IMManager instance = new IMManager();

    public static IMManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        String appKey = null;
        try {
            appKey = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(TAG, "no RONG_CLOUD_APP_KEY: " + e);
        }
        RongIM.init(application, appKey);
        // 红包模块：注册消息类型、消息模板和插件
        RongIM.registerExtensionModule(new JrmfExtensionModule());
        // 群成员来自 IM 数据，发群红包时显示人数
        RongIM.setGroupMembersProvider((groupId, callback) -> callback.onGetGroupMembersResult(RongIMClient.getInstance().getGroupMembers(groupId)));

        // Only a stored session connects; without one the app runs unconnected.
        String token = UserTask.getGlobleImToken(application);
        if (!TextUtils.isEmpty(token)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    SLog.i(TAG, "connected: " + userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    SLog.e(TAG, "connect failed: " + errorCode);
                }
            });
        }
    }

    /**
     * Clears the conversation's local messages.
     */
    public void cleanHistoryMessage(Conversation.ConversationType conversationType, String targetId) {
        RongIMClient.getInstance().clearMessages(conversationType, targetId);
    }
}

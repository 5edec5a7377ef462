package cn.rongcloud.im.utils;

import android.widget.Toast;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.common.ThreadManager;
import cn.rongcloud.im.ui.activity.wallet.dialog.OnSucceedCallback;

/**
 * 在主线程用应用 Context 弹出提示
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        Runnable show = () -> Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
        if (ThreadManager.getInstance().isInMainThread()) {
            show.run();
        } else {
            ThreadManager.getInstance().runOnUIThread(show);
        }
    }

    /**
     * 按错误码显示对应的提示文字
     */
    public static void showErrorToast(int code) {
        showToast(OnSucceedCallback.getErrorMsgByCode(code));
    }
}

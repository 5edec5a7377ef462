/*
 * Toast helpers that use the application Context, so callers need no Context of their own. Error
 * codes are first turned into text by OnSucceedCallback.
 */
package cn.rongcloud.im.utils;

import com.velnetor.rylib.util.ToastUtil;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.ui.activity.wallet.dialog.OnSucceedCallback;

/**
 * 在主线程用应用 Context 弹出提示
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        // SealApp.getApplication() supplies the Context for the toast.
        ToastUtil.showToast(SealApp.getApplication(), msg);
    }

    /**
     * 按错误码显示对应的提示文字
     */
    public static void showErrorToast(int code) {
        showToast(OnSucceedCallback.getErrorMsgByCode(code));
    }
}

/*
 * Popup menu inflated from popup_more_window_v, sized to its content, that showPopupWindow toggles
 * below an anchor view.
 */
package cn.rongcloud.im.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.rongcloud.im.R;

/**
 * 标题栏右侧按钮下方弹出的"更多"菜单
 */
public class MorePopWindowV extends PopupWindow {

    public MorePopWindowV(Activity context) {
        // The last argument makes the window focusable, so it receives touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_more_window_v, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the popup on older platform
        // versions too; being transparent, the menu's look comes from the layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 未显示时在 anchor 下方显示, 已显示时关闭
     */
    public void showPopupWindow(View anchor) {
        // A second tap on the anchor closes an open popup instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}

/*
 * Base for screens with a SealTitleBar: setContentView swaps in a frame holding the bar and
 * inflates the subclass layout into its container. Helpers read and write SettingItemView and
 * TextView values and flag empty input with a toast and a shake. Subclasses must call
 * setContentView before getTitleBar, which returns null until then.
 */
package cn.rongcloud.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.view.SealTitleBar;
import cn.rongcloud.im.ui.view.SettingItemView;
import cn.rongcloud.im.ui.widget.ClearWriteEditText;
import cn.rongcloud.im.utils.ToastUtils;

/**
 * 带标题栏的界面：子类的布局放在 SealTitleBar 下方
 */
public class TitleBaseActivity extends BaseActivity {

    /**
     * Set in onCreate so anonymous listeners in subclasses can reach the activity without
     * qualifying this.
     */
    protected Activity mActivity;
    private SealTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout id passed in goes under the title bar; this frame is the real content view,
        // so a second call replaces the whole frame, earlier content included.
        super.setContentView(R.layout.activity_title_base);
        titleBar = findViewById(R.id.seal_title_bar);
        // Passing the container as root attaches the inflated views to it directly.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.title_base_container));
    }

    public SealTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBarType(SealTitleBar.Type type) {
        titleBar.setType(type);
    }

    /**
     * The view at viewId must be a SettingItemView; a non-empty value also hides the input box of
     * an editable row.
     */
    public void setValueById(int viewId, String value) {
        ((SettingItemView) findViewById(viewId)).setValue(value);
    }

    /**
     * 显示的值为空时取输入框的值
     */
    public String getValueById(int viewId) {
        SettingItemView view = findViewById(viewId);
        String value = view.getValue();
        // For an editable row with nothing shown, this returns what the user typed; when both are
        // empty the result is an empty string.
        if (TextUtils.isEmpty(value)) {
            value = view.getEtValue();
        }
        return value;
    }

    public String getTextById(int viewId) {
        return ((TextView) findViewById(viewId)).getText().toString();
    }

    public void shakeAnimation(View view) {
        view.startAnimation(ClearWriteEditText.shakeAnimation(3));
    }

    /**
     * Returns true when value is empty, after showing tip and shaking target; the caller then stops.
     */
    public boolean checkNullAndFake(String value, View target, String tip) {
        // Null and empty strings both count as empty here.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showToast(tip);
            shakeAnimation(target);
            return true;
        }
        return false;
    }
}

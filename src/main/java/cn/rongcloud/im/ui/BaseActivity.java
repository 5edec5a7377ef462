package cn.rongcloud.im.ui;

import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.im.ui.dialog.LoadingDialog;

/**
 * Base screen with a loading dialog, shown and dismissed by the network helpers.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG_LOADING_DIALOG = "loading_dialog";
    private LoadingDialog loadingDialog;

    /**
     * 显示加载框；已在显示时只更新文字
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setLoadingInformation(msg);
            return;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.setLoadingInformation(msg);
        loadingDialog.show(getSupportFragmentManager(), TAG_LOADING_DIALOG);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Network replies may arrive after the state is saved.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Runs after once the dialog is gone, also when none was showing.
     */
    public void dismissLoadingDialog(Runnable after) {
        dismissLoadingDialog();
        after.run();
    }
}

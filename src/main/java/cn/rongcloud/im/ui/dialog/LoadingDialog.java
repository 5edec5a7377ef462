/*
 * Shows a modal loading spinner with an optional message. The message may be set before or after
 * the view exists: setLoadingInformation stores it and, once onCreateView has built the view, also
 * writes it to the text view, which onCreateView hides when no message is set.
 */
package cn.rongcloud.im.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.rongcloud.im.R;

/**
 * 加载框
 */
public class LoadingDialog extends DialogFragment {

    private String loadingInfo;
    private TextView contentTv;

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog window exists, and the clear background leaves only the inflated
        // layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.common_dialog_loading, container, false);
        contentTv = (TextView) rootView.findViewById(R.id.common_dialog_tv_information);

        if (TextUtils.isEmpty(loadingInfo)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(loadingInfo);
        }

        // 设置点击弹框外部时不关闭
        getDialog().setCanceledOnTouchOutside(false);

        // 设置无标题
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return rootView;
    }

    /**
     * Before the view is created the text is only stored for onCreateView; an empty value never
     * hides text already shown.
     */
    public void setLoadingInformation(String loadingInfo) {
        this.loadingInfo = loadingInfo;
        if (!TextUtils.isEmpty(this.loadingInfo) && contentTv != null) {
            contentTv.setText(loadingInfo);
            contentTv.setVisibility(View.VISIBLE);
        }
    }
}

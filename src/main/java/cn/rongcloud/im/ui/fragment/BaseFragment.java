/*
 * Base fragment: onCreateView inflates the subclass layout and calls onInitView with the host
 * activity's intent, onViewCreated then calls onInitViewModel, and the loading dialog helpers
 * forward to the host. Subclasses look up views with findView, which searches the root kept from
 * onCreateView.
 */
package cn.rongcloud.im.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.rongcloud.im.ui.BaseActivity;

/**
 * Inflates getLayoutResId(), then calls onInitView and, once the view exists, onInitViewModel.
 */
public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity mActivity;
    private View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires an AppCompatActivity host; the loading dialog helpers further require
        // a BaseActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // onInitView runs before onCreateView returns, so views must be found with findView;
        // getView() is still null at this point.
        onInitView(savedInstanceState, mActivity.getIntent());
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onInitView, so observers set up here may update views prepared there.
        onInitViewModel();
    }

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    protected void onInitViewModel() {
    }

    /**
     * 点击事件，viewId 为被点击控件的 id
     */
    protected void onClick(View view, int viewId) {
    }

    /**
     * Usable only once onCreateView has run; before that mRootView is null.
     */
    protected <T extends View> T findView(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 加载框由宿主界面（BaseActivity）显示
     */
    public void showLoadingDialog(String msg) {
        ((BaseActivity) mActivity).showLoadingDialog(msg);
    }

    public void dismissLoadingDialog() {
        ((BaseActivity) mActivity).dismissLoadingDialog();
    }
}

/*
 * Shows a list of help documents fetched with GetSysDoc("30"). Each row displays the entry's
 * "Title" value, and tapping it opens LocalWebViewActivity with the entry's "Content" value, which
 * that screen renders as HTML. RecycleBaseActivity takes the request from getServiceCall and
 * delivers the response to onSucceed or onFailure; this class supplies the row layout, the title
 * and the row binding.
 */
package cn.rongcloud.im.ui.activity.wallet.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultListMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.ui.activity.wallet.base.RecycleBaseActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnetor.rylib.util.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 帮助中心
 */
public class HelpMeActivity extends RecycleBaseActivity<FishResultListMap, Map<String, String>> implements View.OnClickListener {

    public static void start(Context activity) {
        Intent intent = new Intent(activity, HelpMeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void doConvert(BaseViewHolder helper, final Map<String, String> item, final Activity mActivity) {
        // Each item is a map of string fields taken straight from the response list.
        helper.setText(R.id.mTv1, item.get("Title"));
        helper.getView(R.id.discovery_ll_chat_room_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Content" value is passed as page content, not as an address.
                LocalWebViewActivity.start(mActivity, item.get("Content"));
            }
        });
    }

    @Override
    public boolean enableLoadMore() {
        return super.enableLoadMore();
    }

    @Override
    public int bindRecycleItemLayoutId() {
        return R.layout.item_help_me;
    }

    @Override
    protected String bindTitle() {
        return "帮助中心";
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onSucceed(Call<FishResultListMap> call, Response<FishResultListMap> response) {
        // Replaces the adapter's whole list instead of appending, so each successful load shows
        // only the latest result.
        getmBaseQuickAdapter().setNewInstance(response.body().getData());
    }

    @Override
    protected void onFailure(Call<FishResultListMap> call, Response<FishResultListMap> response) {
        // A failed request only shows a toast and leaves the current list in place.
        ToastUtil.showToast("网络异常，请稍后重试。");
    }

    @Override
    public Call<FishResultListMap> getServiceCall() {
        return HttpClientManager.getFishService().GetSysDoc("30");
    }
}

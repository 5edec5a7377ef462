/*
 * Shows a paged list of wallet records from the fish service, 20 per page, which the user can
 * narrow with a filter code picked from a popup on the title bar. bindTitle installs the filter
 * button. Picking a filter stores its code in currentFilterType and calls onRefresh, and
 * getServiceCall sends that code with the current page index. onSucceed replaces the adapter data
 * on page 1 and appends it on later pages. doConvert binds each record map to a row and makes some
 * rows open a detail browser.
 */
package cn.rongcloud.im.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.model.fish.FishResultListMapPage;
import cn.rongcloud.im.model.fish.filterpage.FilterPage;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.ui.activity.wallet.base.RecycleBaseActivity;
import cn.rongcloud.im.ui.dialog.MorePopWindowV;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnetor.rylib.ui.EnBrowserV2Activity;
import com.velnetor.rylib.ui.EnBrowserV3Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

//账单
public class BillListActivity extends RecycleBaseActivity<FishResultListMapPage, Map<String, String>> implements View.OnClickListener {
    /**
     * Filter code sent with every page request. It starts at "-1", the code of the first entry the
     * popup offers, and changes only when a popup button is tapped.
     */
    private String currentFilterType = "-1";

    /**
     * Launches the screen with a plain intent; no extras are needed because the filter and the
     * page come from fields and the base class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BillListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String bindTitle() {

        // The list is built once per bindTitle call and captured by the click handler, so every
        // time the popup opens its buttons are rebuilt from these same five entries.
        List<FilterBean> list = new ArrayList<>();
        list.add(new FilterBean("-1", "全部"));
        list.add(new FilterBean("4", "提现"));
        list.add(new FilterBean("5", "充值"));
        list.add(new FilterBean("6", "红包"));
        list.add(new FilterBean("7", "购物"));
        getTitleBar().
                setOnBtnRightClickListener("筛选", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is created on each tap and its own layout is thrown away:
                        // the parent of btn_create_group is emptied and refilled. That id must
                        // exist in the popup layout, and its parent must be a LinearLayout, or the
                        // cast throws.
                        MorePopWindowV popWindow = new MorePopWindowV(mActivity);
                        popWindow.showPopupWindow(v);
                        Button btnC = popWindow.getContentView().findViewById(R.id.btn_create_group);
                        LinearLayout linearLayout = (LinearLayout) btnC.getParent();
                        linearLayout.removeAllViews();
                        for (FilterBean filterBean : list) {
                            Button button = new Button(mActivity);
                            button.setBackgroundColor(Color.WHITE);
                            button.setText(filterBean.filterName);
                            linearLayout.addView(button);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismiss first, then store the chosen code before onRefresh,
                                    // so the refreshed request built in getServiceCall carries the
                                    // new filter.
                                    popWindow.dismiss();
                                    currentFilterType = filterBean.filterType;
                                    onRefresh();
                                }
                            });
                        }

                    }
                });
        return "我的账单";
    }

    /**
     * Pairs the code sent to the server with the label shown on its popup button.
     */
    public static class FilterBean {

        public FilterBean(String filterType, String filterName) {
            this.filterName = filterName;
            this.filterType = filterType;
        }

        public String filterType;
        public String filterName;
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    public int bindRecycleItemLayoutId() {
        return R.layout.item_bill_list;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void doConvert(BaseViewHolder holder, final Map<String, String> item, final Activity mActivity) {
        // Values are read by key from the record map; String.format turns a missing key into the
        // text "null".
        holder.setText(R.id.StatusName, String.format("%s", item.get("ChangeTypeName")))
                .setText(R.id.TX_Amount, String.format("%s", item.get("OccurrenceTime")));
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
        // other value takes the minus branch.
        boolean AddFlag = Boolean.parseBoolean(item.get("AddFlag"));
        if (AddFlag) {
            holder.setTextColor(R.id.CreatedTime, SealApp.getApplication().getResources().getColor(R.color.red_packet)).
                    setText(R.id.CreatedTime, String.format("+%s ", item.get("ChangeAmount")));
        } else {
            holder.setTextColor(R.id.CreatedTime, SealApp.getApplication().getResources().getColor(R.color.colorPrimary)).
                    setText(R.id.CreatedTime, String.format("-%s ", item.get("ChangeAmount")));
        }
        // Rows whose RecordToKey is present and not the literal "null", and whose ChangeType is
        // "6", become clickable and open EnBrowserV2Activity with ToKey passed as RedPacketNo.
        if (!(item.get("RecordToKey") == null || item.get("RecordToKey").equals("null")) && item.get("ChangeType").equals("6")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, EnBrowserV2Activity.class);
                    intent.putExtra("RedPacketNo", item.get("ToKey"));
                    mActivity.startActivity(intent);
                }
            });
            holder.setTextColor(R.id.StatusName, getResources().getColor(R.color.red_packet));
        } else {
            // Recycled rows keep their old listener and colour. This branch clears the listener
            // and restores black; without it, a reused row would keep a stale click.
            holder.itemView.setOnClickListener(null);
            holder.setTextColor(R.id.StatusName, getResources().getColor(R.color.black));
        }

    }


    @Override
    protected void onFailure(Call<FishResultListMapPage> call, Response<FishResultListMapPage> response) {

    }

    @Override
    protected void onSucceed(Call<FishResultListMapPage> call, Response<FishResultListMapPage> response) {
        // Page 1 replaces the adapter data, so a filter change or a pull refresh drops the old
        // rows; later pages append. For example, page 3 adds up to 20 more rows.
        if (!enableLoadMore() || getPage() == 1) {
            getmBaseQuickAdapter().setNewInstance(response.body().getData().getData());
        } else {
            getmBaseQuickAdapter().addData(response.body().getData().getData());
        }
        // The same page list is passed to EnBrowserV3Activity.autocheck together with the adapter.
        setLoadMoreData(getmBaseQuickAdapter(), response.body().getData().getData());
    }

    private void setLoadMoreData(BaseQuickAdapter mAdapter, List<?> page) {
        EnBrowserV3Activity.autocheck(mAdapter, page);
    }

    @Override
    public Call getServiceCall() {
        // Turns the refresh spinner on whenever a call is built, including for load-more pages.
        getmSwipeRefreshLayout().setRefreshing(true);
        FilterPage pageCondition = new FilterPage();
        // Page size is 20 and the index comes from getPage(), with page 1 treated as the first
        // page in onSucceed.
        pageCondition.getPageCondition().setPageSize(20);
        pageCondition.getPageCondition().setPageIndex(getPage());
        return HttpClientManager.getFishService().ApiWallet(currentFilterType, pageCondition);
    }

    @Override
    public void onLoadMore(int page) {
        // Runs the base handling of the new page first; request() from the base class then starts
        // the call.
        super.onLoadMore(page);
        request();
    }

    @Override
    public boolean enableLoadMore() {
        // Always true, so the page check in onSucceed alone decides between replacing and
        // appending.
        return true;
    }
}

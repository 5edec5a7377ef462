/*
 * Shows a paged list of red-packet records for the current user, switching between sent and
 * received records and among the current year and the two years before it. Every request is driven
 * by three pieces of state: currentFilterType ("send" or "owner"), year and the page index. Both
 * popup menus change one of these, reset index to 1 and call 获取红包领取详情, while the load-more
 * listener only increments index before making the same call. The callback replaces the list and
 * refreshes the header totals when index is 1 and appends otherwise; autocheck then decides
 * whether loading may continue.
 */
package com.velnetor.rylib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.ui.activity.wallet.BillListActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.adapter.decoration.GridSpacingItemDecoration;
import cn.rongcloud.im.ui.dialog.MorePopWindowV;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnetor.rylib.extend.UserGet;
import com.velnetor.rylib.ui.adapter.LoadMoreAdapter;
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.CommonProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 红包收发记录列表
 */
public class EnBrowserV3Activity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    /**
     * convert reads isSend() when each row is bound, not when its data arrived, so a row's layout
     * follows whichever filter is current at bind time.
     */
    private LoadMoreAdapter baseQuickAdapter;
    /**
     * Kept in a field so a chosen filter button can hand the same listener back to the action bar
     * when it replaces the right-hand text, which keeps the menu reachable after a choice.
     */
    private View.OnClickListener onClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._browsers_v3);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
        // need API 21, which is why they sit inside this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置状态栏颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red_packet));
        }
        // The adapter, the listeners and the first request all use context, so it must be assigned
        // before any of them is created.
        context = this;
        mRecyclerView = findViewById(R.id.mRecyclerView);
        baseQuickAdapter = new LoadMoreAdapter(R.layout._browsers_v3_item, new ArrayList<>()) {

            @Override
            protected void convert(@NotNull BaseViewHolder holder, UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean item) {
                // Sent rows show the packet type as the name, plus its status, and hide textView4;
                // other rows show RedPacketUserName and GrabRedPacketAmount, put the type in
                // textView4 and clear the status.
                if (isSend()) {
                    holder.setText(R.id.name, item.getRedPacketTypeName())
                            .setText(R.id.time, item.getDateTimeText())
                            .setText(R.id.price, item.getRedPacketAmount() + "元")
                            .setText(R.id.textView4, item.getRedPacketTypeName())
                            .setText(R.id.dai, item.RedPacketStatusDescription)
                            .setVisible(R.id.textView4, false);
                } else {
                    holder.setText(R.id.name, item.RedPacketUserName)
                            .setText(R.id.time, item.getDateTimeText())
                            .setText(R.id.price, item.GrabRedPacketAmount + "元")
                            .setText(R.id.textView4, item.getRedPacketTypeName())
                            .setText(R.id.dai, "")
                            .setVisible(R.id.textView4, true);
                }
                // Tapping a row opens EnBrowserV2Activity and passes the record's RedPacketNo
                // under that extra key.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EnBrowserV2Activity.class);
                        intent.putExtra("RedPacketNo", item.getRedPacketNo());
                        context.startActivity(intent);

                    }
                });
                // Each row shows the current user's cached icon rather than an image taken from
                // the record.
                Glide.with(context).load(getUserIcon()).into((ImageView) holder.getView(R.id.head));
            }
        };
        baseQuickAdapter.addLoadMoreModule(baseQuickAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(baseQuickAdapter);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 1, true));
        // The empty view shows whenever the adapter holds no rows, including when the first page
        // comes back empty.
        baseQuickAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty, null));
        // With auto-load on, reaching the end of the list fires onLoadMore without the user
        // tapping anything.
        baseQuickAdapter.getLoadMoreModule().setAutoLoadMore(true);
        baseQuickAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // index is raised before the request, so the callback sees a value above 1 and
                // appends the page instead of replacing the list.
                index++;
                获取红包领取详情();
            }
        });
        // The first load uses the field defaults: received records ("owner"), the current year and
        // page 1.
        获取红包领取详情();
        bindtitleright();
        设置年的选择();
    }

    /**
     * Shows the current year on the label and opens the year popup, anchored on that label, when
     * it is tapped.
     */
    private void 设置年的选择() {

        setTextById(R.id.textView, year + "年 >");
        findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindtitlerightYear(v);
            }
        });

    }

    private Context context;
    String queryStr =
            "{\n" +
                    "    \"PageCondition\":{\n" +
                    "        \"PageIndex\":1,\n" +
                    "        \"PageSize\":200,\n" +
                    "        \"SortConditions\":[\n" +
                    "\n" +
                    "        ]\n" +
                    "    },\n" +
                    "    \"FilterGroup\":{\n" +
                    "        \"Rules\":[\n" +
                    "            {\n" +
                    "                \"Field\":\"Year\",\n" +
                    "                \"Value\":2020,\n" +
                    "                \"Operate\":3\n" +
                    "            }\n" +
                    "        ],\n" +
                    "    }\n" +
                    "}";


    /**
     * isSend and the endpoint choice both compare against the literal "send", so any other value
     * is treated as received.
     */
    private String currentFilterType = "owner";//send
    /**
     * Kept as a string because it is compared with FilterBean.filterType and sent as the value of
     * the Year rule.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * 1-based page number sent as PageIndex; the value 1 also tells the callback to replace the
     * list and refresh the header.
     */
    private int index = 1;

    /**
     * Opens a MorePopWindowV whose preset buttons are relabelled and then removed from their
     * shared LinearLayout. The layout is refilled with one button per filter, and the button for
     * the current filter is drawn in the red_packet colour.
     */
    private void bindtitleright() {
        List<BillListActivity.FilterBean> list = new ArrayList<>();
        list.add(new BillListActivity.FilterBean("send", "发出"));
        list.add(new BillListActivity.FilterBean("owner", "收到"));
        ActionBarView actionbar = findViewById(R.id.actionbar);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindowV popWindow = new MorePopWindowV(EnBrowserV3Activity.this);
                popWindow.showPopupWindow(v);
                Button btn_start_chat = (Button) popWindow.getContentView().findViewById(R.id.btn_start_chat);
                Button btn_create_group = (Button) popWindow.getContentView().findViewById(R.id.btn_create_group);
                Button btn_add_friends = (Button) popWindow.getContentView().findViewById(R.id.btn_add_friends);
                Button btn_scan = (Button) popWindow.getContentView().findViewById(R.id.btn_scan);
                btn_start_chat.setText("红包");
                btn_create_group.setText("微信");
                btn_add_friends.setText("支付宝");
                btn_scan.setText("其他");
                LinearLayout parent = (LinearLayout) btn_create_group.getParent();
                parent.removeAllViews();
                for (BillListActivity.FilterBean filterBean : list) {
                    Button button = new Button(context);
                    button.setBackgroundColor(Color.WHITE);
                    button.setText(filterBean.filterName);
                    if (currentFilterType.equals(filterBean.filterType)) {
                        button.setTextColor(getResources().getColor(R.color.red_packet));

                    }
                    parent.addView(button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                            // Picking a filter resets to page 1 so the callback replaces both list
                            // and header, and the action bar shows the chosen name while keeping
                            // the same listener.
                            currentFilterType = filterBean.filterType;
                            index = 1;
                            actionbar.setTv_rightTextAndClick(filterBean.filterName, onClickListener);
                            获取红包领取详情();
                        }
                    });

                }

            }
        };
        // Initial right-hand text shown before any filter has been picked.
        actionbar.setTv_rightTextAndClick("筛选", onClickListener);
    }


    private String userName;

    public String getUserName() {
        // Looked up once through UserGet and cached; a null result is looked up again on the next
        // call.
        if (userName == null) {
            userName = UserGet.getName(UserGet.getUserId());
        }
        return userName;
    }

    private String userIcon;

    public String getUserIcon() {
        // Cached the same way as userName, and shared by every row and by the header avatar.
        if (userIcon == null) {
            userIcon = UserGet.getUserIcon();
        }
        return userIcon;
    }

    private void bindtitlerightYear(View v) {
        List<BillListActivity.FilterBean> list = new ArrayList<>();
        // For current year Y the entries are Y, Y-1 and Y-2. Java evaluates get(YEAR) - 1 before
        // concatenating with "", so the filterType is the decremented number as text, e.g. 2023,
        // not a string ending in "-1".
        list.add(new BillListActivity.FilterBean(Calendar.getInstance().get(Calendar.YEAR) + "", Calendar.getInstance().get(Calendar.YEAR) + "年"));
        list.add(new BillListActivity.FilterBean(Calendar.getInstance().get(Calendar.YEAR) - 1 + "", Calendar.getInstance().get(Calendar.YEAR) - 1 + "年"));
        list.add(new BillListActivity.FilterBean(Calendar.getInstance().get(Calendar.YEAR) - 2 + "", Calendar.getInstance().get(Calendar.YEAR) - 2 + "年"));
        MorePopWindowV popWindow = new MorePopWindowV(EnBrowserV3Activity.this);
        popWindow.showPopupWindow(v);
        Button btn_scan = (Button) popWindow.getContentView().findViewById(R.id.btn_scan);
        // The popup's preset buttons share one parent, reached through btn_scan, which is cleared
        // so that only the year buttons remain.
        LinearLayout parent = (LinearLayout) btn_scan.getParent();
        parent.removeAllViews();
        for (BillListActivity.FilterBean filterBean : list) {
            Button button = new Button(context);
            button.setBackgroundColor(Color.WHITE);
            button.setText(filterBean.filterName);
            // The button matching the year currently in use is highlighted in red_packet.
            if (year.equals(filterBean.filterType)) {
                button.setTextColor(getResources().getColor(R.color.red_packet));

            }
            parent.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // Choosing a year updates the label and restarts at page 1, and leaves the
                    // send/received filter unchanged.
                    year = filterBean.filterType;
                    setTextById(R.id.textView, filterBean.filterName + ">");
                    index = 1;
                    ActionBarView actionbar = findViewById(R.id.actionbar);
                    获取红包领取详情();

                }
            });

        }


    }

    /**
     * Launches this screen with no extras attached.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, EnBrowserV3Activity.class));
    }

    public boolean isSend() {
        return currentFilterType.equals("send");
    }

    /**
     * Builds the body as nested maps: PageCondition holds PageIndex and PageSize, and FilterGroup
     * holds a single rule on the Year field with Operate 3. The rule map is filled after it has
     * been added to Rules, which works because the list holds that same map object.
     */
    private void 获取红包领取详情() {

        Map<String, Object> body = new HashMap<>();
        Map<String, Object> PageCondition = new HashMap<>();
        PageCondition.put("PageIndex", index);
        // PageSize goes out as the string "20", while PageIndex is an int.
        PageCondition.put("PageSize", "20");
        Map<String, Object> FilterGroup = new HashMap<>();
        Map<String, Object> rule = new HashMap<>();
        List<Map<String, Object>> Rules = new ArrayList<>();
        Rules.add(rule);
        FilterGroup.put("Rules", Rules);

        rule.put("Field", "Year");
        rule.put("Value", year);
        rule.put("Operate", "3");
        body.put("PageCondition", PageCondition);
        body.put("FilterGroup", FilterGroup);
        OnCommomDataCallBack callBack = new OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner>() {
            @Override
            public void onData(UserGrabRedPacketRecord.UserGrabRedPacketRecordInner data) {
                if (index == 1) {
                    baseQuickAdapter.setNewInstance(data.getRecords());
                } else {
                    baseQuickAdapter.addData(data.getRecords());
                }
                // autocheck runs after the data change, so it sees the combined row count, not
                // just the size of this page.
                autocheck(baseQuickAdapter, data.getRecords());
                if (index == 1) {
                    // Header totals come only with a page-1 response, so later pages leave the
                    // header as it is.
                    setheadViews(data);
                }

            }
        };
        // currentFilterType picks the endpoint; the same body and callback serve both, and each
        // request gets its own new CommonProgressDialog.
        if (currentFilterType.equals("send")) {
            HttpManager.request红包历史记录这是发送(body, callBack, new CommonProgressDialog(context));
        } else {
            HttpManager.request红包历史记录这是收到(body, callBack, new CommonProgressDialog(context));
        }


    }


    /**
     * Paging rule for a page size of 20, which must match the PageSize sent in the request. With
     * 40 rows the list is a whole number of pages, so more may follow and loading stays open; with
     * 35 rows, or when the page just loaded was empty, the last page was short, so loading ends.
     * With 0 rows neither call is made and the empty view shows.
     */
    public static void autocheck(BaseQuickAdapter adapter, List<?> page) {
        int size = adapter.getData().size();
        if (size != 0) {
            if (size % 20 == 0 && !page.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }

    }

    /**
     * Fills the header from a page-1 response. The sent view uses the send totals and hides tip1,
     * and the received view shows GrabRedPacketTotal and BestLuckTotal. The received view sets
     * tip1 visible again because an earlier sent view may have hidden it.
     */
    private void setheadViews(UserGrabRedPacketRecord.UserGrabRedPacketRecordInner data) {
        if (isSend()) {
            setTextById(R.id.remark, getUserName() + "共发出");
            setTextById(R.id.price, data.getSendRedPacketTotalAmount());
            setTextById(R.id.tip, String.format("发出红包总数%s个", data.getSendRedPacketTotal()));
            setTextById(R.id.tip1, data.getSendRedPacketTotal() + "\n手气最佳");
            findViewById(R.id.tip1).setVisibility(View.GONE);
            setTextById(R.id.yuan, "元");
            setTextById(R.id.tip1, "后台还没这个\n手气最佳");
        } else {
            setTextById(R.id.remark, getUserName() + "共收到");
            setTextById(R.id.price, data.GrabRedPacketTotalAmount);
            setTextById(R.id.tip, String.format("收到红包%s个", data.GrabRedPacketTotal));
            setTextById(R.id.tip1, String.format("手气最佳%s个", data.BestLuckTotal));
            setTextById(R.id.yuan, "元");
            findViewById(R.id.tip1).setVisibility(View.VISIBLE);
        }
        // The header avatar loads the same cached user icon as the rows.
        Glide.with(context).load(getUserIcon()).into((ImageView) findViewById(R.id.iv_left));

    }

    /**
     * The id must belong to a TextView in this content view; a missing view or one of another type
     * makes this call throw.
     */
    public void setTextById(int id, String text) {
        ((TextView) findViewById(id)).setText(text);

    }


    /**
     * Returns null when the intent has no RedPacketNo extra, as with the intents built by start().
     */
    public String getRedPacketNo() {
        return getIntent().getStringExtra("RedPacketNo");
    }

}

/*
 * Shows one channel's news as a paged list that can be pulled to refresh, in a RecyclerView. The
 * channel id travels in the fragment arguments set by getInstance. onInitView builds the adapter
 * and asks for page 0. Loading more raises the shared page counter, and a refresh resets it to 0.
 * Both then call requestNewsDatas, whose callback replaces or extends the adapter data. doConvert
 * fills each row, choosing an image layout by picture count and showing the age of the item
 * through simplyToRelativeTime.
 */
package cn.rongcloud.im.ui.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.news.New;
import cn.rongcloud.im.ui.activity.WebViewActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.adapter.base.BaseLoadMoreQuickAdapter;
import cn.rongcloud.im.ui.fragment.BaseFragment;
import cn.rongcloud.im.utils.ImageLoaderUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnetor.rylib.ui.EnBrowserV3Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 新闻列表
 */
public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String CHANNEL_ID = "channelId";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based page index, shared by load-more and refresh. Its default of 0 makes the first
     * request in onInitView fetch the first page.
     */
    private int page;
    BaseLoadMoreQuickAdapter baseQuickAdapter;

    public static NewsFragment getInstance(String channelId){
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Requires the fragment to have been created through getInstance. Otherwise getArguments()
     * returns null and this throws.
     */
    public String getChannelId() {
        return getArguments().getString(CHANNEL_ID);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_recycle;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        initRecycleView();
        requestNewsDatas();
    }

    private void initRecycleView() {
        // 设置下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        baseQuickAdapter = new BaseLoadMoreQuickAdapter<New.NewInner.ContentlistBean>(R.layout.item_news, new ArrayList<>()) {
            @Override
            protected void convert(@NotNull BaseViewHolder holder, New.NewInner.ContentlistBean bean) {
                super.convert(holder, bean);
                doConvert(mActivity, holder, bean);
            }

            // Raises page before requesting, so the callback sees a non-zero page and appends
            // instead of replacing.
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                page++;
                requestNewsDatas();
            }
        };
        // Displayed by the adapter while its data list is empty, for example when page 0 comes
        // back with no items.
        baseQuickAdapter.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.empty, null));
        mRecyclerView.setAdapter(baseQuickAdapter);
    }

    private void doConvert(AppCompatActivity activity, BaseViewHolder holder, New.NewInner.ContentlistBean item) {
        holder.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.getView(R.id.card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(activity, item.getLink(), item.getTitle());
            }
        });
        holder.setText(R.id.title, item.getTitle());
        // The source and relative time share one line, separated by four spaces.
        holder.setText(R.id.desc, item.getSource() + "    " + simplyToRelativeTime(item.getPubDate()));
        // Picks the layout from the image count. With 0 images both image areas are hidden. With 1
        // image only the single large image is shown. With 2 or more the three-slot row is used.
        if (item.getImageurls().size() == 0) {
            holder.setGone(R.id.one_img, true);
            holder.setGone(R.id.three_parent, true);
        } else if (item.getImageurls().size() == 1) {
            holder.setGone(R.id.one_img, false);
            holder.setGone(R.id.three_parent, true);
            ImageLoaderUtils.displayNewsImage(item.getImageurls().get(0).getUrl(), holder.getView(R.id.one_img));
        } else if (item.getImageurls().size() > 1) {
            holder.setGone(R.id.one_img, true);
            holder.setGone(R.id.three_parent, false);
            ImageView view1 = holder.getView(R.id.iv_new_1);
            ImageView view2 = holder.getView(R.id.iv_new_2);
            ImageView view3 = holder.getView(R.id.iv_new_3);
            ImageView[] views = new ImageView[]{view1, view2, view3};
            // Rows are recycled, so all three slots are hidden first. Without this, an item with 2
            // images could still show a third picture left from a previous item.
            for (ImageView imageView : views) {
                imageView.setVisibility(View.GONE);
            }
            // Only the first three URLs are used. With 5 images, slots 1–3 show images 0–2 and the
            // rest are ignored.
            for (int i = 0; i < item.getImageurls().size(); i++) {
                if(i<views.length){
                    views[i].setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayNewsImage(item.getImageurls().get(i).getUrl(), views[i]);
                }
            }
        }
    }

    private void requestNewsDatas() {
        Map<String, String> param = new HashMap<>();
        // Sent as a string, which is why the callback compares against "0".
        param.put("page", "" + page);
        param.put("channelId", getChannelId());

        HttpManager.request新闻列表(param, new OnCommomDataCallBack<List<New.NewInner.ContentlistBean>>() {
            @Override
            public void onData(List<New.NewInner.ContentlistBean> contentlist) {
                // Page 0 replaces the whole list, which covers both the first load and a
                // pull-to-refresh. Any other page appends. The page is the one this request
                // sent, not the current value.
                if ("0".equals(param.get("page"))) {
                    baseQuickAdapter.setNewInstance(contentlist);
                } else {
                    baseQuickAdapter.getData().addAll(contentlist);
                }
                EnBrowserV3Activity.autocheck(baseQuickAdapter, contentlist);
            }
        });
    }

    @Override
    public void onRefresh() {
        // 停止下拉刷新
        mSwipeRefreshLayout.setRefreshing(false);
        page = 0;
        requestNewsDatas();
    }

    public static void main(String[] args) {
        String datetime = "2021-01-10T14:26:02";
        System.out.println(datetime);

    }

    // 将发布时间转换为“多久之前”的描述，解析失败时返回原时间文本
    public String simplyToRelativeTime(final String inputTimeStmap) {
        String result = "";
        // Turns the "T" separator into a space so the string matches the pattern below. The parse
        // uses the device's default time zone.
        String localDate = inputTimeStmap.replace("T", " ");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long ts = sdf.parse(localDate).getTime();
            long nowSeconds = new Date().getTime() / 1000;
            // Gives the age in whole seconds: the current epoch seconds minus the parsed epoch
            // seconds.
            long res = nowSeconds - Integer.parseInt("" + ts / 1000, 10);

            // Buckets the age by unit. For example, 45 gives "45秒前", 125 gives 2 minutes, 7200
            // gives 2 hours and 172800 gives 2 days.
            if (res < 60) {
                result = res + "秒前";
            } else {
                if (res < 3600) {
                    // res / 60 is already integer division, so Math.floor only turns it into a
                    // double. 125 becomes 2.0 and the text becomes "2.0分钟前" before the cleanup
                    // below.
                    result = Math.floor(res / 60) + "分钟前";
                } else {
                    if (res < 86400) {
                        result = Math.floor(res / 3600) + "小时前";
                    } else {
                        result = Math.floor(res / 86400) + "天前";
                    }
                }
            }
            // Removes the ".0" that the double formatting adds, so "2.0分钟前" becomes "2分钟前". The
            // seconds branch has no ".0" and is left unchanged.
            result = result.replace(".0", "");
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            // The fallback is the text with the "T" already replaced by a space.
            return localDate;
        }
    }


}

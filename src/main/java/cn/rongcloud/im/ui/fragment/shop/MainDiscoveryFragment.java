/*
 * Shows a tabbed pager of news pages, one per channel returned by a channel-list request made when
 * the view is initialised. The request's callback passes the list to initFragmentViewPager, which
 * builds one NewsFragment per channel id. It then wraps them in a pager adapter whose tab titles
 * come from the same list, and binds the TabLayout to the pager. Tabs and pages exist only after
 * the request answers; until then the pager has no adapter. The click, refresh and page-change
 * hooks do nothing.
 */
package cn.rongcloud.im.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.news.NewType;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.fragment.BaseFragment;
import cn.rongcloud.im.ui.fragment.news.NewsFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainDiscoveryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ViewPager vpFragmentContainer;

    private TabLayout mTabLayout;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onClick(View view, int viewId) {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        vpFragmentContainer = findView(R.id.mViewPager);
        mTabLayout = findView(R.id.mTabLayout);
        // The pager is filled only inside this callback, so both views must be looked up before
        // the request is made; if onData is never called, no tabs appear.
        HttpManager.request新闻列表类型(new OnCommomDataCallBack<List<NewType.NewTypeInner.ChannelListBean>>() {
            @Override
            public void onData(List<NewType.NewTypeInner.ChannelListBean> channelListBeans) {
                initFragmentViewPager(channelListBeans);
            }
        });
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();

    }

    private void initFragmentViewPager(List<NewType.NewTypeInner.ChannelListBean> channelListBeans) {
        // Fragments are kept in channel order, because getPageTitle reads the title from
        // channelListBeans at the same position. A recreated view starts the list again.
        fragments.clear();
        for (NewType.NewTypeInner.ChannelListBean item : channelListBeans) {
            fragments.add(NewsFragment.getInstance(item.getChannelId()));
        }

        // Uses this fragment's child fragment manager. Only the visible page reaches RESUMED; the
        // other pages stop at STARTED.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles index channelListBeans directly, so that list must keep the same size and
                // order as fragments or a position can miss or mislabel a page.
                return channelListBeans.get(position).getName();
            }

            // Left empty, so pages that leave the offscreen range are not detached by the adapter
            // and keep their views.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        };

        vpFragmentContainer.setAdapter(fragmentPagerAdapter);
        // Keeps up to four pages on each side of the current one created; with five channels,
        // every page stays created from any position.
        vpFragmentContainer.setOffscreenPageLimit(4);
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds one tab per adapter page from the adapter set above, each labelled through
        // getPageTitle.
        mTabLayout.setupWithViewPager(vpFragmentContainer);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_discovery;
    }

    @Override
    public void onRefresh() {

    }

}

/*
 * Home screen: sets the title bar text and a right-hand button that opens WalletActivity, then
 * backs a ViewPager with two fragments whose tab labels come from TITLES and links the TabLayout
 * to that pager.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;
import cn.rongcloud.im.ui.fragment.shop.MainDiscoveryFragment;
import cn.rongcloud.im.ui.fragment.shop.ShopDiscoveryFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * 首页：“发现”“商城”两个页签，标题栏右侧进入钱包
 */
public class MainActivity extends TitleBaseActivity {

    /**
     * Its length sets the page count, and its order must match getItem: index 0 is the discovery
     * page, any other index the shop page.
     */
    private static final String[] TITLES = {"发现", "商城"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TitleBaseActivity's setContentView places this layout under the title bar, so
        // getTitleBar() only returns the bar after this call.
        setContentView(R.layout.activity_main);
        getTitleBar().setTitle(getString(R.string.app_name));
        getTitleBar().setOnBtnRightClickListener("钱包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, WalletActivity.class));
            }
        });
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the other page stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for that position yet,
                // so new instances are not made on every swipe.
                return position == 0 ? new MainDiscoveryFragment() : new ShopDiscoveryFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}

/*
 * Hosts the shop mall in a WebView, set up in onInitViewModel rather than onInitView. A stored
 * shop URL, if present, gets token and user-id cookies and is loaded at once. A
 * system-configuration request then sets the same cookies for the reported mall URL and reloads
 * only when that URL differs from the stored one. It saves the mall URL and the news and order
 * URLs in the same preference store. Links starting with the custom prefix are handed to the
 * system as view intents, others load inside the WebView, and pull-to-refresh reloads the page.
 */
package cn.rongcloud.im.ui.fragment.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.task.UserTask;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.fragment.BaseFragment;

import io.rong.callkit.util.SPUtils;

import java.util.Map;

public class ShopDiscoveryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WebView rongWebview;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
        rongWebview = findView(R.id.rongWebview);
        mSwipeRefreshLayout = findView(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        WebSettings settings = rongWebview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 图片浏览放大缩小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        rongWebview.setInitialScale(100);
        rongWebview.getSettings().supportMultipleWindows();
        rongWebview.requestFocusFromTouch();
        rongWebview.getSettings().setAllowFileAccess(false);
        rongWebview.getSettings().setJavaScriptEnabled(true);
        rongWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        rongWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true after loading the URL by hand keeps every navigation inside this WebView
        // instead of an external browser.
        rongWebview.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // URLs with this prefix go to doScheme, which sends an ACTION_VIEW intent so
                // another app handles the scheme; if no activity matches, startActivity throws
                // ActivityNotFoundException.
                if (request.getUrl().toString().startsWith("beibeipay")) {
                    doScheme(request.getUrl().toString());
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                super.toString();
            }

        });

        // The stored value is turned into a String with + "". Loading the cached URL here lets the
        // page show before the configuration request answers.
        if (!TextUtils.isEmpty(SPUtils.get(mActivity, "shop", "") + "")) {
            // getCurrentAuth returns null when no token is saved, so the cookie becomes the text
            // "bbtoken=null".
            CookieManager.getInstance().
                    setCookie(SPUtils.get(mActivity, "shop", "") + "", "bbtoken=" + getCurrentAuth());
            CookieManager.getInstance().
                    setCookie(SPUtils.get(mActivity, "shop", "") + "", "bbuid=" + UserTask.getGlobleUserId(mActivity));
            rongWebview.loadUrl(SPUtils.get(mActivity, "shop", "") + "");
        }
        HttpManager.request系统配置(new OnCommomDataCallBack<Map>() {
            @Override
            public void onData(Map map) {
                // Cookies are set for the reported URL on every response, even when no reload
                // follows below.
                CookieManager.getInstance().
                        setCookie(map.get("ShopMallIndexUrl") + "", "bbtoken=" + getCurrentAuth());
                CookieManager.getInstance().
                        setCookie(map.get("ShopMallIndexUrl") + "", "bbuid=" + UserTask.getGlobleUserId(mActivity));
                // Skips a second load when the cached URL already loaded above; on first run the
                // stored default is "", so the reported URL loads and is saved.
                if (!SPUtils.get(mActivity, "shop", "").equals(map.get("ShopMallIndexUrl") + "")) {
                    rongWebview.loadUrl(map.get("ShopMallIndexUrl") + "");
                    SPUtils.put(mActivity, "shop", map.get("ShopMallIndexUrl"));
                }
                if (!SPUtils.get(mActivity, "NewsUrl", "").equals(map.get("NewsUrl") + "")) {
                    SPUtils.put(mActivity, "NewsUrl", map.get("NewsUrl"));
                }
                if (!SPUtils.get(mActivity, "MyOrderUrl", "").equals(map.get("MyOrderUrl") + "")) {
                    SPUtils.put(mActivity, "MyOrderUrl", map.get("MyOrderUrl"));
                }
            }
        });
    }

    private void doScheme(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once rather than when loading ends; reload then fetches the
        // current page again with the cookies already set.
        mSwipeRefreshLayout.setRefreshing(false);
        rongWebview.reload();
    }

    public String getCurrentAuth() {
        // Reads the token saved under "fish_token" in the private preference file of the same
        // name, or null if absent.
        return mActivity.getSharedPreferences("fish_token", Context.MODE_PRIVATE).getString("fish_token", null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_shop;
    }

    @Override
    protected void onClick(View view, int viewId) {

    }
}

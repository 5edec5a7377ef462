/*
 * Web page screen: start() puts the url and title into the intent, onCreate sets the title,
 * enables JavaScript, keeps navigation inside the WebView and loads the url, and a swipe-down
 * reloads the page.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;

/**
 * 网页：在标题下加载 "url"
 */
public class WebViewActivity extends TitleBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView webview;

    /**
     * Both extras are read back in onCreate under the PARAMS_ keys.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAMS_TITLE, title);
        intent.putExtra(PARAMS_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getTitleBar().setTitle(getIntent().getStringExtra(PARAMS_TITLE));

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webview = findViewById(R.id.vb_webview);
        webview.getSettings().setJavaScriptEnabled(true);//允许JavaScript使用
        // 链接在本页内打开
        webview.setWebViewClient(new WebViewClient());
        // Loaded after the client is set, so links followed from the first page stay in this
        // WebView.
        webview.loadUrl(getIntent().getStringExtra(PARAMS_URL));
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of when the page finishes, since no load-finished
        // callback is hooked up.
        mSwipeRefreshLayout.setRefreshing(false);
        // Reloads the page now shown, which may differ from the starting url after in-page
        // navigation.
        webview.reload();
    }
}

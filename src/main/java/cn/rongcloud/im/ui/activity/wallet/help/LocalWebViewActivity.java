/*
 * Renders an HTML string passed in the intent inside a WebView with JavaScript, zoom and
 * fit-to-width layout turned on. start packs a fixed title and the HTML into extras, and initView
 * reads them back, wires swipe-to-refresh and the WebView client, then loads the HTML.
 * MyWebViewClient shows the refresh spinner when a page starts. When a page finishes, it injects a
 * script that shrinks wide images to the page width. Back presses step through the WebView history
 * before the screen closes.
 */
package cn.rongcloud.im.ui.activity.wallet.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.view.SealTitleBar;

import com.velnetor.rylib.util.ToastUtil;

public class LocalWebViewActivity extends TitleBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    private static final String TAG = "WebViewActivity";
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public WebView webview;
    public MyWebViewClient mMyWebViewClient;
    public String redirUrl;
    public String x5SEc;
    public int count;
    public boolean isValat = false;

    /**
     * Any exception while starting the activity, such as an intent too large to deliver, is caught
     * and shown as a toast so the caller does not crash.
     */
    public static void start(Context activity, String mUrl) {
        try {
            Intent intent = new Intent(activity, LocalWebViewActivity.class);
            intent.putExtra(LocalWebViewActivity.PARAMS_TITLE, "帮助中心");
            intent.putExtra(LocalWebViewActivity.PARAMS_URL, mUrl);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "网页过大，无法显示");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        String url = getIntent().getStringExtra(PARAMS_URL);
        getTitleBar().setTitle(title);
        setTitleBarType(SealTitleBar.Type.NORMAL);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webview = (WebView) findViewById(R.id.vb_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The client is kept in a field as well as installed, and its callbacks drive the spinner
        // and the image resizing.
        webview.setWebViewClient(mMyWebViewClient = new MyWebViewClient());
        iniweb(webview);
        try {
            // the "url" extra carries HTML content, not an address
            webview.loadData(url, "text/html; charset=UTF-8", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iniweb(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许JavaScript使用
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen. Single-column layout reflows text to the view width.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

    }

    @Override
    public void onRefresh() {
        // The spinner is switched off here and switched back on by onPageStarted once the reload
        // begins.
        mSwipeRefreshLayout.setRefreshing(false);
        webview.reload();
    }

    public class MyWebViewClient extends WebViewClient {

        ProgressDialog progressDialog;

        MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mSwipeRefreshLayout.setRefreshing(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines ResizeImages in the page, which sets any image wider than the body's client
            // width to that width. For example, an 800px image in a 360px body becomes 360px, and
            // narrower images are left alone. This definition has to be injected before the call
            // below runs it.
            view.loadUrl("javascript:function ResizeImages() {var myimg,oldwidth;" +
                    "var maxwidth = document.body.clientWidth;" + //屏幕宽度
                    "for(i=0;i <document.images.length;i++){" +
                    "myimg = document.images[i];" +
                    "if(myimg.width > maxwidth){" +
                    "oldwidth = myimg.width;" +
                    "myimg.width = maxwidth;" +
                    "}" +
                    "}" +
                    "}");
            //webview加载结束，调用方法进行图片的缩放
            view.loadUrl("javascript:ResizeImages();");
        }

    }

    @Override
    public void onBackPressed() {
        // Steps back through pages reached from the HTML, such as followed links, and finishes
        // only when no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }
}

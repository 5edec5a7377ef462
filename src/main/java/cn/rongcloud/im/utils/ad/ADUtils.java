/*
 * Shows an HTML document in a dialog: the document goes into a new WebView, and that WebView
 * becomes the body of an AlertDialog.
 */
package cn.rongcloud.im.utils.ad;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * 以弹框显示文档(如用户协议)
 */
public class ADUtils {

    /**
     * content 是 HTML 文本
     */
    public static void autoShowAD(FragmentActivity activity, String title, String content) {
        WebView webView = new WebView(activity);
        // With a null base URL, relative links in the HTML have no base to resolve against; the
        // content is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        // Passing a null listener to the positive button means a tap only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton("确定", null)
                .show();
    }
}

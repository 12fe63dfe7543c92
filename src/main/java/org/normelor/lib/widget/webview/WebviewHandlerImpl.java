package org.normelor.lib.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.WebViewActivity;
import com.cysavan.magiclens.fragment.WebViewFragment;

import org.normelor.lib.util.network.NetWorkHelper;
import org.normelor.lib.varyview.VaryViewHelper;

/**
 * Loads pages inside the WebView, shows the loading progress on the progress bar and, when a page
 * fails, the host's error view (its VaryViewHelper back view); a click there loads the page again.
 */
public class WebviewHandlerImpl implements WebviewHandler {

    private static final long serialVersionUID = 1L;

    /* Views and context belong to the page that received the handler; they are not serialized. */
    private transient Context context;
    private transient WebView webView;
    private transient ProgressBar progressBar;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this WebView, not in a browser.
                view.loadUrl(NetWorkHelper.rewriteUrl(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                VaryViewHelper helper = getVaryViewHelper();
                if (helper != null) {
                    helper.showBackView();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(NetWorkHelper.rewriteUrl(url));
    }

    /**
     * Click on the error view: hides it and loads the failed page again.
     */
    @Override
    public void onClick(View v) {
        VaryViewHelper helper = getVaryViewHelper();
        if (helper != null) {
            helper.restore();
        }
        webView.reload();
    }

    /**
     * The error view helper of the page showing the WebView; null where the page has none.
     */
    private VaryViewHelper getVaryViewHelper() {
        if (context instanceof WebViewActivity) {
            return ((WebViewActivity) context).mVaryViewHelper;
        }
        if (context instanceof MainFragmentActivity) {
            return WebViewFragment.newInstance((MainFragmentActivity) context).mVaryViewHelper;
        }
        return null;
    }
}

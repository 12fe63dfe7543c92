package org.normelor.lib.widget.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.Serializable;

/**
 * Drives a page's WebView and progress bar. Passed to the page as a Serializable extra; the page
 * also uses it as the click listener of its error view.
 */
public interface WebviewHandler extends Serializable, View.OnClickListener {

    void setContext(Context context);

    void setWebView(WebView webView);

    void setProgressBar(ProgressBar progressBar);

    void loadUrl(String url);
}

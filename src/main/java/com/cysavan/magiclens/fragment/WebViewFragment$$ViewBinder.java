/*
 * Connects WebViewFragment to its inflated views. bind looks up the progress bar, WebView and back
 * button by id and throws if any is absent. It casts each view into the matching field and sends
 * back-button taps to clickEvent through a debouncing listener. unbind clears the three fields so
 * the fragment holds no view references afterwards.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class WebViewFragment$$ViewBinder<T extends com.cysavan.magiclens.fragment.WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickEvent'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // This debounce runs ahead of clickEvent's own AppUtil.isFastClick check, so a tap has to pass
    // both before anything happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.progress = null;
    target.webView = null;
    target.btnBack = null;
  }
}

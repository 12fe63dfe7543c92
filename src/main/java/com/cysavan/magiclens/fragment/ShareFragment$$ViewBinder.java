/*
 * Connects ShareFragment's layout: bind looks up the three share buttons, the header image and an
 * inner container by id in source, and stores all but the container on the target. Every view
 * except the header image gets a debouncing listener that calls clickEvent, and unbind clears the
 * four stored fields.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share_wechat, "field 'btnShareWechat' and method 'clickEvent'");
    target.btnShareWechat = finder.castView(view, R.id.btn_share_wechat, "field 'btnShareWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_moments, "field 'btnShareMoments' and method 'clickEvent'");
    target.btnShareMoments = finder.castView(view, R.id.btn_share_moments, "field 'btnShareMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_weibo, "field 'btnShareWeibo' and method 'clickEvent'");
    target.btnShareWeibo = finder.castView(view, R.id.btn_share_weibo, "field 'btnShareWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.ivShareHeader = finder.castView(finder.findRequiredView(source, R.id.iv_share_bg_header, "field 'ivShareHeader'"), R.id.iv_share_bg_header, "field 'ivShareHeader'");
    // Only the click handler is wanted for rl_inner_container, so the view is looked up but kept
    // in no field; clickEvent treats a tap here as confirming the fragment's action.
    view = finder.findRequiredView(source, R.id.rl_inner_container, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind set; rl_inner_container has no field to clear.
   */
  @Override public void unbind(T target) {
    target.btnShareWechat = null;
    target.btnShareMoments = null;
    target.btnShareWeibo = null;
    target.ivShareHeader = null;
  }
}

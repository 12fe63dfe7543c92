/*
 * Binds ScanImageFragment's views for ButterKnife. bind looks up each required view in source,
 * casts it into the matching target field, and gives five of them a click listener that forwards
 * to target.clickEvent; unbind clears the same seven fields. bind must run after the fragment's
 * view exists and before any bound field is read.
 */
package com.cysavan.magiclens.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class ScanImageFragment$$ViewBinder<T extends com.cysavan.magiclens.fragment.ScanImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and this text names the field
    // and method in that error, so a layout without the id fails at bind time rather than at first
    // use.
    view = finder.findRequiredView(source, R.id.ll_inner_container, "field 'llInnerContainer' and method 'clickEvent'");
    target.llInnerContainer = finder.castView(view, R.id.ll_inner_container, "field 'llInnerContainer'");
    // The debouncing listener drops a click that arrives before it has re-enabled itself, so a
    // double tap reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The indicator row and the pager are bound as fields only and get no click listener.
    view = finder.findRequiredView(source, R.id.ll_indicator_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_indicator_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.vp_scan_img, "field 'vpScanImg'");
    target.vpScanImg = finder.castView(view, R.id.vp_scan_img, "field 'vpScanImg'");
    view = finder.findRequiredView(source, R.id.btn_share_weibo, "field 'btnShareWeibo' and method 'clickEvent'");
    target.btnShareWeibo = finder.castView(view, R.id.btn_share_weibo, "field 'btnShareWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickEvent'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_moments, "field 'btnShareMoments' and method 'clickEvent'");
    target.btnShareMoments = finder.castView(view, R.id.btn_share_moments, "field 'btnShareMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_wechat, "field 'btnShareWechat' and method 'clickEvent'");
    target.btnShareWechat = finder.castView(view, R.id.btn_share_wechat, "field 'btnShareWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment let go of its views; reading any of them after
    // unbind gives null.
    target.llInnerContainer = null;
    target.llContainer = null;
    target.vpScanImg = null;
    target.btnShareWeibo = null;
    target.btnClose = null;
    target.btnShareMoments = null;
    target.btnShareWechat = null;
  }
}

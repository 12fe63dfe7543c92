/*
 * Connects ShakeFragment's layout to its fields and click handler: bind finds each view by id in
 * the given source, casts it to the field's type and stores it on the target, and unbind later
 * clears the same seven fields. Four of the views also send clicks to clickEvent through a
 * debouncing listener, so bind must run after the layout is inflated and before the fragment reads
 * any of these fields.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class ShakeFragment$$ViewBinder<T extends ShakeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.rl_clickable_block, "field 'rlClickableBlock' and method 'clickEvent'");
    target.rlClickableBlock = finder.castView(view, R.id.rl_clickable_block, "field 'rlClickableBlock'");
    // ShakeFragment.onTouch returns false for this view, so its press-scale effect runs first and
    // this click still arrives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.ivScanImg = finder.castView(finder.findRequiredView(source, R.id.iv_scan_image, "field 'ivScanImg'"), R.id.iv_scan_image, "field 'ivScanImg'");
    target.llBlock = finder.castView(finder.findRequiredView(source, R.id.ll_top_block, "field 'llBlock'"), R.id.ll_top_block, "field 'llBlock'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_arcase_name, "field 'tvName'"), R.id.tv_arcase_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'clickEvent'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clickable_bottom, "field 'btnArrow' and method 'clickEvent'");
    target.btnArrow = finder.castView(view, R.id.btn_clickable_bottom, "field 'btnArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // clickEvent has no case for rl_container, so a tap here is taken by the listener but triggers
    // no action.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer' and method 'clickEvent'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Drops the view references so the target keeps none after unbinding.
   */
  @Override public void unbind(T target) {
    target.rlClickableBlock = null;
    target.ivScanImg = null;
    target.llBlock = null;
    target.tvName = null;
    target.btnClose = null;
    target.btnArrow = null;
    target.rlContainer = null;
  }
}

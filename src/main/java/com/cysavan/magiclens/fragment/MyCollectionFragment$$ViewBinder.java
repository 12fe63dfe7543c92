/*
 * Looks up the fragment's title, loading area, back icon and back area in the source view, stores
 * them in the fragment's fields, and wires the back area to clickEvent. unbind nulls the same four
 * fields. bind must run before the fragment reads any of them.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class MyCollectionFragment$$ViewBinder<T extends MyCollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_main_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_loading_icon, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading_icon, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn'");
    target.ivBackBtn = finder.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'");
    // findRequiredView fails with this description when the id is missing. It names the field and
    // the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.ll_back_btn, "field 'llBackBtn' and method 'clickEvent'");
    target.llBackBtn = finder.castView(view, R.id.ll_back_btn, "field 'llBackBtn'");
    // The debouncing listener drops a click that comes too soon after another, then passes the
    // clicked view to clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.llLoading = null;
    target.ivBackBtn = null;
    target.llBackBtn = null;
  }
}

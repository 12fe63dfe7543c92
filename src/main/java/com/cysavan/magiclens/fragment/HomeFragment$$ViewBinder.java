/*
 * Connects HomeFragment's annotated view fields and its clickEvent handler to the inflated layout.
 * bind looks up each view by id from the source through ButterKnife's Finder, casts it into the
 * matching field, and for four of the views installs a click listener that forwards to
 * target.clickEvent. unbind clears the same seven fields so the fragment no longer holds the
 * views.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class HomeFragment$$ViewBinder<T extends com.cysavan.magiclens.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, so every id here must exist
    // in the layout the fragment binds against; the string only names the field and method for
    // that error.
    view = finder.findRequiredView(source, R.id.iv_scan_anim, "field 'ivScanAnim' and method 'clickEvent'");
    target.ivScanAnim = finder.castView(view, R.id.iv_scan_anim, "field 'ivScanAnim'");
    // ButterKnife's debouncing listener sits in front of clickEvent, which then does its own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_show_banner, "field 'ivShowBanner' and method 'clickEvent'");
    target.ivShowBanner = finder.castView(view, R.id.iv_show_banner, "field 'ivShowBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // This view and the two at the end get no listener; they are only image targets filled by the
    // fragment.
    target.ivShowStaggeredItem = finder.castView(finder.findRequiredView(source, R.id.iv_show_staggered_item, "field 'ivShowStaggeredItem'"), R.id.iv_show_staggered_item, "field 'ivShowStaggeredItem'");
    view = finder.findRequiredView(source, R.id.clickable_block, "field 'blockShowStaggeredItem' and method 'clickEvent'");
    // Stored as a plain View without castView because the field is declared as View.
    target.blockShowStaggeredItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_show_drawer, "field 'ivShowDrawer' and method 'clickEvent'");
    target.ivShowDrawer = finder.castView(view, R.id.iv_show_drawer, "field 'ivShowDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ivClickHere = finder.castView(finder.findRequiredView(source, R.id.iv_i_want_you_to_click_here, "field 'ivClickHere'"), R.id.iv_i_want_you_to_click_here, "field 'ivClickHere'");
    target.ivShowDrawerImg = finder.castView(finder.findRequiredView(source, R.id.iv_show_drawer_img, "field 'ivShowDrawerImg'"), R.id.iv_show_drawer_img, "field 'ivShowDrawerImg'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the seven fields set in bind; the banner field is looked up by the fragment
    // itself and is not touched here.
    target.ivScanAnim = null;
    target.ivShowBanner = null;
    target.ivShowStaggeredItem = null;
    target.blockShowStaggeredItem = null;
    target.ivShowDrawer = null;
    target.ivClickHere = null;
    target.ivShowDrawerImg = null;
  }
}

/*
 * Binds the settings screen's views to fields of the target fragment and sends their clicks to its
 * single clickEvent handler. bind looks up each required view by id inside source and casts it
 * into the matching field. For five of the ids it also attaches a debouncing click listener.
 * unbind later clears the fields. The field names and listener ids match the @Bind and @OnClick
 * annotations on the fragment.
 */
package com.cysavan.magiclens.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The view variable is reused for each lookup. Each description string is what the finder
   * reports if that id is absent from source.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'clickEvent'");
    target.rlVersion = finder.<RelativeLayout>castView(view, R.id.rl_version, "field 'rlVersion'");
    // All listeners call the same clickEvent, which tells the views apart by id, and the
    // debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'clickEvent'");
    target.rlModifyPassword = finder.<RelativeLayout>castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'clickEvent'");
    target.rlClearCache = finder.<RelativeLayout>castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_out, "field 'signOut' and method 'clickEvent'");
    target.signOut = finder.<Button>castView(view, R.id.btn_sign_out, "field 'signOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The back icon is only cast into a field and gets no listener, while btn_back below gets only
    // a listener and no field.
    target.ivBackBtn = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn'"), R.id.iv_back_btn, "field 'ivBackBtn'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'clickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners set in bind stay on the views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.rlVersion = null;
    target.rlModifyPassword = null;
    target.rlClearCache = null;
    target.signOut = null;
    target.ivBackBtn = null;
  }
}

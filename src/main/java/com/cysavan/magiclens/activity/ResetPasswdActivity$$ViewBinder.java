/*
 * Binds only the title TextView of ResetPasswdActivity by id; the activity finds its other views
 * itself, and unbind clears that single field.
 */
package com.cysavan.magiclens.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cysavan.magiclens.R;

public class ResetPasswdActivity$$ViewBinder<T extends com.cysavan.magiclens.activity.ResetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_main_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}

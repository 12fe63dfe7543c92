/*
 * Connects LoginActivity's annotated fields and click handler to its inflated layout. bind looks
 * up each of the ten views by resource ID through the finder, casts it to the field's type and
 * stores it on the target. For the four clickable views it also installs a debouncing listener
 * that forwards to clickEvent. unbind reverses only the field assignments, setting all ten back to
 * null.
 */
package com.cysavan.magiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and the description string names the field, and the method where
   * there is one, so a missing view can be reported by name. holder is stored as a plain View, so
   * it needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPasswd'");
    target.etPasswd = finder.castView(view, R.id.et_pwd, "field 'etPasswd'");
    view = finder.findRequiredView(source, R.id.iv_text, "field 'ivText'");
    target.ivText = finder.castView(view, R.id.iv_text, "field 'ivText'");
    view = finder.findRequiredView(source, R.id.place_holder, "field 'holder'");
    target.holder = view;
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'clickEvent'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    // All four listeners call the same clickEvent, which tells the views apart by ID; the
    // debouncing wrapper drops a click that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone_no, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_phone_no, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.ll_left_cancel, "field 'llLeftCancel' and method 'clickEvent'");
    target.llLeftCancel = finder.castView(view, R.id.ll_left_cancel, "field 'llLeftCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'clickEvent'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'clickEvent'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etPasswd = null;
    target.ivText = null;
    target.holder = null;
    target.tvForgetPwd = null;
    target.etMobile = null;
    target.ivIcon = null;
    target.llLeftCancel = null;
    target.rootLayout = null;
    target.btnRegister = null;
    target.btnLogin = null;
  }
}

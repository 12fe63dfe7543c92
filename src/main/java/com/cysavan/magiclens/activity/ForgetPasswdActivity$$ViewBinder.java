/*
 * Butter Knife binder that connects ForgetPasswdActivity's annotated fields and handlers to its
 * layout. bind looks up each required view in the source, casts it into the matching field and
 * attaches listeners: debounced click listeners route the back button, get-code text and next
 * button to clickEvent, and text watchers forward each edit of the phone and code fields to their
 * change handlers. unbind clears the six fields so the activity no longer refers to the views.
 */
package com.cysavan.magiclens.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class ForgetPasswdActivity$$ViewBinder<T extends ForgetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each findRequiredView call names the field and method, so a view missing
   * from the layout fails with a message saying which binding needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'clickEvent'");
    target.ivBackBtn = finder.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'");
    // Butter Knife's debouncing listener turns rapid repeated taps into a single clickEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'clickEvent'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'phoneNumberChangedEvent'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards the new text; the before and after hooks are left empty, so
      // the handler sees the full current contents after each edit.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.phoneNumberChangedEvent(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'clickEvent'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The code field gets the same watcher pattern, feeding verifyCodeChangedEvent.
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode' and method 'verifyCodeChangedEvent'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.verifyCodeChangedEvent(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The title is bound as a field only, with no listener.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_main_title, "field 'tvTitle'");
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached to
   * them.
   */
  @Override public void unbind(T target) {
    target.ivBackBtn = null;
    target.tvGetCode = null;
    target.etPhoneNumber = null;
    target.btnNext = null;
    target.etVerifyCode = null;
    target.tvTitle = null;
  }
}

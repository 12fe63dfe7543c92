/*
 * Connects the verification screen's views to its fields and forwards typing in the code field to
 * the activity. `bind` looks up the title label and the code field by resource id and assigns them
 * to the target's fields. It then attaches a TextWatcher whose `onTextChanged` passes the current
 * text to `textChangedEvent`. `unbind` clears both fields.
 */
package com.cysavan.magiclens.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysavan.magiclens.R;

public class VerifyActivity$$ViewBinder<T extends VerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_main_title, "field 'tvTitle'");
    // The description string names both the field and the method because this one view feeds the
    // field and the text-change handler.
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode' and method 'textChangedEvent'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only `onTextChanged` forwards anything; the before and after callbacks are left empty.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChangedEvent(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Clearing the fields stops the activity from keeping the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etVerifyCode = null;
  }
}

/*
 * Wires RegisterActivity's views and listeners once its layout exists. bind looks up five required
 * views by id and casts each into the matching activity field. It then attaches listeners that
 * forward events to the activity. Both the next button and the back icon send clicks to next,
 * which tells them apart by view id. Phone-number text changes go to phoneNumberChangedEvent.
 * unbind only clears the fields.
 */
package com.cysavan.magiclens.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class RegisterActivity$$ViewBinder<T extends com.cysavan.magiclens.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout, so every id used here must exist there.
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_main_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // debounced, so a quick double tap does not run next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.next(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'next'");
    target.ivBackBtn = finder.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.next(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPasswd'");
    target.etPasswd = finder.castView(view, R.id.et_password, "field 'etPasswd'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'phoneNumberChangedEvent'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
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
  }

  /**
   * Listeners added in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnNext = null;
    target.ivBackBtn = null;
    target.etPasswd = null;
    target.etPhoneNumber = null;
  }
}

/*
 * Wires SettingActivity's bound fields and tap handling. bind looks up each required view in
 * source, casts it into the matching field of target, and attaches a debouncing listener that
 * passes every tap to target.clickEvent, which then branches on the view id. unbind clears the
 * same fields again. The description strings name the field and method in the error ButterKnife
 * raises when a required view is missing from the layout.
 */
package com.cysavan.magiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cysavan.magiclens.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.wvUpdating = finder.castView(finder.findRequiredView(source, R.id.wv_updating, "field 'wvUpdating'"),
				R.id.wv_updating, "field 'wvUpdating'");
		View view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'clickEvent'");
		target.rlModifyPassword = finder.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'");
		// ButterKnife's debouncing listener ignores a second tap that arrives before the first has
		// been handled, so a quick double tap reaches clickEvent once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickEvent(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'clickEvent'");
		target.rlVersion = finder.castView(view, R.id.rl_version, "field 'rlVersion'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickEvent(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'clickEvent'");
		target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickEvent(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_sign_out, "field 'signOut' and method 'clickEvent'");
		target.signOut = finder.castView(view, R.id.btn_sign_out, "field 'signOut'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickEvent(v);
			}
		});
		// The back button gets only a click handler and no field, so unbind has nothing to clear
		// for it.
		view = finder.findRequiredView(source, R.id.btn_back, "method 'clickEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickEvent(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields assigned in bind are nulled; the listeners stay attached to the views.
		target.wvUpdating = null;
		target.rlModifyPassword = null;
		target.rlVersion = null;
		target.rlClearCache = null;
		target.signOut = null;
	}
}

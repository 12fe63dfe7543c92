/*
 * Switches a screen between its data view and back, loading and empty overlays, delegating the
 * swap to an OverlapViewHelper built around the data view. The setters, usually called from
 * Builder.build, store each overlay and wire its buttons; showBackView, showLoadingView and
 * restore then swap views and keep the ProgressWheel spinning only while the loading view is up.
 */
package org.normelor.lib.varyview;

import android.view.View;

import com.cysavan.magiclens.R;

import org.normelor.lib.widget.ProgressWheel;

public class VaryViewHelper {
	public OverlapViewHelper overlapHelper;

	public View emptyView;
	public View loadingView;
	public View backView;
	public ProgressWheel progressWheel;

	public VaryViewHelper(View dataView) {
		this(new OverlapViewHelper(dataView));
	}

	public VaryViewHelper(OverlapViewHelper helper) {
		this.overlapHelper = helper;
	}

	public void setEmptyView(View emptyView, View.OnClickListener listener) {
		this.emptyView = emptyView;
		// A clickable overlay consumes touches, so taps do not reach views beneath it; the same is
		// done for the back and loading views.
		this.emptyView.setClickable(true);
		View btn_retry = this.emptyView
				.findViewById(R.id.btn_vv_empty_action);
		// The retry button is optional; a layout without it keeps no listener.
		if (null != btn_retry) {
			btn_retry.setOnClickListener(listener);
		}
	}
	public void setBackView(View backView, View.OnClickListener listener) {
		this.backView = backView;
		this.backView.setClickable(true);
		View btn_back = this.backView
				.findViewById(R.id.btn_back);
		// The same listener serves the back button, the container and the refresh button; any may
		// be missing.
		if (null != btn_back) {
			btn_back.setOnClickListener(listener);
		}
		View rl_container = this.backView
				.findViewById(R.id.rl_container);
		if (null != rl_container) {
			rl_container.setOnClickListener(listener);
		}
		View btn_refresh = this.backView
				.findViewById(R.id.vv_error_refresh);
		if (null != btn_refresh) {
			btn_refresh.setOnClickListener(listener);
		}
	}

	public void setLoadingView(View view) {
		loadingView = view;
		loadingView.setClickable(true);
		// Stays null if the layout has no vv_loading_progress; starting and stopping then do
		// nothing.
		progressWheel = (ProgressWheel) loadingView
				.findViewById(R.id.vv_loading_progress);
	}


	/** 展示返回布局 */
	public void showBackView() {
		overlapHelper.showCaseLayout(backView);
		stopLoading();
	}

	/** 展示Loading */
	public void showLoadingView() {
		overlapHelper.showCaseLayout(loadingView);
		startLoading();
	}

	/** 恢复原始状态 */
	public void restore() {
		overlapHelper.restoreLayout();
		stopLoading();
	}

	/**
	 * Both guards avoid repeat calls to the wheel and cover a loading view without one.
	 */
	private void stopLoading() {
		if (progressWheel != null && progressWheel.isSpinning()) {
			progressWheel.stopSpinning();
		}
	}

	private void startLoading() {
		if (progressWheel != null && !progressWheel.isSpinning()) {
			progressWheel.spin();
		}
	}

	public static class Builder {
		private View backView;
		private View loadingView;
		private View emptyView;
		private View rootView;
		private View.OnClickListener backListener;
		private View.OnClickListener emptyListener;

		public Builder() {
		}

		public Builder setBackView(View backView) {
			this.backView = backView;
			return this;
		}

		public Builder setLoadingView(View loadingView) {
			this.loadingView = loadingView;
			return this;
		}

		public Builder setEmptyView(View emptyView) {
			this.emptyView = emptyView;
			return this;
		}

		public Builder setRootView(View rootView) {
			this.rootView = rootView;
			return this;
		}

		public Builder setBackListener(View.OnClickListener backListener) {
			this.backListener = backListener;
			return this;
		}

		public Builder setEmptyListener(View.OnClickListener emptyListener) {
			this.emptyListener = emptyListener;
			return this;
		}

		public VaryViewHelper build() {
			// rootView is the data view; each overlay is set only when given, and a listener left
			// unset is handed on as null.
			VaryViewHelper helper = new VaryViewHelper(rootView);
			if (emptyView != null) {
				helper.setEmptyView(emptyView, emptyListener);
			}
			if (backView != null) {
				helper.setBackView(backView, backListener);
			}
			if (loadingView != null) {
				helper.setLoadingView(loadingView);
			}
			return helper;
		}
	}
}

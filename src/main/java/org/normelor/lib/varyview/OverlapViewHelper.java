package org.normelor.lib.varyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a case view (loading, empty, error) over the data view, which must be a ViewGroup: the
 * case view is added as its top child filling it, and removed again on restore.
 */
public class OverlapViewHelper implements ICaseViewHelper {
	private View dataView;
	private View caseView;

	public OverlapViewHelper(View dataView) {
		this.dataView = dataView;
	}

	@Override
	public void showCaseLayout(int layoutId) {
		showCaseLayout(inflate(layoutId));
	}

	@Override
	public void showCaseLayout(View view) {
		if (caseView == view) {
			return;
		}
		restoreLayout();
		caseView = view;
		((ViewGroup) dataView).addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void restoreLayout() {
		if (caseView != null) {
			((ViewGroup) dataView).removeView(caseView);
			caseView = null;
		}
	}

	@Override
	public View getDataView() {
		return dataView;
	}

	@Override
	public View getCurrentView() {
		return caseView != null ? caseView : dataView;
	}

	@Override
	public Context getContext() {
		return dataView.getContext();
	}

	@Override
	public View inflate(int layoutId) {
		return LayoutInflater.from(getContext()).inflate(layoutId, null);
	}
}

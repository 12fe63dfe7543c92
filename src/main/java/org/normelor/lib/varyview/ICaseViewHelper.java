/*
 * Contract for swapping a data view for another layout or view and restoring it, with access to
 * the original and current views, the context and inflation.
 */
package org.normelor.lib.varyview;

import android.content.Context;
import android.view.View;

public interface ICaseViewHelper {
	/**
	 * 任意切换
	 * 
	 * @param layoutId
	 */
	void showCaseLayout(int layoutId);

	/**
	 * 任意切换
	 * 
	 * @param view
	 */
	void showCaseLayout(View view);

	void restoreLayout();

	View getDataView();

	View getCurrentView();

	Context getContext();

	View inflate(int layoutId);
}

/*
 * Supplies the sliding menu layout; its only other work is in initValue, which needs the fragment
 * attached because getActivity() must not return null there.
 */
package com.cysavan.magiclens.fragment;

import com.cysavan.magiclens.R;

import org.normelor.lib.base.BaseFragment;

public class SlidingMenuFragment extends BaseFragment {

	@Override
	public int contentView() {
		return R.layout.fragment_sliding_menu;
	}

	@Override
	public void findViewsById() {

	}

	@Override
	public void initValue() {
		// Hide the navigation bar in sticky immersive mode
		getActivity().getWindow().getDecorView().setSystemUiVisibility(
				android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public void initListener() {

	}
	@Override
	protected void showUnity() {
		
	}
}

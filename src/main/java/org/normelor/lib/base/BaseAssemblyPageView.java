/*
 * Adds a presenter and paging flags to AssemblyPageView. Its setResource override runs from the
 * base constructor. It sets the loading, network-error and empty texts and drawables, and makes
 * the retry button switch back to the loading view. It then creates the presenter through the
 * subclass's createPresenter and hands it this view.
 */
package org.normelor.lib.base;

import android.app.Fragment;
import android.util.Log;
import android.view.View;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.adapter.StaggeredAdapter;
import com.cysavan.magiclens.presenter.SubItemPagePresenter;

/**
 * Tab.
 */
public abstract class BaseAssemblyPageView<V, T extends SubItemPagePresenter<V>> extends AssemblyPageView {
	protected T mPresenter;
	public boolean isReflash = false;
	protected StaggeredAdapter staggeredAdapter;
	/**
	 * Explicit field initializers run after the base constructor, so anything set here during
	 * setResource would be reset to false.
	 */
	private boolean hasLoad = false;
	public BaseAssemblyPageView(Fragment fragment, View contentView) {
		super(fragment, contentView);
	}

	@Override
	public void setResource() {
		setLoadMessage(context.getResources().getString(R.string.is_loading_data));
		setRefreshDrawable(R.drawable.iv_without_network);
		setTextColor(context.getResources().getColor(R.color.net_error_text));
		setRefreshMessage(context.getResources().getString(R.string.lose_network));
		setRefreshDrawable2(R.drawable.slt_bg_complete);
		setRefreshDrawable2_Text("重新加载");
		
		setEmptyDrawable(R.drawable.icon_none);
		
		setTabOnReFlashListener(new TabOnReFlashListener() {

			@Override
			public void onReflash() {
				showLoadView();
				Log.d("ShoppingWaitingUnitView",
						"lifestle-------------------r8-----------------------");
			}
		});
		
		// createPresenter() runs before any subclass field initializer, so implementations cannot
		// rely on their own fields yet.
		mPresenter = createPresenter();
		// The cast is unchecked, so a subclass must itself be a V; otherwise the error shows up
		// only where the presenter uses the view.
		mPresenter.setView((V) BaseAssemblyPageView.this);
	}

	public boolean isHasLoad() {
		return hasLoad;
	}

	public void setHasLoad(boolean hasLoad) {
		this.hasLoad = hasLoad;
	}

	public boolean isReflash() {
		return isReflash;
	}

	public void setReflash(boolean isReflash) {
		this.isReflash = isReflash;
	}

	public StaggeredAdapter getStaggeredAdapter() {
		return staggeredAdapter;
	}

	
	public void setStaggeredAdapter(StaggeredAdapter staggeredAdapter) {
		this.staggeredAdapter = staggeredAdapter;
	}

	/**
	 * Presenter工厂
	 */
	protected abstract T createPresenter();
}

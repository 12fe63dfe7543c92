package com.cysavan.magiclens.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import java.util.List;

/**
 * Pager over the channel pages of the staggered screen. views and channels share indexes, and
 * each page's title (shown by the tab indicator) is its channel's name.
 */
public class SubItemPagerAdapter extends PagerAdapter {

	private List<View> views;
	private List<ChannelModel> channels;

	public SubItemPagerAdapter(Activity activity, List<View> views, List<ChannelModel> channels) {
		this.views = views;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channels.get(position).getName();
	}
}

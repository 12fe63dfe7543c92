/*
 * Supplies ready-made page views to a ViewPager and, as each page is attached, uses Glide to load
 * the URL at the same index into that page's ImageView, with loading scoped to the given fragment.
 * The view list and URL list are matched by index, so the URL list needs at least as many entries
 * as there are views. When page 0's image finishes loading, its drawable is kept and a flag is
 * raised, so callers can read both through the getters afterwards.
 */
package com.cysavan.magiclens.adapter;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysavan.magiclens.R;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter{

	private List<View> mViewList;
	private Context mContext;
	private Fragment fragment;
	private List<String> urls;
	private boolean canBeShared;
	private Drawable drawable;
	
	
	public ImageViewPagerAdapter(Fragment fragment,List<View> mViewList,List<String> urls) {
		this.fragment = fragment;
		this.mViewList = mViewList;
		this.urls = urls;
	}
	
	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own view, so an identity check matches the object returned by
		// instantiateItem.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list and is added again when the page comes
		// back.
		container.removeView(mViewList.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		// Both callbacks return false, so Glide still handles the result itself and the image
		// still reaches the ImageView.
		Glide.with(fragment).load(urls.get(position)).centerCrop().crossFade().listener(new RequestListener() {
			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				return false;
			}
			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
					boolean isFirstResource) {
				// only the first page's image is kept for sharing
				if(position == 0){
					// The resource is cast to GlideDrawable, so this listener assumes the request
					// yields drawables.
					drawable = ((GlideDrawable)resource).getCurrent();
					canBeShared = true;
				}
				return false;
			}
		}).into((ImageView)mViewList.get(position).findViewById(R.id.iv_vp_item));
		return mViewList.get(position);
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * Stays false until page 0's image has loaded, unless a caller sets it directly.
	 */
	public boolean isCanBeShared() {
		return canBeShared;
	}

	public void setCanBeShared(boolean canBeShared) {
		this.canBeShared = canBeShared;
	}

}

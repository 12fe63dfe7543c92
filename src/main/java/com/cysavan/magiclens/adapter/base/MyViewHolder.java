/*
 * Inflates a row layout once and caches its child views by id, so adapters can fetch children
 * without repeated tree searches. The holder stores itself as the root view's tag, which is how
 * obtain finds it again for a recycled view.
 */
package com.cysavan.magiclens.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyViewHolder {

	private final SparseArray<View> views;
	private View rootView;
	
	private MyViewHolder(Context context, int layoutId,ViewGroup parent,int position) {
		this.views = new SparseArray<View>();
		rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		rootView.setTag(this);
	}
	
	/**
	 * A recycled convertView must have been made by this class, since its tag is cast to
	 * MyViewHolder; in that case layoutId, parent and position are not used.
	 */
	public static MyViewHolder obtain(Context context,View convertView,int layoutId,ViewGroup parent,int position){
		MyViewHolder holder;
		if (convertView == null) {
			holder = new MyViewHolder(context, layoutId, parent, position);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		return holder;
	}
	
	@SuppressWarnings(value={"unchecked"})
	public <T extends View> T findCachedView(int viewId) {
		// A null result is cached too, but get then returns null again, so a missing id is
		// searched for on every call.
		View view = views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
	
	public View getRootView() {
		return rootView;
	}
}

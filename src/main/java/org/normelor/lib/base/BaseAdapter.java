package org.normelor.lib.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;

/**
 * AndAdapter over a list of items, one row layout (resId) per item. Each row keeps its view holder
 * in its tag, so a recycled row is bound by the holder made for it.
 */
public abstract class BaseAdapter<T> extends AndAdapter<T> {
	protected AndQuery aq;
	protected List<T> objects = new ArrayList<>();
	private int resId;

	public BaseAdapter(Activity activity, int resId) {
		this.resId = resId;
		aq = new AndQuery(activity);
	}

	/**
	 * Makes the holder that binds one row.
	 */
	protected abstract IViewHolder<T> createViewHolder();

	public void setItems(List<T> items) {
		// A fresh list, so later changes to the caller's list do not reach the adapter.
		objects = new ArrayList<>();
		addItems(items);
	}

	public void addItems(List<T> items) {
		if (items != null) {
			objects.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IViewHolder<T> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
			holder = createViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (IViewHolder<T>) convertView.getTag();
		}
		holder.bindData(getItem(position), position, aq.recycle(convertView));
		return convertView;
	}
}

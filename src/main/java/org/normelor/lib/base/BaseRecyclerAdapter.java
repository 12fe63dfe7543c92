/*
 * RecyclerView adapter over a list of items that inflates one layout for every row. It hands each
 * row to createViewHolder together with an AndQuery for the row's view, the item and its position.
 * Every add or delete changes the list and then calls notifyDataSetChanged, so all rows rebind.
 */
package org.normelor.lib.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	protected AndQuery aq;
	protected List<T> objects;
	private int resId;

	/**
	 * A null list becomes an empty one; otherwise the caller's list is used directly, so adds and
	 * deletes change it too until setItems replaces it.
	 */
	public BaseRecyclerAdapter(Activity activity, List<T> list, int resId) {
		if (list == null) {
			objects = new ArrayList<>();
		} else {
			objects = list;
		}
		this.resId = resId;
		aq = new AndQuery(activity);
	}



	/**
	 * Ids are positions, so an item's id changes when items before it are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getItem(int position) {
		return objects.get(position);
	}

	public int getItemIndex(T item) {
		return objects.indexOf(item);
	}


	public void addItem(T item) {
		if (item != null) {
			objects.add(item);
			notifyDataSetChanged();
		}
	}

	public void addItems(List<T> items) {
		if (items != null) {
			objects.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void addItems(T... items) {
		addItems(Arrays.asList(items));
	}

	/**
	 * Starts a fresh list before adding, detaching the adapter from any list passed earlier; with
	 * null, the list is emptied without a notify.
	 */
	public void setItems(List<T> items) {
		objects = new ArrayList<>();
		addItems(items);
	}

	public void setItems(T... items) {
		objects = new ArrayList<>();
		addItems(items);
	}

	public List<T> getItems() {
		return objects;
	}

	public void deleteItem(T item) {
		if(objects.indexOf(item)!=-1)objects.remove(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Throws for an index outside the list, as List.remove does.
	 */
	public void deleteItem(int location) {
		objects.remove(location);
		notifyDataSetChanged();
	}

	public void deleteItems(List<T> items) {
		objects.removeAll(items);
		notifyDataSetChanged();
	}

	public void deleteAllItems() {
		objects.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Leaves objects null, so later calls such as getItemCount fail; call it only when the adapter
	 * is no longer used.
	 */
	public void release() {
		if(objects != null) {
			objects.clear();
		}
		objects = null;
	}


	/**
	 * Hook for subclasses to fill a row; empty here.
	 */
	public void createViewHolder(final AndQuery aq, final T data, final int index) {

	}

	@Override
	public int getItemCount() {
		return objects.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the list, unattached, so the item layout's root keeps its layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
		return new IViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		
		// Marking the holder not recyclable keeps RecyclerView from putting it back in its pool
		// for reuse.
		viewHolder.setIsRecyclable(false);
		AndQuery aqSpecial = aq.recycle(viewHolder.itemView);
		createViewHolder(aqSpecial, getItem(position), position);
	}

	private class IViewHolder extends RecyclerView.ViewHolder {
		
		public IViewHolder(View itemView) {
			super(itemView);
		}
		
	}

}

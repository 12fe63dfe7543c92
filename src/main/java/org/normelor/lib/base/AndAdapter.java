package org.normelor.lib.base;

import org.normelor.lib.aquery.AndQuery;

/**
 * List adapter whose rows are filled by view holders working through an AndQuery on the row view.
 */
public abstract class AndAdapter<T> extends android.widget.BaseAdapter {

	public interface IViewHolder<T> {
		/**
		 * Fills the row for item; aq works on the row view.
		 */
		void bindData(T item, int position, AndQuery aq);
	}

	public static abstract class ViewHolder<T> implements IViewHolder<T> {

		public ViewHolder() {
		}

		@Override
		public abstract void bindData(T item, int position, AndQuery aq);
	}
}

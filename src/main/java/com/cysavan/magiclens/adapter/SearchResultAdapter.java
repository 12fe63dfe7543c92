/*
 * Adapts a list of strings to list rows built from the given layout. The base CommonAdapter hands
 * each row's holder and string to convert, which writes the string into the row's text view.
 */
package com.cysavan.magiclens.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.adapter.base.CommonAdapter;
import com.cysavan.magiclens.adapter.base.MyViewHolder;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<String>{

	
	
	public SearchResultAdapter(Context context, List<String> mDatas,
			int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
	}

	@Override
	public void convert(MyViewHolder holder, String t, int position) {
		TextView tv = holder.findCachedView(R.id.tv_ar_case);
		tv.setText(t);
	}
	
}

/*
 * Shows item beans in a staggered grid, with a name and a Glide-loaded display image in each row;
 * a fresh row is inflated on every call. Row height alternates on a cycle of four positions. The
 * list is used as given, so it must not be null by the time the adapter is asked for its count.
 */
package com.cysavan.magiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.TextBeans;

import java.util.List;

import org.normelor.lib.widget.staggeredview.DynamicHeightTextView;
import org.normelor.lib.widget.staggeredview.RoundedDynamicHeightImageView;

public class TestBaseAdapter extends BaseAdapter {
    private Context context;
    private List<TextBeans.ItemsBean> list;

    public TestBaseAdapter(Context context, List<TextBeans.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicHeightTextView tv_name;
		RoundedDynamicHeightImageView iv_display;
		View view  = LayoutInflater.from(context).inflate(R.layout.li_staggered_view, null);
		iv_display = (RoundedDynamicHeightImageView) view.findViewById(R.id.iv_display);
		iv_display.setHeightRatio(2.0);
		tv_name = (DynamicHeightTextView) view.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getName());
		Glide.with(context).load(list.get(position).getDisplay_image()).centerCrop().into(iv_display);
		 // Positions 0 and 2 of each group of four get ratio 1.5, and 1 and 3 get 1.0. For
		 // example, position 6 gives (6+1)%4 = 3, so ratio 1.5. Every remainder is covered, so the
		 // earlier 2.0 is always replaced.
		 if((position+1)%4 == 1){
	        	iv_display.setHeightRatio(1.5);
	        }else if((position+1)%4 == 2){
	        	iv_display.setHeightRatio(1.0);
	        }else if((position+1)%4 == 3){
	        	iv_display.setHeightRatio(1.5);
	        }else if((position+1)%4 == 0){
	        	iv_display.setHeightRatio(1.0);
	        }
		
		return view;
	}

    //view holder class
    static class ViewHolder {

    }

}

/*
 * Feeds case beans to a staggered grid. Each row shows the case name and display image, and takes
 * a height ratio from its place in a repeating four-position pattern. It also shows a corner badge
 * when the case's resource file is on disk. That check is written back into the bean through
 * setBuffered, so bean state follows the last time its row was drawn. The context must be a
 * BaseUnityActivity, because getView casts it to reach the resource path store.
 */
package com.cysavan.magiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.offlinecasehandle.ResourcePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.widget.staggeredview.DynamicHeightTextView;
import org.normelor.lib.widget.staggeredview.RoundedDynamicHeightImageView;

public class StaggeredAdapter extends BaseAdapter {
    private Context context;
    private List<ArCaseListBean> list;

    /**
     * Starts with an empty list, so addItems can append without a prior setList.
     */
    public StaggeredAdapter(Context context) {
        this(context, null);
    }

    public StaggeredAdapter(Context context, List<ArCaseListBean> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and addItems work from the start;
        // setList has no such guard.
        if (list == null) {
            this.list = new ArrayList<ArCaseListBean>();
        } else {
            this.list = list;
        }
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
		Glide.with(context).load(list.get(position).getDisplayImage()).centerCrop().into(iv_display);
		 // The pattern repeats every four positions: positions 0 and 2 get ratio 1.2 with the tall
		 // placeholder, and 1 and 3 get 0.8 with the wide one. For example, position 5 gives
		 // (5+1)%4 = 2, so ratio 0.8. Every remainder is covered, so the earlier 2.0 is always
		 // replaced.
		 if((position+1)%4 == 1){
	        	iv_display.setHeightRatio(1.2);
	        	iv_display.setBackgroundResource(R.drawable.list_perch_height);
	        }else if((position+1)%4 == 2){
	        	iv_display.setHeightRatio(0.8);
	        	iv_display.setBackgroundResource(R.drawable.list_perch_width);
	        }else if((position+1)%4 == 3){
	        	iv_display.setHeightRatio(1.2);
	        	iv_display.setBackgroundResource(R.drawable.list_perch_height);
	        }else if((position+1)%4 == 0){
	        	iv_display.setHeightRatio(0.8);
	        	iv_display.setBackgroundResource(R.drawable.list_perch_width);
	        }
		 	//判断是否下载
		 	BaseUnityActivity activity = (BaseUnityActivity)context;
		 	long casePackageId = list.get(position).getId();
		 	// Looks up the stored resource path by case id; if there is no record, the case counts
		 	// as not downloaded.
		 	ResourcePath resPath = activity.getResourcePathDao().load(casePackageId);
		 	// The null check in the condition below decides the no-record case before the file is
		 	// consulted.
		 	File resFile = new File (resPath!=null?resPath.getPath():"");
		 	//资源文件存在
		 	if(resPath!=null&&resFile.exists()){
		 		view.findViewById(R.id.iv_corner_signal).setVisibility(View.VISIBLE);
		 		list.get(position).setBuffered(true);//标记为已下载
		 	}else{//不存在
		 		view.findViewById(R.id.iv_corner_signal).setVisibility(View.GONE);
		 		list.get(position).setBuffered(false);//标记为未下载
		 	}
		return view;
	}

    //view holder class
    static class ViewHolder {

    }

    public List<ArCaseListBean> getList() {
        return list;
    }

    /**
     * Replaces the list by reference and redraws; unlike the constructor, this does not replace a
     * null list.
     */
    public void setList(List<ArCaseListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so a list passed to the constructor or to setList is
     * changed by this call; null input is ignored and nothing is redrawn.
     */
    public void addItems(List<ArCaseListBean> list) {
        if (list != null) {
        	StaggeredAdapter.this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

}

package com.cysavan.magiclens.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.google.gson.Gson;

import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.LogUtil;

/**
 * A simple {@link Fragment} subclass. Use the {@link ShakeFragment#newInstance}
 * factory method to create an instance of this fragment.
 *
 */
@SuppressLint("NewApi")
public class ShakeFragment extends BaseFragment implements View.OnTouchListener {
	/**
	 * Bound fields stay non-private because the generated ViewBinder assigns them directly from
	 * the same package.
	 */
	@Bind(R.id.rl_clickable_block)
	RelativeLayout rlClickableBlock;
	@Bind(R.id.ll_top_block) LinearLayout llBlock;
	@Bind(R.id.tv_arcase_name)TextView tvName;
	@Bind(R.id.btn_close)Button btnClose;
	@Bind(R.id.btn_clickable_bottom)Button btnArrow;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String STATE_ARGS = "args";

	@Bind(R.id.iv_scan_image)ImageView ivScanImg;
	private ArCaseContent args;
	@Bind(R.id.rl_container)RelativeLayout rlContainer;

	private BaseUnityActivity baseUnityActivity;
	public ShakeFragment() {
		// Required empty public constructor
	}

	public ShakeFragment(Activity activity) {
		super(activity);
	}
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment ShakeFragment.
	 */
	public static ShakeFragment newInstance(Activity activity,
			String param1, String param2) {
		ShakeFragment fragment = new ShakeFragment(activity);
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A re-created fragment gets back the case that setArgs gave it before.
		if (savedInstanceState != null) {
			args = new Gson().fromJson(savedInstanceState.getString(STATE_ARGS), ArCaseContent.class);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_ARGS, new Gson().toJson(args));
	}

	@OnClick({R.id.btn_close,R.id.rl_clickable_block,R.id.btn_clickable_bottom,R.id.rl_container})
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
			// whichAction is set before onFragmentAction so the value is already in place when the
			// callback runs; both ids on the open case share one action.
			whichAction = "close-action";
			this.onFragmentAction(this);
			break;
		case R.id.btn_clickable_bottom:
		case R.id.rl_clickable_block:
			whichAction = "open-action";
			this.onFragmentAction(this);
			break;
		default:
			break;
		}
	}


	@Override
	protected void showUnity() {
		
	}

	@Override
	public int contentView() {
		return R.layout.fragment_shake; 
	}

	@Override
	public void findViewsById() {

	}

	@Override
	public void initValue() {
		// args must be set through setArgs (or come back from the saved state) before this runs;
		// a null args throws NullPointerException here.
		Glide.with(activity).load(args.getDisplayImage())
		.centerCrop().into(ivScanImg);
		tvName.setText(args.getName());
	}

	@Override
	public void initListener() {
		// Only these two views get the press-scale effect; btnClose and rlContainer keep their
		// size when pressed.
		rlClickableBlock.setOnTouchListener(this);
		btnArrow.setOnTouchListener(this);
	}

	public ArCaseContent getArgs() {
		return args;
	}

	public void setArgs(ArCaseContent args) {
		this.args = args;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Shrink the top block while pressed, restore on release
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.log("down-----");
			// A scale of 0.9 shrinks the block to 90% about its pivot, which is the view's center
			// by default.
			llBlock.setScaleX(0.9f);
			llBlock.setScaleY(0.9f);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			LogUtil.log("up--------");
			llBlock.setScaleX(1f);
			llBlock.setScaleY(1f);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listeners set by the binder
		// still fire after the scale change.
		return false;
	}
	

}

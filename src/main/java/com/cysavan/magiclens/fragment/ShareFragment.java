/*
 * Shows share buttons for one AR case and posts that case to WeChat friends, WeChat Moments or
 * Sina Weibo through ShareSDK. clickEvent picks the platform from the tapped view's id, showShare
 * builds that platform's parameters from the case's id, name, description and image and starts the
 * share, and the PlatformActionListener callbacks report the outcome. The isSharing flag, cleared
 * in initValue and in each callback, blocks a second share while one is in progress.
 */
package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.adapter.ImageViewPagerAdapter;
import com.cysavan.magiclens.beans.ArCaseContent;

import java.util.HashMap;

import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;

/**
 * A simple {@link Fragment} subclass. Use the {@link ShareFragment#newInstance} factory
 * method to create an instance of this fragment.
 * 
 */
public class ShareFragment extends BaseFragment implements
		PlatformActionListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	@Bind(R.id.btn_share_wechat)Button btnShareWechat;
	@Bind(R.id.btn_share_moments)Button btnShareMoments;
	@Bind(R.id.btn_share_weibo)Button btnShareWeibo;

	private String mParam1;
	private String mParam2;
	private ArCaseContent args;

	private ImageViewPagerAdapter adapter;

	/**
	 * True from the moment a share is handed to a platform until onCancel, onComplete or onError
	 * resets it.
	 */
	private boolean isSharing;

	private BaseUnityActivity baseUnityActivity;

	@Bind(R.id.iv_share_bg_header)ImageView ivShareHeader;

	public ShareFragment() {
		// Required empty public constructor
	}

	public ShareFragment(Activity activity) {
		super(activity);
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment ShareFragment.
	 */
	public static ShareFragment newInstance(Activity activity, String param1,
			String param2) {
		ShareFragment fragment = new ShareFragment(activity);
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the two strings newInstance put in the arguments bundle; a fragment built with the
		// empty constructor has no bundle and keeps both null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public int contentView() {
		return R.layout.fragment_share;
	}

	@OnClick({ R.id.btn_share_wechat, R.id.btn_share_moments,
			R.id.btn_share_weibo,R.id.rl_inner_container })
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_share_wechat:
			showShare(Wechat.NAME, args);
			break;
		case R.id.btn_share_moments:
			showShare(WechatMoments.NAME, args);
			break;
		case R.id.btn_share_weibo:
			showShare(SinaWeibo.NAME, args);
			break;
		// Unlike the share buttons, this tap hands the fragment itself to onFragmentAction.
		case R.id.rl_inner_container:
			//点击确定
			onFragmentAction(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void findViewsById() {

	}

	@Override
	public void initValue() {
		// The cast expects the hosting activity to be a BaseUnityActivity; any other host throws
		// ClassCastException here.
		baseUnityActivity = (BaseUnityActivity) activity;
		isSharing = false;
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void showUnity() {
		
	}

	/**
	 * 分享
	 * 
	 * @param platformNameStr
	 *            平台名称: Wechat 微信好友, WechatMoments 微信朋友圈, SinaWeibo 新浪微博
	 * 
	 * @param args
	 *            要分享的内容
	 */
	private void showShare(String platformNameStr, ArCaseContent args) {
		// While a share is in flight the whole call is skipped, so repeat taps on any share button
		// do nothing.
		if (!isSharing) {
			// The Weibo text and both WeChat links use this address built from the case id; a null
			// args throws NullPointerException here.
			String url = "https://api.arshare.example/interact/share/" + args.getId();
			String title = "【幻镜 】#" + args.getName()
					+ "#用AR看世界，世界大有不同";
			if (platformNameStr.equals(SinaWeibo.NAME)) {// 兼容分享到新浪微博
				SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
				// Weibo gets no separate title or link, so the description and address are joined
				// into one text with no space between them.
				sinaParams.setText(args.getDescription() + url);
				sinaParams.setImageUrl(args.getDisplayImage());
				Platform weibo = ShareSDK.getPlatform(activity,
						SinaWeibo.NAME);
				// When the client app is missing, the method returns before isSharing is set, so
				// the user can install it and tap again.
				if (!weibo.isClientValid()) {
					showToastMsg("请先安装微博");
					return;
				} else {
					LogUtil.log("安装了微博");
				}
				// Registering this fragment before share routes the outcome to onCancel,
				// onComplete or onError.
				weibo.setPlatformActionListener(this);
				// 执行图文分享
				weibo.share(sinaParams);
				HandlerUtil.showToast("分享中");
			} else if (platformNameStr.equals(Wechat.NAME)) {
				Wechat.ShareParams wechatParams = new Wechat.ShareParams();
				wechatParams.setTitle(title);
				wechatParams.setText(args.getDescription());
				wechatParams.setImageUrl(args.getDisplayImage());
				wechatParams.setUrl(url);
				// 网页分享类型
				wechatParams.setShareType(4);
				Platform wechat = ShareSDK.getPlatform(activity,
						Wechat.NAME);
				if (!wechat.isClientValid()) {
					LogUtil.log("没有安装了微信");
					showToastMsg("请先安装微信~");
					return;
				} else {
					LogUtil.log("安装了微信");
				}
				wechat.setPlatformActionListener(this);
				// 执行图文分享
				wechat.share(wechatParams);
				HandlerUtil.showToast("分享中");
			} else if (platformNameStr.equals(WechatMoments.NAME)) {

				// Same parameters as the WeChat friends branch; only the parameter class and
				// platform name differ.
				WechatMoments.ShareParams wechatParams = new WechatMoments.ShareParams();

				wechatParams.setTitle(title);
				wechatParams.setText(args.getDescription());
				wechatParams.setImageUrl(args.getDisplayImage());

				wechatParams.setUrl(url);

				// 网页分享类型
				wechatParams
						.setShareType(4);

				Platform wechatMoments = ShareSDK.getPlatform(activity,
						WechatMoments.NAME);
				if (!wechatMoments.isClientValid()) {
					LogUtil.log("没有安装了微信");
					showToastMsg("请先安装微信~");
					return;
				} else {
					LogUtil.log("安装了微信");
				}
				wechatMoments.setPlatformActionListener(this);
				// 执行图文分享
				wechatMoments.share(wechatParams);
				HandlerUtil.showToast("分享中");
			}
			// Set once the share call has been made; the missing-client returns above leave it
			// false.
			isSharing = true;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

		HandlerUtil.showToast("取消分享");
		isSharing = false;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The reporting platform's name picks the toast; a name matching none of the three shows
		// nothing but still clears isSharing.
		if (platform.getName().equals(Wechat.NAME)) {
			HandlerUtil.showToast("微信分享成功");
		} else if (platform.getName().equals(WechatMoments.NAME)) {
			HandlerUtil.showToast("朋友圈分享成功");
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			HandlerUtil.showToast("新浪微博分享成功");
		}

		isSharing = false;

	}

	/**
	 * Prints the cause and shows a generic failure message; clearing isSharing lets the user try
	 * again.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		HandlerUtil.showToast(R.string.abnormal_share);

		isSharing = false;
	}

	public ArCaseContent getArgs() {
		return args;
	}

	/**
	 * Must be called before a share button is tapped, since showShare reads the case's fields
	 * without a null check.
	 */
	public void setArgs(ArCaseContent args) {
		this.args = args;
	}

}

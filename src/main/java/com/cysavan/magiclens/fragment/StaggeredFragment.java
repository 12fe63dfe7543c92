/*
 * Shows a pager of channel tabs under a user header, plus banners that slide in on network loss
 * and recovery, and a back-to-scan button. initValue sets up the loading, empty and error helper,
 * asks the presenter for channel tabs and registers on EventBus. The presenter answers through
 * onArCaseChannelListGotSuccess, which after a medium animation delay builds one SubItemPage per
 * channel and attaches them to the ViewPager and tab indicator. Login state is read from a stored
 * expiry time on resume and whenever the fragment is shown. EventBus events drive the network
 * banners and slide the bottom button, and onDestroy unregisters and clears the shared instance.
 */
package com.cysavan.magiclens.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.MyAccountActivity;
import com.cysavan.magiclens.activity.SettingActivity;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.cysavan.magiclens.adapter.SubItemPagerAdapter;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.presenter.StaggeredPresenterImpl;
import com.cysavan.magiclens.view.BaseStaggeredFragment;
import com.cysavan.magiclens.view.StaggeredView;
import com.cysavan.magiclens.view.SubItemPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.base.BaseAssemblyPageView;
import de.greenrobot.event.EventBus;
import org.normelor.lib.event.IsNetworkStateAvailable;
import org.normelor.lib.event.IsShowFloatingActionButton;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.HandlerUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MyCountDownTimer;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.util.ViewUtil;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.indicator.TabPageIndicator;

public class StaggeredFragment extends BaseStaggeredFragment<StaggeredView, StaggeredPresenterImpl> implements
		ViewPager.OnPageChangeListener, StaggeredView {
	@Bind(R.id.tab_ar_scan)
	ImageView ivArScan;
	@Bind(R.id.vp_channel_item)
	ViewPager mViewPager;
	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	@Bind(R.id.iv_user_photo)
	ImageView ivHeader;
	@Bind(R.id.rl_setting)
	RelativeLayout rlSetting;
	@Bind(R.id.rl_my_collection)
	RelativeLayout rlMyCollection;
	@Bind(R.id.iv_shadow_top)
	ImageView ivShadowTop;
	@Bind(R.id.ll_default_title_bar)
	LinearLayout llDefaultTitleBar;
	@Bind(R.id.ll_network_state_enable_tips)
	LinearLayout llNetworkStateEnableTips;
	@Bind(R.id.ll_network_state_disable_tips)
	LinearLayout llNetworkStateDisableTips;
	@Bind(R.id.rl_user_info)
	RelativeLayout rlAccountInfo;
	@Bind(R.id.rl_network_state_disable)
	RelativeLayout rlNetworkStateDisable;
	@Bind(R.id.rl_resume_network)
	RelativeLayout rlResumeNetwork;
	@Bind(R.id.btn_back_to_scan)
	Button btnBackToScan;
	@Bind(R.id.tab_home)
	ImageView ivHome;
	@Bind(R.id.rl_container)
	RelativeLayout rlContainer;
	@Bind(R.id.tab_user)
	ImageView ivUser;

	/**
	 * 提示网络状态Up动画
	 */
	private ObjectAnimator hideReconnectAnimator;
	/**
	 * Created once on the first reconnect and reused. When it runs it hides the disconnect banner,
	 * slides the reconnect banner up and lets the next disconnect show its banner at once. A
	 * disconnect removes it from the handler if it is still pending.
	 */
	private Runnable hideNetworkStateEnable;
	/**
	 * Resting translationY of btnBackToScan, captured in initValue; the show animation returns the
	 * button to this value.
	 */
	private float bottomBtnTranslationY;

	/**
	 * 网络连接失败提示
	 */
	private ObjectAnimator showDisconnectTipsAnimator;
	/**
	 * Created lazily and reused, so removing it and then adding it again keeps only one copy
	 * attached to hideReconnectAnimator.
	 */
	private ValueAnimator.AnimatorUpdateListener showDisconnectTipsWhenHidden;
	/**
	 * Resting translationY of the disable banner, captured in initValue. Both banners slide
	 * between this value and 60 dp above it.
	 */
	private float networkStateTipsTranslationY;
	/**
	 * True only after the reconnect banner has finished hiding. A disconnect then slides its
	 * banner in directly and resets this to false; otherwise the disconnect waits for the
	 * reconnect banner to slide away.
	 */
	private boolean canShowNetworkDisableStateTips;

	private TabPageIndicator indicator;
	private ArrayList<View> views;
	/**
	 * Set by onArCaseChannelListGotSuccess. pViews and views receive one entry per channel in the
	 * same order, so a pager position indexes all three lists.
	 */
	private List<ChannelModel> channelBeans;
	private List<BaseAssemblyPageView> pViews;
	/**
	 * Page of the selected tab. It stays null until channels arrive, and also when the channel
	 * list is empty.
	 */
	BaseAssemblyPageView currentView = null;
	private LayoutInflater inflater;

	private BaseUnityActivity baseUnityActivity;

	/**
	 * Records whether btnBackToScan has slid off screen, so repeated show or hide events do not
	 * restart the same animation.
	 */
	private boolean isBottomBtnHidden;

	/**
	 * True only while the stored login expiry is later than the current time.
	 */
	private boolean isLogin = false;

	private float height;

	private MyCollectionFragment mCollectionFragment;
	public boolean isCounting;
	private MyCount mCount;

	/**
	 * Kept across newInstance calls until onDestroy sets it to null.
	 */
	private static StaggeredFragment instance;

	/**
	 * Returns one shared instance, created on the first call after the last one was destroyed.
	 * Every call replaces its arguments with a fresh empty Bundle.
	 */
	public static StaggeredFragment newInstance(Activity activity) {
		if (instance == null) {
			instance = new StaggeredFragment();
		}
		Bundle bundle = new Bundle();
		instance.setArguments(bundle);
		return instance;
	}

	public StaggeredFragment getFragment() {
		return this;
	}

	@Override
	protected void showUnity() {
	}

	@Override
	public int contentView() {
		return R.layout.fragment_staggered;
	}

	@Override
	public void findViewsById() {
		indicator = (TabPageIndicator) findViewById(R.id.indicator_channel);
	}

	@Override
	public void initValue() {
		pageName = "更多";
		inflater = LayoutInflater.from(activity);

		// Caches the default header at the header view's size. showLoginState later looks it up by
		// String.valueOf of the same drawable id.
		addBitmapToCache(R.drawable.icon_common_header,
				ivHeader.getLayoutParams().height,
				ivHeader.getLayoutParams().width);

		mCollectionFragment = MyCollectionFragment.newInstance(activity);
		pViews = new ArrayList<BaseAssemblyPageView>();
		views = new ArrayList<View>();
		// The back view serves as the error state, and tapping it reloads the tabs through the
		// same presenter call used below.
		mVaryViewHelper = new VaryViewHelper.Builder()
				.setRootView(aq.find(R.id.vary_content).getRelativeLayout())
				.setLoadingView(
						LayoutInflater.from(getActivity()).inflate(
								R.layout.dialog_loading, null))
				.setEmptyView(
						LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_emptyview, null))
				.setBackView(
						LayoutInflater.from(getActivity()).inflate(
								R.layout.layout_error_view, null))
				.setBackListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPresenter.loadChannelTabs(aq);
					}
				}).build();

		isInit = false;
		// The presenter reports back through onArCaseChannelListGotSuccess or
		// onChannelListGotFailure.
		mPresenter.loadChannelTabs(aq);
		baseUnityActivity = (BaseUnityActivity) activity;
		canShowNetworkDisableStateTips = false;

		// Resting offsets are read before any animation moves these views, so later animations can
		// return the views to their layout positions.
		bottomBtnTranslationY = btnBackToScan.getTranslationY();
		networkStateTipsTranslationY = llNetworkStateDisableTips
				.getTranslationY();
		// When the fragment starts offline, the disable banner is shown at once without animation
		// and the top shadow is hidden.
		if (!isNetworkUseful()) {
			ivShadowTop.setVisibility(View.GONE);
			llNetworkStateDisableTips.setVisibility(View.VISIBLE);
		}
		// Slides the reconnect banner from its resting offset to 60 dp above it. It is built once
		// and reused, and disconnects add a chaining listener to it.
		hideReconnectAnimator = ObjectAnimator
				.ofFloat(
						llNetworkStateEnableTips,
						"translationY",
						networkStateTipsTranslationY,
						-ViewUtil
								.dip2px(activity, 60.0F))
				.setDuration(
						getResources()
								.getInteger(
										android.R.integer.config_mediumAnimTime));
		// Registration lets both onEventMainThread methods receive events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	/**
	 * Inflates a page_staggered view for each channel and adds its page and root view at the same
	 * index in pViews and views. With zero channels, a toast is shown, currentView stays null and
	 * the pager gets an empty adapter. Only the first page is loaded here; the other pages load
	 * when selected in onPageSelected.
	 */
	private void showPager() {
		for (int i = 0; i < channelBeans.size(); i++) {
			View view = inflater.inflate(R.layout.page_staggered, null);
			SubItemPage page = new SubItemPage(this, view, aq,
					channelBeans.get(i));
			pViews.add(page);
			views.add(page.getCreateView());
		}

		if (channelBeans.size() == 0) {
			showToastMsg("获取不到tab");
		} else {
			currentView = pViews.get(0);
		}

		mViewPager.setAdapter(new SubItemPagerAdapter(activity, views,
				channelBeans));
		// This fragment receives page selections so that it can switch currentView.
		mViewPager.addOnPageChangeListener(this);
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(mViewPager);
		if (currentView != null) {
			currentView.showLoadView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts only when isShow says the fragment is showing, but login state is
		// reread on every resume.
		if (isShow) {
			MobclickAgent.onPageStart(pageName);
		}
		showLoginState();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isShow) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.debug("isVisibleToUser --> " + isVisibleToUser);
	}

	public void onVisibilityChangedToUser(boolean isVisibleToUser,
			boolean isVisibilityChanged) {
		// pageName is null until initValue sets it, so timing is skipped before then.
		if (isVisibleToUser) {
			if (pageName != null) {
				MobclickAgent.onPageStart(pageName);
			}
		} else {
			if (pageName != null) {
				MobclickAgent.onPageEnd(pageName);
			}
		}
	}

	@Override
	public void initListener() {

	}

	@OnClick({ R.id.rl_user_info, R.id.rl_my_collection, R.id.rl_setting,
			R.id.btn_back_to_scan, R.id.rl_network_state_disable,
			R.id.rl_resume_network })
	public void clickEvent(View v) {
		// Account info opens MyAccountActivity when logged in and LoginActivity otherwise.
		// Collection adds mCollectionFragment into fragment_container_out and sets the flag on
		// MainFragmentActivity. Settings opens SettingActivity with the login flag. Back-to-scan
		// sets whichAction to "close-action" and passes this fragment to onFragmentAction.
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_user_info:
			if (isLogin) {
				startActivity(MyAccountActivity.class);
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.rl_my_collection:
			addFragment(R.id.fragment_container_out, mCollectionFragment);
			((MainFragmentActivity) activity).showCollectionFragment = true;
			HandlerUtil.notifyFragmentAdded();
			break;
		case R.id.rl_setting:
			startActivity(SettingActivity.class, isLogin);
			break;
		case R.id.btn_back_to_scan:
			whichAction = "close-action";
			onFragmentAction(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.debug("hide --> " + hidden);
		// Showing the fragment starts page timing and sets isShow. Hiding it ends timing only if
		// timing was running.
		if (!hidden) {
			MobclickAgent.onPageStart(pageName);
			isShow = true;
		} else {
			if (isShow) {
				MobclickAgent.onPageEnd(pageName);
				isShow = false;
			}
		}
		// Example: an expiry one minute from now makes isLogin true, and an expiry equal to now or
		// earlier makes it false.
		long expireTime = PreferencesUtils.getLoginExpireTime();
		if (expireTime > System.currentTimeMillis()) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		// Only the logged-out case changes the header here. A logged-in header is not refreshed on
		// show.
		if (!hidden) {
			if (!isLogin) {
				signOutState();
			}
		}
	}

	private void showLoginState() {
		// Computes isLogin the same way as onHiddenChanged. When logged in, an empty nickname
		// shows a placeholder instead.
		long expireTime = PreferencesUtils.getLoginExpireTime();
		if (expireTime > System.currentTimeMillis()) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		if (isLogin) {
			if (PreferencesUtils.getNickName().isEmpty()) {
				tvUserName.setText("昵称未设置");
			} else {
				tvUserName.setText(PreferencesUtils.getNickName());
			}
			// Re-caches the default header if it is missing, because the URL and fallback branches
			// below both read it.
			if (getBitmapByPath(String.valueOf(R.drawable.icon_common_header)) == null) {
				addBitmapToCache(R.drawable.icon_common_header,
						ivHeader.getLayoutParams().height,
						ivHeader.getLayoutParams().width);
			}
			// Avatar precedence is the local file path first, then the remote URL loaded with the
			// default header as placeholder, and then the default header alone.
			if (!PreferencesUtils.getLocalAvatarPath().isEmpty()) {
				addBitmapToCache(PreferencesUtils.getLocalAvatarPath(),
						ivHeader.getLayoutParams().height,
						ivHeader.getLayoutParams().width);
				ivHeader.setImageBitmap(getBitmapByPath(PreferencesUtils.getLocalAvatarPath()));
			} else if (!PreferencesUtils.getAvatarUrl().isEmpty()) {
				aq.find(R.id.iv_user_photo).image(PreferencesUtils.getAvatarUrl(),
						getBitmapByPath(String.valueOf(R.drawable.icon_common_header)));
			} else {
				ivHeader.setImageBitmap(getBitmapByPath(String.valueOf(R.drawable.icon_common_header)));
			}
			// The collection entry is visible only when logged in; signOutState hides it.
			rlMyCollection.setVisibility(View.VISIBLE);
		} else {
			signOutState();
		}
	}

	private void signOutState() {
		tvUserName.setText(this.getResources().getString(
				R.string.go_to_login_or_register));
		aq.find(R.id.iv_user_photo).image(R.drawable.icon_default_header);
		rlMyCollection.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("user-activity");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes pViews, which follows pager order from showPager. A page loads only
		// the first time it is selected, as isHasLoad reports.
		currentView = pViews.get(position);
		if (!currentView.isHasLoad()) {
			currentView.showLoadView();
		}
	}

	@Override
	public void showMyLoadingDialog() {

	}

	@Override
	public void dismissMyLoadingDialog() {
	}

	@Override
	public void showMyToastMsg(int resourceID) {
	}

	@Override
	public void showMessage(String msg) {
		showToastMsg(msg);
	}

	@Override
	public void disMessage() {
	}

	@Override
	public void onArCaseChannelListGotSuccess(List<ChannelModel> channelBeans) {
		// Keeps the list and builds the pager after a medium animation delay, then calls
		// mVaryViewHelper.restore to return to the content.
		this.channelBeans = channelBeans;
		HandlerUtil.postDelayed(new Runnable() {
			@Override
			public void run() {
				showPager();
				mVaryViewHelper.restore();
			}
		}, getResources().getInteger(android.R.integer.config_mediumAnimTime));
	}

	@Override
	protected StaggeredPresenterImpl createPresenter() {
		return new StaggeredPresenterImpl();
	}

	@Override
	public void onChannelListGotFailure() {
		// 展示加载失败的View
		indicator.setVisibility(View.GONE);
		// Tapping the back view calls loadChannelTabs again.
		mVaryViewHelper.showBackView();
	}

	/**
	 * When the network is available, the disable banner slides up to 60 dp above, and on its final
	 * frame the enable banner appears and slides down. The enable banner's final frame then
	 * schedules hideNetworkStateEnable for 5000 ms later. When the network is unavailable, the
	 * disable banner appears and slides down, either at once or after hideReconnectAnimator has
	 * moved the enable banner away.
	 */
	public void onEventMainThread(IsNetworkStateAvailable event) {
		if (event.isAvailable()) {
			final ObjectAnimator hideDisableTipsAnimator = ObjectAnimator
					.ofFloat(llNetworkStateDisableTips, "translationY",
							llNetworkStateDisableTips.getTranslationY(),
							-ViewUtil.dip2px(activity, 60.0F));
			final ObjectAnimator showEnableTipsAnimator = ObjectAnimator
					.ofFloat(llNetworkStateEnableTips, "translationY",
							-ViewUtil.dip2px(activity, 60.0F),
							networkStateTipsTranslationY);

			showEnableTipsAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// The end value is delivered on the final frame, so this exact float
							// comparison triggers there.
							if (((Float) animation.getAnimatedValue())
									.floatValue() == networkStateTipsTranslationY) {
								if (hideNetworkStateEnable == null) {
									hideNetworkStateEnable = new Runnable() {
										@Override
										public void run() {
											llNetworkStateDisableTips
													.setVisibility(View.GONE);
											hideReconnectAnimator.start();
											canShowNetworkDisableStateTips = true;
										}
									};
								}
								// Each reconnect reschedules the same Runnable, and a disconnect
								// within those 5000 ms removes it.
								HandlerUtil.postDelayed(hideNetworkStateEnable, 5000);
							}
						}
					});

			hideDisableTipsAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// Chains the animations so the enable banner starts only after the
							// disable banner has fully left.
							if (((Float) animation.getAnimatedValue())
									.floatValue() == -ViewUtil.dip2px(activity, 60.0F)) {
								showEnableTipsAnimator
										.setDuration(
												getResources()
														.getInteger(
																android.R.integer.config_mediumAnimTime))
										.start();
								llNetworkStateEnableTips
										.setVisibility(View.VISIBLE);
							}
						}
					});
			hideDisableTipsAnimator.setDuration(getResources().getInteger(
					android.R.integer.config_mediumAnimTime)).start();
		} else {
			llNetworkStateDisableTips.setVisibility(View.VISIBLE);
			ivShadowTop.setVisibility(View.GONE);

			// Rebuilt on each disconnect. showDisconnectTipsWhenHidden reads this field when it fires, so it
			// starts the newest animator.
			showDisconnectTipsAnimator = ObjectAnimator
					.ofFloat(llNetworkStateDisableTips, "translationY",
							-ViewUtil.dip2px(activity, 60.0F),
							networkStateTipsTranslationY).setDuration(
							getResources().getInteger(
									android.R.integer.config_mediumAnimTime));

			// After a completed reconnect cycle the banner slides in now, and the flag is cleared
			// for the next cycle.
			if (canShowNetworkDisableStateTips) {
				showDisconnectTipsAnimator.start();
				canShowNetworkDisableStateTips = false;
			} else {
				// Cancels the pending hide and runs hideReconnectAnimator now, so the listener
				// starts the disconnect banner on its final frame. This path is also taken on the
				// first disconnect after initValue, because the flag starts false.
				HandlerUtil.removeCallbacks(hideNetworkStateEnable);
				if (showDisconnectTipsWhenHidden == null) {
					showDisconnectTipsWhenHidden = new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							if (((Float) animation.getAnimatedValue())
									.floatValue() == -ViewUtil.dip2px(activity, 60.0F)) {
								showDisconnectTipsAnimator.start();
							}
						}
					};
				}
				hideReconnectAnimator.removeUpdateListener(showDisconnectTipsWhenHidden);
				hideReconnectAnimator.addUpdateListener(showDisconnectTipsWhenHidden);
				hideReconnectAnimator.start();
			}
		}
	}

	/**
	 * Slides btnBackToScan between its resting offset and a translationY of 500 px. The flag makes
	 * a repeat event of the same kind do nothing.
	 */
	public void onEventMainThread(IsShowFloatingActionButton event) {
		if (event.isShow()) {
			if (isBottomBtnHidden) {
				ObjectAnimator
						.ofFloat(
								btnBackToScan,
								"translationY",
								500,
								bottomBtnTranslationY)
						.setDuration(
								getResources().getInteger(
										android.R.integer.config_mediumAnimTime))
						.start();
				isBottomBtnHidden = false;
			}
		} else {
			if (!isBottomBtnHidden) {
				ObjectAnimator
						.ofFloat(
								btnBackToScan,
								"translationY",
								bottomBtnTranslationY,
								500)
						.setDuration(
								getResources().getInteger(
										android.R.integer.config_mediumAnimTime))
						.start();
				isBottomBtnHidden = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clearing instance makes the next newInstance call build a new fragment.
		instance = null;
	}

	private void setCountDown() {
		// Runs a 10000 ms countdown with MyCount.
		mCount = new MyCount(10 * 1000);
		mCount.start();
	}

	/**
	 * Each tick shows loadingTexts[tickIndex % 4], so ticks 0 through 4 use indices 0, 1, 2, 3 and
	 * 0 again. onFinish clears isCounting.
	 */
	class MyCount extends MyCountDownTimer {
		final String[] loadingTexts = { "加载中", "加载中.", "加载中..", "加载中..." };
		private int tickIndex = 0;

		public MyCount(long millisInFuture) {
			super(millisInFuture);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			/**
			 * 进度滚动时
			 */
			tvLoading.setText(loadingTexts[tickIndex % 4]);
			tickIndex++;
		}

		@Override
		public void onFinish() {
			/**
			 * 倒计时结束时
			 */
			isCounting = false;
		}
	}

	private TextView tvLoading;

	public BaseAssemblyPageView getCurrentView() {
		return currentView;
	}

	public void setCurrentView(BaseAssemblyPageView mCurrentView) {
		// onPageSelected overwrites this value on the next page change.
		this.currentView = mCurrentView;
	}

}

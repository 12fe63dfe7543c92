/*
 * Wraps a caller-supplied content view in a RelativeLayout root and switches that root between
 * four states: loading, refresh (error), empty and content. Each show method first checks whether
 * its view is already the root's first child. If not, it clears the root, builds the state view on
 * first use through the matching init method, detaches it from any old parent and adds it. The
 * init methods read the stored texts, colors and drawable ids, so setters called before first
 * display shape the built views, while setters called later update built widgets in place. Buttons
 * and the spinner feed clicks into load, reflash and empty, which forward to optional listeners.
 */
package org.normelor.lib.base;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysavan.magiclens.R;

import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.ViewUtil;
import org.normelor.lib.widget.ProgressWheel;

/**
 * 基础View, 可以实现加载中, 空, 错误, 显示内容几种状态
 */
public abstract class AssemblyPageView {
	public CharSequence mLoadMessage = "正在查询,请稍候";
	public CharSequence mRefreshMessage = "请求出错，请重试";
	public CharSequence mEmptyMessage = "该频道当前无任何内容！";
	public CharSequence mEmptyMessage2 = "请浏览其他频道";
	protected Context context;
	private CharSequence mEmptyDrawable2_Text, mRefreshDrawable2_Text;
	private int mTextSize = 15, mTextColor = Color.BLACK, mLoadDrawable, mEmptyDrawable,
			mEmptyDrawable2, mRefreshDrawable, mRefreshDrawable2;
	private RelativeLayout rootView = null;
	private View mContentView;
	private LinearLayout mEmptyView = null, mLoadView = null, mRefreshView = null;// 为空页面，加载页面，刷新页面
	// 加载页面
	private TextView mLoadTextView = null;
	private TextView mRefreshTextView = null;
	private ImageView mRefreshImageView = null;
	private Button mRefreshButton = null;
	private TextView mEmptyTextView = null;
	private TextView mEmptyTextView2 = null;
	protected GridView mGridView;
	// 为空
	private ImageView mEmptyImageView = null;
	private Button mJumpToScanBtn = null;
	private View mIndeterminateView = null;
	private int mBackgroundColor = Color.parseColor("#FFFFFF");
	private ProgressWheel mLoadingProgress;
	private WebView mWebView;
	private View progressWheelLayout;
	private TabOnLoadListener mTabOnLoadListener = null;//加载数据的监听
	private TabOnReFlashListener mTabOnReflashListener = null;//刷新的监听
	private TabOnEmptyListener mTabOnEmptyListener = null;//选择频道的监听

	protected BaseFragment baseFragment;
	
	
	
	/**
	 * The constructor calls setResource after the root exists but before any state view is built.
	 * An override should therefore only store settings through the setters: their null checks skip
	 * the widgets, and the init methods read the fields later. The fragment must already be
	 * attached, since its activity becomes the context.
	 */
	public AssemblyPageView(Fragment fragment, View contentView) {
		this.context = fragment.getActivity();
		this.rootView = new RelativeLayout(context);
		this.mContentView = contentView;
		setResource();
	}

	/**
	 * Returns the root that the show methods fill; the caller attaches this root, not the content
	 * view, to its hierarchy.
	 */
	public View getCreateView() {
		return rootView;
	}

	/**
	 * Hook called once from the constructor; it is empty here so subclasses can set messages,
	 * drawables and listeners.
	 */
	public void setResource() {

	}

	public void initEmptyView() {
		mEmptyView = new LinearLayout(context);
		mEmptyView.setOrientation(LinearLayout.VERTICAL);
		// Narrow screens (under 250 dp wide) center the block both ways. Wider ones center it
		// horizontally and push it down with a top padding of a third of the screen height, e.g.
		// 640 px on a 1920 px tall screen.
		if (AppUtil.getScreenWidthDp(context) < 250) {
			mEmptyView.setGravity(Gravity.CENTER);
		} else {
			mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
			mEmptyView.setPadding(20, AppUtil.getScreenHeight(context) / 3, 20, 20);
		}
		mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mEmptyImageView = new ImageView(context);
		mEmptyImageView.setImageResource(mEmptyDrawable);
		mEmptyImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mJumpToScanBtn = new Button(context);
		mJumpToScanBtn.setBackgroundResource(mEmptyDrawable2);
		mJumpToScanBtn.setPadding(AppUtil.dip2px(context, 45), AppUtil.dip2px(context, 0), AppUtil.dip2px(context, 45), AppUtil.dip2px(context, 0));
		mJumpToScanBtn.setTextColor(context.getResources().getColor(R.color.red));
		mJumpToScanBtn.setText(mEmptyDrawable2_Text);
		// The button is wrap-content wide and 34 dp tall with a 25 dp gap above it; these params
		// apply when it is added last.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				AppUtil.dip2px(context, 34));
		params.setMargins(0, AppUtil.dip2px(context, 25), 0, 0);
		mEmptyTextView = new TextView(context);
		mEmptyTextView.setText(mEmptyMessage);
		mEmptyTextView.setTextColor(mTextColor);
		mEmptyTextView.setTextSize(mTextSize);
		mEmptyTextView.setPadding(5, AppUtil.dip2px(context, 20), 5, 5);
		mEmptyTextView2 = new TextView(context);
		mEmptyTextView2.setText(mEmptyMessage2);
        mEmptyTextView2.setTextColor(mTextColor);
        mEmptyTextView2.setTextSize(mTextSize);
        mEmptyTextView2.setPadding(5, AppUtil.dip2px(context, 20), 5, 5);
		// Children stack vertically in this order: image, first message, second message, button.
		mEmptyView.addView(mEmptyImageView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEmptyView.addView(mEmptyTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEmptyView.addView(mEmptyTextView2, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEmptyView.addView(mJumpToScanBtn, params);
		// Tapping the button goes through empty, which calls the empty listener only if one is
		// set.
		mJumpToScanBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				empty(v);
			}
		});
	}

	/**
	 * 初始化加载页面(即转转进度条动画。)
	 */
	public void initLoadView() {
		mLoadView = new LinearLayout(context);
		mLoadView.setGravity(Gravity.CENTER);
		mLoadView.setOrientation(LinearLayout.VERTICAL);
		mLoadView.setPadding(20, 20, 20, 20);
		mLoadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The progress layout is inflated without a parent, so its root's layout params are
		// dropped; the ProgressWheel inside it is what the spin start and stop methods act on.
		View view = LayoutInflater.from(context).inflate(R.layout.progress_wheel, null);
		mLoadingProgress = (ProgressWheel) view.findViewById(R.id.vv_loading_progress);
		mLoadTextView = new TextView(context);
		mLoadTextView.setText(mLoadMessage);
		mLoadTextView.setTextColor(mTextColor);
		mLoadTextView.setTextSize(mTextSize);
		mLoadTextView.setPadding(5, 5, 5, 5);
		mWebView = new WebView(context);
		mWebView.loadUrl("file:///android_asset/dot_dot_dot_loading.html");
		mWebView.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
		mLoadView.addView(view);
		mLoadView.addView(mLoadTextView);
		mLoadView.setBackgroundColor(context.getResources()
				.getColor(android.R.color.transparent));
		// Tapping the spinner area runs load again, which notifies the load listener and starts
		// the wheel if it is not spinning.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load(v);
				Log.d("ShoppingWaitingUnitView",
						"lifestle-------------------5-----------------------");
			}
		});
	}

	/**
	 * 初始化刷新页面
	 */
	public void initRefreshView() {
		mRefreshView = new LinearLayout(context);
		mRefreshView.setOrientation(LinearLayout.VERTICAL);
		// Uses the same width rule as the empty view, but the wide layout adds no top padding; the
		// image's 88 dp top margin sets the vertical offset instead.
		if (AppUtil.getScreenWidthDp(context) < 250) {
			mRefreshView.setGravity(Gravity.CENTER);
		} else {
			mRefreshView.setGravity(Gravity.CENTER_HORIZONTAL);
			mRefreshView.setPadding(20, 0, 20, 20);
		}
		mRefreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mRefreshImageView = new ImageView(context);
		mRefreshImageView.setImageResource(mRefreshDrawable);
		mRefreshImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mRefreshButton = new Button(context);
		mRefreshButton.setBackgroundResource(mRefreshDrawable2);
		mRefreshButton.setPadding(AppUtil.dip2px(context, 45), AppUtil.dip2px(context, 0), AppUtil.dip2px(context, 45), AppUtil.dip2px(context, 0));
		mRefreshButton.setTextColor(context.getResources().getColor(R.color.white));
		mRefreshButton.setText(mRefreshDrawable2_Text);
		// The retry button has a fixed size of 170 by 40 dp with 25 dp above it.
		LinearLayout.LayoutParams params = new LayoutParams(AppUtil.dip2px(context, 170),
				AppUtil.dip2px(context, 40));
		params.setMargins(0, AppUtil.dip2px(context, 25), 0, 0);
		mRefreshTextView = new TextView(context);
		mRefreshTextView.setText(mRefreshMessage);
		mRefreshTextView.setTextColor(mTextColor);
		mRefreshTextView.setTextSize(mTextSize);
		mRefreshTextView.setPadding(5, AppUtil.dip2px(context, 20), 5, 5);
		LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.setMargins(0,AppUtil.dip2px(context, 88), 0,0);
		mRefreshView.addView(mRefreshImageView, params1);
		Log.d("BaseTabView", "dp2px -> "+mRefreshImageView.getLayoutParams().height);
		Log.d("BaseTabView", "density -> "+AppUtil.getDensity(context));
		mRefreshView.addView(mRefreshTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRefreshView.addView(mRefreshButton, params);
		// Tapping retry goes through reflash to the refresh listener; in BaseAssemblyPageView that
		// listener switches back to the loading view.
		mRefreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reflash(v);
			}
		});
	}

	public void showLoadView() {
		// Acts only when the loading view is not already shown, so the load listener fires once
		// per switch rather than on every call.
		if (rootView.getChildCount() <= 0 || mLoadView != rootView.getChildAt(0)) {
			rootView.removeAllViews();
			if (mLoadView == null) {
				initLoadView();
			}
			// A view that still has a parent cannot be added to another, so each state view is
			// detached before it goes into the root.
			ViewUtil.removeFromParent(mLoadView);
			rootView.addView(mLoadView);
			Log.d("ShoppingWaitingUnitView", "lifestle-------------------2-----------------------");
			// Entering the loading state always runs load, so the load listener is where a data
			// fetch starts.
			load(progressWheelLayout);
		}
	}

	public void showRefreshView() {
		// When the refresh view is already showing, nothing is rebuilt; only the image's animation
		// is cleared after a short delay.
		if (rootView.getChildCount() > 0 && mRefreshView == rootView.getChildAt(0)) {
			loadStop(mRefreshImageView);
		} else {
			rootView.removeAllViews();
			if (mRefreshView == null) {
				initRefreshView();
			}
			ViewUtil.removeFromParent(mRefreshView);
			rootView.addView(mRefreshView);
		}
	}

	public void showEmptyView() {
		if (rootView.getChildCount() > 0 && mEmptyView == rootView.getChildAt(0)) {
			loadStop(mEmptyImageView);
		} else {
			rootView.removeAllViews();
			if (mEmptyView == null) {
				initEmptyView();
			}
			ViewUtil.removeFromParent(mEmptyView);
			rootView.addView(mEmptyView);
		}
	}
	
	public void showContentView() {
		// The content view is the caller's own view and is never built here; it is moved from
		// wherever it sits into the root to fill it.
		if (rootView.getChildCount() <= 0 || mContentView != rootView.getChildAt(0)) {
			rootView.removeAllViews();
			ViewUtil.removeFromParent(mContentView);
			rootView.addView(mContentView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** 重新加载 **/
	public void load(View v) {
		// The listener runs before the spinner starts; the given view is kept in
		// mIndeterminateView.
		if (mTabOnLoadListener != null) {
			mTabOnLoadListener.onLoad();
			Log.d("ShoppingWaitingUnitView", "lifestle-------------------3-----------------------");
		}
		mIndeterminateView = v;
		Log.d("ShoppingWaitingUnitView", "lifestle-------------------4-----------------------");
		startProgressLoading();
	}

	public void reflash(View v) {
		if (mTabOnReflashListener != null) {
			mTabOnReflashListener.onReflash();
		}
	}
	
	public void empty(View v) {
		if (mTabOnEmptyListener != null) {
			mTabOnEmptyListener.onEmpty();
		}
	}

	/**
	 * Clears the view's animation 200 ms later through its message queue rather than at once; a
	 * null view is ignored.
	 */
	public void loadStop(final View view) {
		if (view != null) {
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					view.clearAnimation();
				}
			}, 200);
		}
		
	}

	public View getContentView() {
		return mContentView;
	}
	
	

	public int getTextSize() {
		return mTextSize;
	}

	/**
	 * Text size and color are read only when a state view is built, so changing them afterwards
	 * does not restyle existing text.
	 */
	public void setTextSize(int textSize) {
		this.mTextSize = textSize;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int textColor) {
		this.mTextColor = textColor;
	}

	/**
	 * Both overloads keep the message and, if the loading text already exists, show it at once;
	 * the Spanned form keeps its styling.
	 */
	public void setLoadMessage(String message) {
		this.mLoadMessage = message;
		if (mLoadTextView != null) {
			mLoadTextView.setText(mLoadMessage);
		}
	}

	public void setLoadMessage(Spanned message) {
		this.mLoadMessage = message;
		if (mLoadTextView != null) {
			mLoadTextView.setText(mLoadMessage);
		}
	}

	public void setRefreshMessage(String message) {
		this.mRefreshMessage = message;
		if(mRefreshTextView!=null){
			mRefreshTextView.setText(mRefreshMessage);
		}
	}

	public void setEmptyMessage(CharSequence message) {
		this.mEmptyMessage = message;
		if(mEmptyTextView!=null){
			mEmptyTextView.setText(mEmptyMessage);
		}
	}
	
	/**
	 * Besides updating the text, this makes the second empty message visible in case it had been
	 * hidden.
	 */
	public void setEmptyMessage2(CharSequence message) {
        this.mEmptyMessage2 = message;
        if(mEmptyTextView2!=null){
            mEmptyTextView2.setVisibility(View.VISIBLE);
            mEmptyTextView2.setText(mEmptyMessage2);
        }
    }

	public int getLoadDrawable() {
		return mLoadDrawable;
	}

	public int getRefreshDrawable() {
		return mRefreshDrawable;
	}

	/**
	 * Drawable setters follow one rule: store the resource id, and apply it only if the widget has
	 * been built.
	 */
	public void setRefreshDrawable(int refreshDrawable) {
		this.mRefreshDrawable = refreshDrawable;
		if(mRefreshImageView!=null){
			mRefreshImageView.setImageResource(mRefreshDrawable);
		}
	}

	public int getRefreshDrawable2() {
		return mRefreshDrawable2;
	}

	public void setRefreshDrawable2(int refreshDrawable) {
		this.mRefreshDrawable2 = refreshDrawable;
		if(mRefreshButton!=null){
			mRefreshButton.setBackgroundResource(mRefreshDrawable2);
		}
	}
	
	public void setRefreshDrawable2_Text(CharSequence text){
		this.mRefreshDrawable2_Text = text;
		if(mRefreshButton!=null){
		    mRefreshButton.setText(mRefreshDrawable2_Text);
		}
	}
	
	/**
	 * Resolves the string resource through the context and delegates to the CharSequence form.
	 */
	public void setRefreshDrawable2_Text(int resId){
		setRefreshDrawable2_Text(context.getResources().getString(resId));
	}

	public int getEmptyDrawable() {
		return mEmptyDrawable;
	}

	public void setEmptyDrawable(int emptyDrawable) {
		this.mEmptyDrawable = emptyDrawable;
		if(mEmptyImageView!=null){
			mEmptyImageView.setImageResource(mEmptyDrawable);
		}
	}
	
	public int getEmptyDrawable2() {
		return mEmptyDrawable2;
	}

	public void setEmptyDrawable2(int emptyDrawable) {
		this.mEmptyDrawable2 = emptyDrawable;
		if(mJumpToScanBtn!=null){
			mJumpToScanBtn.setBackgroundResource(mEmptyDrawable2);
		}
	}
	
	public void setEmptyDrawable2_Text(CharSequence text){
		this.mEmptyDrawable2_Text = text;
		if(mJumpToScanBtn!=null){
			mJumpToScanBtn.setText(text);
		}
	}
	
	public void setEmptyDrawable2_Text(int resId){
		setEmptyDrawable2_Text(context.getResources().getString(resId));
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.mBackgroundColor = backgroundColor;
	}

	public TabOnLoadListener getAbFragmentOnLoadListener() {
		return mTabOnLoadListener;
	}

	public void setTabOnLoadListener(TabOnLoadListener abTabOnLoadListener) {
		this.mTabOnLoadListener = abTabOnLoadListener;
	}
	
	public TabOnReFlashListener getTabOnReflashListener() {
		return mTabOnReflashListener;
	}

	public void setTabOnReFlashListener(TabOnReFlashListener mTabOnReflashListener) {
		this.mTabOnReflashListener = mTabOnReflashListener;
	}
	
	public void setTabOnEmptyListener(TabOnEmptyListener mTabOnEmptyListener) {
		this.mTabOnEmptyListener = mTabOnEmptyListener;
	}

	/**
	 * 停止加载
	 */
	private void stopProgressLoading() {
		if (mLoadingProgress != null && mLoadingProgress.isSpinning()) {
			mLoadingProgress.stopSpinning();
		}
	}

	/**
	 * 加载
	 */
	private void startProgressLoading() {
		// Starts the wheel only if it exists and is not already spinning, so repeated load calls
		// do not restart it; the wheel is null until initLoadView runs.
		if (mLoadingProgress != null && !mLoadingProgress.isSpinning()) {
			mLoadingProgress.spin();
		}
	}
	
	public BaseFragment getBaseFragment() {
		return baseFragment;
	}

	public void setBaseFragment(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	/**
	 * 刷新的监听Interface
	 */
	public interface TabOnReFlashListener {
		
		/**
		 * Called from reflash when the retry button is tapped.
		 */
		public abstract void onReflash();
	}
	
	/**
	 * 数据加载的监听
	 */
	public interface TabOnLoadListener {

		/**
		 * Called from load each time the loading view is shown or the spinner is tapped.
		 */
		public abstract void onLoad();
	}

	/**
	 * 选择其他频道的监听
	 */
	public interface TabOnEmptyListener {

		/**
		 * Called from empty when the empty-state button is tapped.
		 */
		public abstract void onEmpty();
	}

}

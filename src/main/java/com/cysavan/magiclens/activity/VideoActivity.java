/*
 * Runs the launch screen. It builds a URI to a bundled start animation, then checks camera
 * permission. With permission it plays the video on later launches or shows a four-page image
 * guide on first launch. Without permission it shows a non-cancelable dialog that opens system
 * Settings, and `onActivityResult` repeats the check on return. The video finishing, a tap on the
 * last guide page, or a left fling on that page all lead to `startActivity()`, which opens the
 * main screen or the login screen.
 */
package com.cysavan.magiclens.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import java.io.File;

import org.normelor.lib.util.AppManager;
import org.normelor.lib.util.DialogFragmentUtil;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.PermissionTool;
import org.normelor.lib.util.PreferencesUtils;

public class VideoActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	private VideoView videoView;

	/**
	 * Points at the raw animation inside this app's own package.
	 */
	private String uri;

	private DialogFragmentUtil dialog;

	private ViewPager mViewPager;

	private int[] mImgIds;

	private ImageView[] mImageViews;
	
	private GestureDetector mGestureDetector;

	@Override
	public void initView() {
	}

	@Override
	public int contentView() {
		return R.layout.activity_video;
	}

	@Override
	public void findViewsById() {
		videoView = (VideoView) findViewById(R.id.vv_start_page);
	}

	@Override
	public void initValue() {
		// 设置视频链接
		uri = "android.resource://" + getPackageName() + File.separator + R.raw.start_animation;
		filledScreen();
		
		if(PermissionTool.hasCameraPermission()){
			// Permission decides between the content and the Settings prompt, both here and again
			// after returning from Settings.
			showFirstView();
		}else{
			showDialog();
		}
	}

	/**
	 * 显示首次使用APP的引导页
	 */
	private void showFirstView() {
		if (!PreferencesUtils.isFirstLaunch()) {
			// Only sets the source; playback begins in `onPrepared` once the player is ready.
			videoView.setVideoURI(Uri.parse(uri));
		} else{
			mImgIds = new int[] { R.drawable.guide_1, R.drawable.guide_2,
					R.drawable.guide_3, R.drawable.guide_4 };
			mImageViews = new ImageView[mImgIds.length];
			for (int i = 0, len = mImgIds.length; i < len; i++) {
				ImageView imageView = new ImageView(this);
				mImageViews[i] = imageView;
				imageView.setBackgroundResource(mImgIds[i]);
				// Only the last guide image responds to taps, ending the guide.
				if (i == (mImgIds.length - 1)) {
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity();
						}
					});
				}
			}

			mViewPager = (ViewPager) findViewById(R.id.wel_viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new MyAdapter());
			mGestureDetector = new GestureDetector(this, new MyGestureDetector());
			mViewPager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mGestureDetector.onTouchEvent(event);
					// Returning false lets the ViewPager still handle swipes, while the detector
					// only watches for a fling past the end.
					return false;
				}
			});
		}
	}
	
	private void showDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view_open_camera, null);
		dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				// The request code is not checked later; any return from Settings triggers a fresh
				// permission check.
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});
		dialog = DialogUtil.showDialog(dialogView);
		// The dialog cannot be dismissed; its button is the only way out.
		dialog.setCancelable(false);
	}
	
	private void startActivity(){
		Intent homeIntent = new Intent();
		// Set for both targets; VerifyActivity reads this same key to decide whether to open the
		// main screen.
		homeIntent.putExtra("is-home-activity", true);
		
		// The main screen opens if a stored expiry lies in the future or this is not the first
		// launch; otherwise the login screen opens.
		if(PreferencesUtils.getExpireTime() > System.currentTimeMillis() || !PreferencesUtils.isFirstLaunch()){
			// On this branch the activity is registered with AppManager and not finished, so a
			// later `finishAllActivity` can close it.
			AppManager.getAppManager().addActivity(VideoActivity.this);
			homeIntent.setClass(this, MainFragmentActivity.class);
			startActivity(homeIntent);
		}else{
			
			homeIntent.setClass(this, LoginActivity.class);
			startActivity(homeIntent);
			finish();
		}
	}

	@Override
	public void initListener() {
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.log("prepared");
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.log("complete");

		startActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("videoActiviy--onDestroy");
	}

	/**
	 * ViewPager適配器
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count equals the number of guide images, so it is 4 pages.
			return mImgIds.length; // 不是无限循环
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages reuse the prebuilt ImageViews, so removal and re-adding always refer to the
			// same instance for a given position.
			container.removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageViews[position], 0);
			return mImageViews[position];
		}
	}
	
	/**
	 * 手势监听器
	 *
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 用户轻扫触摸屏，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE,
		 * 1个ACTION_UP触发 参数解释： e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE
		 * MotionEvent velocityX：X轴上的移动速度，像素/秒 velocityY：Y轴上的移动速度，像素/秒
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Counts as a leftward fling when the finger moves more than 50 px left faster than
			// 1000 px/s; for example, 600 to 400 is 200 px.
			if (e1.getX() - e2.getX() > 50.0F
					&& Math.abs(velocityX) > 1000.0F) {
				
				// Only a fling on the last page leaves the guide; on earlier pages the fling is
				// consumed and nothing else happens.
				if (mViewPager.getCurrentItem() == mImageViews.length - 1) {
					startActivity();
				}
				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
	    super.onActivityResult(requestCode, resultCode, data);
	    if(PermissionTool.hasCameraPermission()){
		    showFirstView();
	    }else{
	    	showDialog();
	    }
	    
	    if (resultCode == RESULT_OK) 
	    {  
	        switch (requestCode) 
	        {  
	        default:  
	            break;  
	        }  
	    }  
	} 

}

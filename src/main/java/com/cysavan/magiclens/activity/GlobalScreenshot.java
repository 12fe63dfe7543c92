package com.cysavan.magiclens.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysavan.magiclens.R;

/**
 * Plays the capture animation of a screenshot over the activity's window: a white flash, then the
 * captured picture shrinks and fades out over a dimmed background.
 */
public class GlobalScreenshot {
    private static final int FLASH_DURATION = 130;
    private static final int SHRINK_DURATION = 430;
    private static final float SHRINK_SCALE = 0.6f;

    private final ViewGroup mDecorView;
    private final View mLayout;
    private final View mBackgroundView;
    private final ImageView mScreenshotView;
    private final View mFlashView;

    public GlobalScreenshot(Activity activity) {
        mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        mLayout = LayoutInflater.from(activity).inflate(R.layout.global_screenshot, mDecorView, false);
        mBackgroundView = mLayout.findViewById(R.id.global_screenshot_background);
        mScreenshotView = (ImageView) mLayout.findViewById(R.id.global_screenshot);
        mFlashView = mLayout.findViewById(R.id.global_screenshot_flash);
    }

    /**
     * Captures view and animates the capture over the window; finisher runs once the overlay is
     * gone. The status and navigation bar flags do not change the animation.
     */
    public void takeScreenshot(View view, final Runnable finisher, boolean statusBarVisible, boolean navBarVisible) {
        mScreenshotView.setImageBitmap(SurfaceControl.captureView(view));
        mDecorView.addView(mLayout);

        ObjectAnimator flash = ObjectAnimator.ofFloat(mFlashView, "alpha", 0f, 1f, 0f).setDuration(FLASH_DURATION);
        ObjectAnimator dim = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 0.5f, 0f)
                .setDuration(FLASH_DURATION + SHRINK_DURATION);
        ObjectAnimator shrink = ObjectAnimator.ofPropertyValuesHolder(mScreenshotView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, SHRINK_SCALE),
                PropertyValuesHolder.ofFloat("scaleY", 1f, SHRINK_SCALE),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)).setDuration(SHRINK_DURATION);
        shrink.setStartDelay(FLASH_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(flash, dim, shrink);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDecorView.removeView(mLayout);
                finisher.run();
            }
        });
        set.start();
    }
}

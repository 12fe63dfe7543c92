/*
 * Bottom view for pull-to-load-more. It inflates R.layout.load_more into itself, keeps its arrow
 * icon, loading icon and tip text, and switches them through setState. One shared rotation
 * animation runs on the loading icon only in STATE_LOADING and is cleared when any other known
 * state is set. The constructor starts in STATE_PULL_UP.
 */
package org.normelor.lib.widget.pullview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.magiclens.R;

/**
 * Footer of a SuperSwipeRefreshLayout (R.layout.load_more): arrow and tip while pushing, a turning
 * icon while loading, a tip when there is nothing more.
 */
public class PullViewFooter extends FrameLayout {

    public static final int STATE_PULL_UP = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE_FOUND = 3;
    public static final int STATE_NO_MORE = 4;

    private ImageView pullupIcon;
    private ImageView loadingIcon;
    private TextView stateText;
    private RotateAnimation loadingAnimation;

    public PullViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.load_more, this);
        pullupIcon = (ImageView) findViewById(R.id.pullup_icon);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        stateText = (TextView) findViewById(R.id.loadstate_tv);
        // The pivot is at half the icon's own width and height, so it spins in place. Each turn
        // takes 800 ms, the linear interpolator keeps the speed even, and INFINITE repeats it
        // until stopLoading clears it.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        setState(STATE_PULL_UP);
    }

    /**
     * @param state STATE_PULL_UP (1), STATE_LOADING (2), STATE_NO_MORE_FOUND (3, the last load
     *              brought nothing) or STATE_NO_MORE (4)
     */
    public void setState(int state) {
        // A value other than the four constants falls to default and leaves every view as it was.
        switch (state) {
            case STATE_PULL_UP:
                stopLoading();
                pullupIcon.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pullup_to_load);
                break;
            case STATE_LOADING:
                pullupIcon.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                stateText.setText(R.string.loading);
                break;
            // Both end states share one branch and show the same fixed text, so the screen looks
            // the same for either.
            case STATE_NO_MORE_FOUND:
            case STATE_NO_MORE:
                stopLoading();
                pullupIcon.setVisibility(View.GONE);
                stateText.setText("没有更多了");
                break;
            default:
                break;
        }
    }

    /**
     * clearAnimation is needed before hiding. Changing visibility alone would leave the infinite
     * rotation attached to the icon, still set when the icon is shown again.
     */
    private void stopLoading() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }
}

/*
 * Top view for pull-to-refresh. It inflates R.layout.refresh_head into itself and, through
 * setState, shows either the pull arrow with a tip or a spinning refresh icon. STATE_PULL and
 * STATE_RELEASE reuse one arrow, drawn at 0 or 180 degrees. Only STATE_REFRESHING starts the
 * rotation animation, and showArrow clears it again.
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
 * Header of a SuperSwipeRefreshLayout (R.layout.refresh_head): arrow and tip while pulling, a
 * turning icon while refreshing.
 */
public class PullViewHeader extends FrameLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private ImageView pullIcon;
    private ImageView refreshingIcon;
    private TextView stateText;
    private RotateAnimation refreshingAnimation;

    public PullViewHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.refresh_head, this);
        pullIcon = (ImageView) findViewById(R.id.pull_icon);
        refreshingIcon = (ImageView) findViewById(R.id.refreshing_icon);
        stateText = (TextView) findViewById(R.id.state_tv);
        // The spin turns around the icon's centre, 800 ms per turn at constant speed, repeating
        // until showArrow clears it.
        refreshingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshingAnimation.setDuration(800);
        refreshingAnimation.setRepeatCount(Animation.INFINITE);
        refreshingAnimation.setInterpolator(new LinearInterpolator());
        // Starting in STATE_PULL hides the refreshing icon and shows the arrow unrotated before
        // the first layout.
        setState(STATE_PULL);
    }

    /**
     * @param state STATE_PULL (0), STATE_RELEASE (1) or STATE_REFRESHING (2)
     */
    public void setState(int state) {
        switch (state) {
            case STATE_PULL:
                showArrow(0);
                stateText.setText(R.string.pull_to_refresh);
                break;
            case STATE_RELEASE:
                showArrow(180);
                stateText.setText(R.string.release_to_refresh);
                break;
            case STATE_REFRESHING:
                pullIcon.setVisibility(View.GONE);
                refreshingIcon.setVisibility(View.VISIBLE);
                refreshingIcon.startAnimation(refreshingAnimation);
                stateText.setText(R.string.refreshing);
                break;
            default:
                break;
        }
    }

    /**
     * setRotation is absolute, so STATE_PULL after STATE_RELEASE snaps the arrow straight back to
     * 0 with no animation. The spinner's animation is cleared before hiding it so it does not stay
     * attached.
     */
    private void showArrow(float rotation) {
        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(View.GONE);
        pullIcon.setVisibility(View.VISIBLE);
        pullIcon.setRotation(rotation);
    }
}

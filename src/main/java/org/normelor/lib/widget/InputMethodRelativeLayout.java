package org.normelor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard comes up or goes down, judged from its own
 * height changes (the window must resize for the keyboard).
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    private OnSizeChangedListenner onSizeChangedListenner;

    /**
     * Height before the keyboard came up; 0 until the first layout.
     */
    private int fullHeight;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
        this.onSizeChangedListenner = listenner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes (rotation) only record the full height.
        if (oldh == 0 || w != oldw) {
            fullHeight = h;
            return;
        }
        fullHeight = Math.max(fullHeight, h);
        if (onSizeChangedListenner != null && h != oldh) {
            onSizeChangedListenner.onSizeChange(h < fullHeight, w, h);
        }
    }

    public interface OnSizeChangedListenner {
        /**
         * @param shown true when the layout shrank below its full height (keyboard up)
         */
        void onSizeChange(boolean shown, int w, int h);
    }
}

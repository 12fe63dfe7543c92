package org.normelor.lib.widget.pullview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child (e.g. a list) with a header above it and a footer below it. Pulling
 * down at the top of the child shows the header and, once released past the header's height,
 * refreshes; pushing up at the bottom shows the footer and, past the footer's height, loads more.
 * The child moves with the pull. setRefreshing(false) / setLoadMore(false) close them again.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** Part of the finger's travel the child follows. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATE_DURATION = 300;

    private View mTarget;
    private View mHeaderView;
    private View mFooterView;
    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    /** Positive while the header shows, negative while the footer shows. */
    private int mOffset;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    /** Distance to pass for a refresh or load when the header or footer has no height. */
    private final int mDefaultThreshold;
    private float mInitialDownY;
    /** 1 while pulling down, -1 while pushing up, 0 otherwise. */
    private int mDragDirection;
    /** Last value given to onPullEnable / onPushEnable during this drag. */
    private boolean mEnableReported;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView);
    }

    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footerView;
        addView(footerView);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    /**
     * true keeps the header open (without calling onRefresh); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            animateOffsetTo(pullThreshold());
        } else if (mOffset > 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * true keeps the footer open (without calling onLoadMore); false closes it.
     */
    public void setLoadMore(boolean loadMore) {
        mLoadingMore = loadMore;
        if (loadMore) {
            animateOffsetTo(-pushThreshold());
        } else if (mOffset < 0) {
            animateOffsetTo(0);
        }
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    private int pullThreshold() {
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0
                ? mHeaderView.getMeasuredHeight() : mDefaultThreshold;
    }

    private int pushThreshold() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0
                ? mFooterView.getMeasuredHeight() : mDefaultThreshold;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mTarget != null) {
            mTarget.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            mHeaderView.measure(exactWidth, anyHeight);
        }
        if (mFooterView != null) {
            mFooterView.measure(exactWidth, anyHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            mTarget.layout(left, top, left + width, top + height);
        }
        // Header right above the child and footer right below it, outside the layout until pulled.
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + width, top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, top + height, left + width,
                    top + height + mFooterView.getMeasuredHeight());
        }
    }

    private void setOffset(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateOffsetTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIMATE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private boolean canDrag() {
        ensureTarget();
        return isEnabled() && mTarget != null && !mRefreshing && !mLoadingMore;
    }

    /**
     * Starts a pull when moved down past the touch slop with the child at its top, or a push when
     * moved up with the child at its bottom.
     */
    private void startDrag(float dy) {
        if (dy > mTouchSlop && mPullRefreshListener != null && !mTarget.canScrollVertically(-1)) {
            mDragDirection = 1;
            mInitialDownY += mTouchSlop;
            mEnableReported = false;
            mPullRefreshListener.onPullEnable(false);
        } else if (dy < -mTouchSlop && mPushLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
            mDragDirection = -1;
            mInitialDownY -= mTouchSlop;
            mEnableReported = false;
            mPushLoadMoreListener.onPushEnable(false);
        }
        // A drag takes over from a closing animation.
        if (mDragDirection != 0 && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void drag(float dy) {
        if (mDragDirection == 1) {
            int distance = (int) (Math.max(0, dy) * DRAG_RATE);
            setOffset(distance);
            mPullRefreshListener.onPullDistance(distance);
            boolean enable = distance >= pullThreshold();
            if (enable != mEnableReported) {
                mEnableReported = enable;
                mPullRefreshListener.onPullEnable(enable);
            }
        } else if (mDragDirection == -1) {
            int distance = (int) (Math.max(0, -dy) * DRAG_RATE);
            setOffset(-distance);
            mPushLoadMoreListener.onPushDistance(distance);
            boolean enable = distance >= pushThreshold();
            if (enable != mEnableReported) {
                mEnableReported = enable;
                mPushLoadMoreListener.onPushEnable(enable);
            }
        }
    }

    /**
     * On release: refresh or load when dragged far enough, otherwise close again.
     */
    private void finishDrag() {
        if (mDragDirection == 1) {
            if (mOffset >= pullThreshold()) {
                mRefreshing = true;
                animateOffsetTo(pullThreshold());
                mPullRefreshListener.onRefresh();
            } else {
                animateOffsetTo(0);
            }
        } else if (mDragDirection == -1) {
            if (-mOffset >= pushThreshold()) {
                mLoadingMore = true;
                animateOffsetTo(-pushThreshold());
                mPushLoadMoreListener.onLoadMore();
            } else {
                animateOffsetTo(0);
            }
        }
        mDragDirection = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDrag(ev.getY() - mInitialDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDrag(ev.getY() - mInitialDownY);
                }
                drag(ev.getY() - mInitialDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return false;
            default:
                break;
        }
        return true;
    }

    public interface OnPullRefreshListener {
        /** Released past the header's height. */
        void onRefresh();

        /** Current pull distance in pixels. */
        void onPullDistance(int distance);

        /** true once the pull is far enough for a refresh on release, false below that. */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        /** Released past the footer's height. */
        void onLoadMore();

        /** Current push distance in pixels. */
        void onPushDistance(int distance);

        /** true once the push is far enough for a load on release, false below that. */
        void onPushEnable(boolean enable);
    }
}

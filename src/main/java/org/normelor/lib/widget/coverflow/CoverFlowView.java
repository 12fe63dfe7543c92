package org.normelor.lib.widget.coverflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView showing its items as a cover flow: the item nearest the middle is the centre item,
 * shown at full size, its neighbours smaller. A fling or drag ends with an item centred. The first
 * and last items can be centred too, as the view pads itself by half its free space.
 */
public class CoverFlowView extends RecyclerView {

    /** Scale of an item one item-size or more away from the centre. */
    private static final float MIN_SCALE = 0.8f;

    private LinearLayoutManager mLayoutManager;
    private CoverFlowItemListener mCoverFlowListener;
    private int mItemSpace;
    private int mCenterPosition = NO_POSITION;
    /** False until the padding fits the item size; the centre item is not reported before. */
    private boolean mPaddingSettled;

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int half = mItemSpace / 2;
                outRect.set(half, 0, half, 0);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onFlowScrolled();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && mCenterPosition != NO_POSITION
                        && mCoverFlowListener != null) {
                    mCoverFlowListener.onItemSelected(mCenterPosition);
                }
            }
        });
    }

    /**
     * @param orientation 2 (horizontal), the only layout the flow has
     * @param itemSpace   space between two items, in pixels
     */
    public void setOrientation(int orientation, int itemSpace) {
        mItemSpace = itemSpace;
        invalidateItemDecorations();
    }

    public void setCoverFlowListener(CoverFlowItemListener listener) {
        mCoverFlowListener = listener;
    }

    /**
     * Scrolls smoothly until the item at position is in the middle.
     */
    public void scrollToCenter(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return getWidth() / 2 - (view.getLeft() + view.getRight()) / 2;
            }
        };
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        // Half the space beside one item, so the first and last items can reach the middle.
        View child = getChildAt(0);
        final int edge = (getWidth() - child.getWidth() - mItemSpace) / 2;
        mPaddingSettled = edge == getPaddingLeft() && edge == getPaddingRight();
        if (mPaddingSettled) {
            onFlowScrolled();
            return;
        }
        // Set after this layout; the items are laid out again, and the centre item is reported then.
        post(new Runnable() {
            @Override
            public void run() {
                setPadding(edge, getPaddingTop(), edge, getPaddingBottom());
                // Keeps the centre item (at first the first item) in the middle.
                mLayoutManager.scrollToPositionWithOffset(
                        mCenterPosition == NO_POSITION ? 0 : mCenterPosition, 0);
            }
        });
    }

    /**
     * Scales the items by their distance from the middle, finds the centre item and tells the
     * listener: onItemChanged when the centre item changed, then onScrolled.
     */
    private void onFlowScrolled() {
        if (!mPaddingSettled) {
            return;
        }
        View centerView = null;
        int nearest = Integer.MAX_VALUE;
        int middle = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getWidth();
            int center = (child.getLeft() + child.getRight()) / 2;
            int distance = Math.abs(center - middle);
            float fraction = size == 0 ? 1 : Math.min(1f, (float) distance / size);
            float scale = 1 - (1 - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (distance < nearest) {
                nearest = distance;
                centerView = child;
            }
        }
        if (centerView == null) {
            return;
        }
        int position = getChildAdapterPosition(centerView);
        if (position == NO_POSITION) {
            return;
        }
        if (position != mCenterPosition) {
            mCenterPosition = position;
            if (mCoverFlowListener != null) {
                mCoverFlowListener.onItemChanged(position);
            }
        }
        if (mCoverFlowListener != null) {
            mCoverFlowListener.onScrolled(position, centerView);
        }
    }

    public interface CoverFlowItemListener {
        /**
         * Called on every scroll (and after each layout) with the centre item and its view.
         */
        void onScrolled(int position, View centerView);

        /**
         * Called when scrolling has stopped, with the centre item.
         */
        void onItemSelected(int position);

        /**
         * Called when another item became the centre item.
         */
        void onItemChanged(int position);
    }
}

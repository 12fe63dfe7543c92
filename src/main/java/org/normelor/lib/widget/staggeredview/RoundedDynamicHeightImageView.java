/*
 * The corner radius is read once from XML. Once setHeightRatio has set a positive ratio, onMeasure
 * takes the height from the width. Each onDraw clips with a path rebuilt from the current size.
 */
package org.normelor.lib.widget.staggeredview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cysavan.magiclens.R;

/**
 * ImageView of a staggered grid cell: its height is its width times the height ratio, and its
 * corners are rounded by riv_corner_radius (R.styleable.RoundedImageView).
 */
public class RoundedDynamicHeightImageView extends ImageView {

    private double mHeightRatio;
    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedDynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // A missing attribute yields 0, which turns clipping off in onDraw.
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
    }

    /**
     * @param ratio height / width; 0 or less keeps the normal measuring
     */
    public void setHeightRatio(double ratio) {
        // Only a changed ratio asks for a new layout, so binding the same value again costs
        // nothing.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            // The spec's size is used whatever its mode. For example, 300 px at ratio 1.5 measures
            // 300 × 450, and the cast drops any fraction.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            // The path and rect fields are reused every frame and refilled from the current size.
            // Clipping before super.onDraw keeps the image inside the rounded corners.
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}

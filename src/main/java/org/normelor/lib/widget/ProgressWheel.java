/*
 * Draws a rim circle and, while spinning, a bar whose angle advances with the time elapsed between
 * frames. The constructor reads sizes, colours and speed from attributes into two stroke paints.
 * onMeasure asks for room for the circle plus the bar width, and onSizeChanged fits circleBounds
 * into the padded content area. Each onDraw advances the angle and schedules the next frame, so
 * the animation runs for as long as spinning stays true.
 */
package org.normelor.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cysavan.magiclens.R;

/**
 * Indeterminate loading wheel: a bar that turns around a rim while spinning. Looks are read from
 * R.styleable.ProgressWheel.
 */
public class ProgressWheel extends View {

    /** Length of the turning bar in degrees. */
    private static final float BAR_LENGTH = 90f;

    private int circleRadius;
    private int barWidth;
    private int rimWidth;
    /**
     * ARGB colours: the default bar is translucent black and the default rim has zero alpha, so
     * the rim is invisible.
     */
    private int barColor = 0xAA000000;
    private int rimColor = 0x00FFFFFF;
    /**
     * When true, the circle grows to fill the content area instead of being capped at
     * circleRadius.
     */
    private boolean fillRadius;
    /** Degrees per second. */
    private float spinSpeed = 230f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    private boolean spinning;
    private float angle;
    private long lastTimeAnimated;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp defaults are set first and serve as fallbacks when the attributes are absent.
        circleRadius = dp(28);
        barWidth = dp(4);
        rimWidth = dp(4);
        // A spinSpeed attribute of 0.5 turns per second becomes 180 degrees per second. Without
        // the attribute, the default 230 is divided by 360 and multiplied back.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_circleRadius, circleRadius);
        fillRadius = a.getBoolean(R.styleable.ProgressWheel_fillRadius, false);
        barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_barWidth, barWidth);
        rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_rimWidth, rimWidth);
        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
        rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        // The attribute is in turns per second, as a fraction of 360 degrees.
        spinSpeed = a.getFloat(R.styleable.ProgressWheel_spinSpeed, spinSpeed / 360f) * 360f;
        boolean indeterminate = a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false);
        a.recycle();

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(barColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setColor(rimColor);
        // Starts spinning at once when the XML asks for an indeterminate wheel.
        if (indeterminate) {
            spin();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 56 px radius and an 8 px bar ask for 120 px plus padding; resolveSize then
        // applies the parent's limits.
        int size = circleRadius * 2 + barWidth;
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Half the thicker stroke is kept inside the content area so it is not clipped. Example:
        // content 120x100 with a stroke of 8 gives 50 - 4 = 46, and a circleRadius of 56 leaves
        // 46.
        int stroke = Math.max(barWidth, rimWidth);
        float radius = Math.min(contentWidth, contentHeight) / 2f - stroke / 2f;
        if (!fillRadius) {
            radius = Math.min(radius, circleRadius);
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // Example: 16 ms at 230 degrees per second adds 3.68 degrees; the modulo keeps the
            // angle below 360.
            angle = (angle + (now - lastTimeAnimated) * spinSpeed / 1000f) % 360f;
            lastTimeAnimated = now;
            // The -90 places angle 0 at 12 o'clock.
            canvas.drawArc(circleBounds, angle - 90, BAR_LENGTH, false, barPaint);
            // Schedules the next frame. After stopSpinning, the next onDraw skips this block,
            // which ends the chain.
            postInvalidateOnAnimation();
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Starts turning the bar; it turns until stopSpinning().
     */
    public void spin() {
        // Resetting the clock keeps the first frame from jumping by the whole time since the last
        // stop.
        lastTimeAnimated = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }
}

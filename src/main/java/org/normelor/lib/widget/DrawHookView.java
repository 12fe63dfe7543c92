package org.normelor.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cysavan.magiclens.R;

/**
 * Download ring: a track with an arc for the progress (0 to 100). At 100 a hook (check mark) is
 * drawn inside. Callers call invalidate() after setProgress.
 */
public class DrawHookView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path hook = new Path();

    private float progress;

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.inside_progress));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.external_progress));
    }

    /**
     * @param progress percent, 0 to 100
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2 + half;
        float top = (h - size) / 2 + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // Hook from the left middle down to the lower centre, then up to the upper right.
        hook.reset();
        hook.moveTo(bounds.left + bounds.width() * 0.27f, bounds.top + bounds.height() * 0.52f);
        hook.lineTo(bounds.left + bounds.width() * 0.45f, bounds.top + bounds.height() * 0.68f);
        hook.lineTo(bounds.left + bounds.width() * 0.74f, bounds.top + bounds.height() * 0.36f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at 12 o'clock and runs clockwise.
        canvas.drawArc(bounds, -90, 360 * Math.min(progress, 100) / 100, false, progressPaint);
        if (progress >= 100) {
            canvas.drawPath(hook, progressPaint);
        }
    }
}

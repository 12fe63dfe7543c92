/*
 * Keeps a crop rectangle in image coordinates (cropRectF) and a screen copy (cropRect) made by
 * mapping it through imageMatrix, draws it over a view, and lets touch drags move or resize it.
 * initialize must run first, since every other method reads the matrix, rectangles and aspect
 * fields it sets. Touch handling runs computeHandle to turn a screen point into edge bit flags.
 * adjustByHandle then scales the screen drag into image units and calls moveCropBy or
 * resizeCropBy. Both keep the rectangle inside limitRect, refresh cropRect and invalidate the view
 * so draw repaints the shade, the outline and, for a growing circle, the handle icon.
 */
package com.cysavan.magiclens.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

public class HighlightView {

	/**
	 * Supplies the drawing bounds used for shading in draw and is invalidated after every change.
	 */
	View view;
	/**
	 * When false, draw only strokes cropRect in plain black with no shading.
	 */
	public boolean visible;
	/**
	 * When true, draw returns before touching the canvas.
	 */
	boolean hidden;

	/**
	 * Crop in image coordinates. initialize stores the caller's object itself, so moves and
	 * resizes change that caller's RectF in place.
	 */
	public RectF cropRectF;

	private Drawable handleIcon;

    public enum ModifyMode { None, Move, Grow }

    private ModifyMode modifyMode = ModifyMode.None;

    /**
     * Screen-space crop. It is recomputed from cropRectF after each move or resize and by
     * updateDisplayRect.
     */
    public Rect cropRect;

    /**
     * Bounds that moveCropBy and resizeCropBy keep cropRectF inside, taken from the image
     * rectangle in initialize.
     */
    public RectF  limitRect;

    public Matrix imageMatrix;

    private boolean  fixedAspect = false;
    /**
     * Width divided by height of the crop when initialize ran, used to tie dx and dy together
     * while fixedAspect is set.
     */
    private float    aspectRatio;
    private boolean  circle = false;
    private final Paint shadePaintVisible = new Paint();
    private final Paint shadePaintHidden = new Paint();
    private final Paint outlinePaint    = new Paint();

    public HighlightView(View view) {
        this.view = view;
        
    }

	private void setup() {

	}

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void draw(Canvas canvas) {

    	if (hidden) {
            return;
        }

        canvas.save();

        Path path = new Path();
        if(isVisible()) {
            Rect viewDrawingRect = new Rect();

            view.getDrawingRect(viewDrawingRect);

            if (circle) {
                float width  = cropRect.width();
                float height = cropRect.height();

                path.addCircle(
                    cropRect.left + (width/2),
                    cropRect.top  + (height/2),
                    width/2,
                    Path.Direction.CW);
                outlinePaint.setColor(0xffef04d6);

            } else {

                RectF	drawRect = new RectF(cropRect);

                path.addRect(drawRect, Path.Direction.CW);

                outlinePaint.setColor(0xffff8a00);
            }

            // Shade everything in the view outside the crop area.
            Region region = new Region();
            // The region covers the whole view minus the crop rectangle, so only the outside gets
            // shaded.
            region.set(viewDrawingRect);
            region.op(cropRect, Region.Op.DIFFERENCE);

            RegionIterator iter = new RegionIterator(region);

            Rect r = new Rect();
            while (iter.next(r)) {
                canvas.drawRect(r, isVisible() ? shadePaintVisible : shadePaintHidden );
            }

            canvas.restore();

            // The outline is drawn after the shade so it stays on top of it.
            canvas.drawPath(path, outlinePaint);

            if (modifyMode == ModifyMode.Grow && circle && handleIcon != null){
                int intrinsicWidth  = handleIcon.getIntrinsicWidth();
                int intrinsicHeight = handleIcon.getIntrinsicHeight();

                // Places the icon on the circle at 45 degrees up and to the right. For example, a
                // 200-pixel-wide crop has radius 100 and deltaX = round(0.7071 × 100) = 71, so the
                // icon is centred 71 px right of and 71 px above the centre.
                int deltaX = (int) Math.round(Math.cos(Math.PI/4) * (cropRect.width()/2.0));
                int left   = cropRect.left + cropRect.width()/2 + deltaX - intrinsicWidth/2;
                int top    = cropRect.top + cropRect.height()/2 - deltaX - intrinsicHeight/2;

                handleIcon.setBounds(
                    left,
                    top,
                    left+handleIcon.getIntrinsicWidth(),
                    top+handleIcon.getIntrinsicHeight());
                handleIcon.draw(canvas);
            }
        } else {
            outlinePaint.setColor(0xff000000);
            canvas.drawRect(cropRect, outlinePaint);
        }
    }

    public void setMode(ModifyMode mode) {
        if (mode != this.modifyMode) {
            this.modifyMode = mode;
            view.invalidate();
        }
    }

    /**
     * Returns bit flags: 0x01 means no edge, 0x02 left, 0x04 right, 0x08 top, 0x10 bottom and 0x20
     * inside. A rectangle can combine flags at a corner. For example, with left = top = 100, a
     * touch at (105, 95) gives 0x01|0x02|0x08 = 0x0B. A circle yields a single edge.
     */
    public int computeHandle(float x, float y) {
        int handle;
    	float deltaX = 0, deltaY = 0;
        Rect displayRect = getDisplayRect();
        
        if (circle) {
        	deltaX = x - displayRect.centerX();
        	deltaY = y - displayRect.centerY();
        	int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        	int radius   = cropRect.width()/2;
        	// A touch within 20 px of the rim counts as an edge, and the larger of the two offsets
        	// picks which one.
        	if (Math.abs(distance - radius) <= 20) {
        		if (Math.abs(deltaY) > Math.abs(deltaX)) {
        			if (deltaY < 0) {
        				handle = 0x08;	// top
        			} else {
        				handle = 0x10;	// bottom
        			}
        		} else {
        			if (deltaX < 0) {
        				handle = 0x02;	// left
        			} else {
        				handle = 0x04;	// right
        			}
        		}
        	} else if (distance < radius){
        		handle = 0x20;	// center
        	} else {
        		handle = 0x01;	// none
        	}
        	
        } else {
	        boolean verticalCheck   = (y >= displayRect.top    - 20) && (y < displayRect.bottom + 20);
	        boolean horizontalCheck = (x >= displayRect.left   - 20) && (x < displayRect.right  + 20);
	
	        // Check for left/right handle hit.
	        boolean left  = (Math.abs(displayRect.left  - x) < 20) && verticalCheck;
	        boolean right = (Math.abs(displayRect.right - x) < 20) && verticalCheck;
	
	        // Check for top/bottom handle hit.
	        boolean top    = (Math.abs(displayRect.top - y)    < 20) && horizontalCheck;
	        boolean bottom = (Math.abs(displayRect.bottom - y) < 20) && horizontalCheck;
	
	        handle = 0x01
	            | (left  ? 0x02 : 0)
	            | (right ? 0x04 : 0)
	            | (top   ? 0x08 : 0)
	            | (bottom? 0x10 : 0);
	
	        // 1 means no edge bit was set. A touch inside the rectangle then becomes 0x20, which
	        // adjustByHandle treats as a move.
	        if (handle == 1 && displayRect.contains((int) x, (int) y)) {
	            handle = 0x20;
	        }
        }
        
        return handle;
    }

    /**
     * Expects a value from computeHandle. Screen deltas are scaled by the image-to-screen size
     * ratio. For example, if cropRectF is 400 wide and displays 200 wide, a 10 px drag becomes 20
     * image units.
     */
    public void adjustByHandle(int edge, float dx, float dy) {
        Rect displayRect = getDisplayRect();

        if (edge == 1 ) {
            return;
        }

        if (edge == 32) {
            // Convert to image space before sending to moveBy()
            float xDelta = dx * (cropRectF.width()/displayRect.width());
            float yDelta = dy * (cropRectF.height()/displayRect.height());

            moveCropBy(xDelta, yDelta);
        } else {
            // 0x18 is top|bottom, so a pure side drag cannot change the height.
            if (0 == (edge & 0x18)) { // left or right only, not top or bottom
                dy = 0;
            }

            if (0 == (edge & 0x6)) {  // top or bottom only, not left or right
                dx = 0;
            }
            // Convert to image space before sending to resizeBy()
            float xDelta = dx * (cropRectF.width()/displayRect.width());
            float yDelta = dy * (cropRectF.height()/displayRect.height());

            // Left and top drags are negated, so dragging those edges outward still grows the
            // crop, because resizeCropBy expands both sides symmetrically.
            resizeCropBy(
            		xDelta * (((edge & 0x02) != 0) ? -1 : 1), 
            		yDelta * (((edge & 0x08) != 0) ? -1 : 1));
        }
    }

    /**
     * After offsetting, the crop is pushed back inside limitRect, first right/down and then
     * left/up. For example, with limits 0..100, a crop at 90..110 gets min(0, 100 − 110) = −10 and
     * ends at 80..100.
     */
    void moveCropBy(float dx, float dy) {
        Rect  invalRect = new Rect(cropRect);

        cropRectF.offset(dx, dy);
        cropRectF.offset(
        	Math.max(0, limitRect.left - cropRectF.left),
        	Math.max(0, limitRect.top - cropRectF.top));
        
        cropRectF.offset(
            Math.min(0, limitRect.right - cropRectF.right),
            Math.min(0, limitRect.bottom - cropRectF.bottom));
        
        cropRect = getDisplayRect();

        invalRect.union(cropRect);
        invalRect.inset(-10, -10);
        view.invalidate();
    }

    void resizeCropBy(float dx, float dy) {
        // With aspect 2, dx = 10 forces dy = 5, while a pure vertical drag derives dx from dy
        // instead.
        if (fixedAspect) {
        	if (0 != dx) {
        		dy = dx/aspectRatio;
        	} else if (0 != dy) {
        		dx = dy * aspectRatio;
        	}
        }

        RectF r = new RectF( cropRectF );

        // inset grows each side by dx, so the total width grows by 2·dx. Growth is capped to fit
        // the limit: limit width 100, width 80 and dx 20 become dx = 10, giving exactly 100.
        if (dx > 0F && r.width() + 2 * dx > limitRect.width()) {
            dx = (limitRect.width() - r.width()) / 2F;
            if ( fixedAspect ) {
            	dy = dx/aspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > limitRect.height()) {
            dy = (limitRect.height() - r.height()) / 2F;
            if ( fixedAspect ) {
            	dx = dy*aspectRatio;
            }
        }

        r.inset(-dx, -dy);
        
        // A resize that would leave the crop narrower than 25 units, or shorter than the
        // aspect-scaled equivalent, is dropped entirely and the crop stays unchanged.
        float widthCap = 25F;
        if (r.width() < widthCap) {
        	return;
        }

        float heightCap = fixedAspect ? (widthCap / aspectRatio) : widthCap;
        	
        if (r.height() < heightCap) {
        	return;
        }
        
        // Symmetric growth can push one side past the limit, so the rectangle is slid back rather
        // than clipped, which keeps its size.
        if (r.left < limitRect.left) {
            r.offset(limitRect.left - r.left, 0F);
        } else if (r.right > limitRect.right) {
        	r.offset(- (r.right - limitRect.right), 0F);
        }
        
        if (r.top < limitRect.top) {
        	r.offset(0F, limitRect.top - r.top);
        } else if (r.bottom > limitRect.bottom) {
        	r.offset(0F, - (r.bottom - limitRect.bottom));
        }
        
        cropRectF.set(r);
        this.cropRect = getDisplayRect();

        view.invalidate();	
    }

    /**
     * Maps the image-space crop through imageMatrix and rounds each edge to whole screen pixels.
     */
    private Rect getDisplayRect() {
    	RectF r = new RectF(cropRectF.left, cropRectF.top, cropRectF.right, cropRectF.bottom);
    	
    	imageMatrix.mapRect(r);
		return new Rect(
			Math.round(r.left),
			Math.round(r.top),
			Math.round(r.right),
			Math.round(r.bottom)
		);
    }

	/**
	 * Call after imageMatrix or cropRectF is changed from outside so cropRect matches again.
	 */
	public void updateDisplayRect() {
		this.cropRect = getDisplayRect();
	}

    public void initialize(Matrix m, Rect imageRect, RectF cropRectF, boolean circle, boolean maintainAspectRatio) { 
        // A circle forces a fixed aspect whatever maintainAspectRatio says.
        boolean fixedAspect = circle?circle:maintainAspectRatio;

        // The matrix is copied, so later changes to the caller's matrix do not move the crop until
        // imageMatrix is replaced.
        this.imageMatrix  = new Matrix(m);
        this.cropRectF    = cropRectF;
        this.limitRect = new RectF(imageRect);
        this.fixedAspect  = fixedAspect;
        this.circle 	  = circle;
        this.aspectRatio  = this.cropRectF.width() / this.cropRectF.height();
        this.cropRect     = getDisplayRect();

        this.shadePaintVisible.setARGB(125, 50, 50, 50);
        this.shadePaintHidden.setARGB(125, 50, 50, 50);

		this.outlinePaint.setStrokeWidth(3F);
		this.outlinePaint.setStyle(Paint.Style.STROKE);
		this.outlinePaint.setAntiAlias(true);

		this.modifyMode = ModifyMode.None;
		
		this.setup();
    }

}

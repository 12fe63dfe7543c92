package com.cysavan.magiclens.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap wrapper adding the rotation value to use..
 */
public class RotateBitmap {

    private Bitmap bitmap;

    private int    rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap   = bitmap;
        this.rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Returns the matrix that applies rotation.
    public Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // By default rotation takes top-left corner as pivot. Change this to
            // bitmap center, so we rotate around the center instead.
            matrix.preTranslate(-(bitmap.getWidth()/2), -(bitmap.getHeight()/2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedWidth()/2, getRotatedHeight()/2);
        }
        return matrix;
    }

    // Whether the width and height of the bitmap have been swapped. 
    // Always returns true if the 
    // rotation is 90 or 270 degrees.
    public boolean isRotatedSideways() {
        // Any odd multiple of 90 counts as sideways, including negative values such as -90. Angles
        // that are not multiples of 90 are treated by integer division, so 45 is not sideways.
        return ((rotation / 90) % 2 != 0);
	}
	    
	public int getRotatedHeight() {
		return isRotatedSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
	}
	
	public int getRotatedWidth() {
		return isRotatedSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
	}
	
}

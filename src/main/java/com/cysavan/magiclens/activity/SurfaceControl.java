/*
 * Returns a view's drawing cache as a Bitmap, enabling and building the cache before reading it.
 */
package com.cysavan.magiclens.activity;

import android.graphics.Bitmap;
import android.view.View;

public class SurfaceControl {
	public static Bitmap captureView(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
}

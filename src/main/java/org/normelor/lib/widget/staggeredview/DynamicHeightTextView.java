/*
 * TextView subclass with no behaviour of its own; its one constructor only hands the context and
 * XML attributes to TextView.
 */
package org.normelor.lib.widget.staggeredview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of a staggered grid cell.
 */
public class DynamicHeightTextView extends TextView {

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

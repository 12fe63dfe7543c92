package org.normelor.lib.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout that wraps a view built in code (the Unity player view) so it can be handed to the
 * fragment as its content; touches reach the wrapped view as usual.
 */
public class ClickEventLinearLayout extends LinearLayout {

    public ClickEventLinearLayout(Context context) {
        super(context);
    }
}

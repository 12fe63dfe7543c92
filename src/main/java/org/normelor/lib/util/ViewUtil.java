package org.normelor.lib.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View工具类.
 */
public class ViewUtil{

    /**
     * Detaches view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeFromParent(View view){
        if (view.getParent() instanceof ViewGroup){
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dip2px(Context context, float dpValue){
        return AppUtil.dip2px(context, dpValue);
    }
}

/*
 * Adapts Glide to the banner library's ImageLoader: each call loads path, whatever model Glide
 * accepts, center-cropped into the ImageView.
 */
package org.normelor.lib.util;

import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cysavan.magiclens.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * This overload also shows a placeholder while loading, and the request follows the fragment's
     * lifecycle.
     */
    public void displayImage(Fragment fragment, Object path, ImageView imageView) {
        Glide.with(fragment).load(path)
                .placeholder(R.drawable.ph_channel_glr_img)//设置占位图
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the application context, so the request is not tied to any activity's lifecycle,
        // and no placeholder is shown.
        Glide.with(context.getApplicationContext()).load(path)
                .centerCrop()
                .into(imageView);
    }
}

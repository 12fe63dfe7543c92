package org.normelor.lib.aquery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.widget.DrawHookView;

import java.io.File;
import java.util.Map;

/**
 * Fluent view and request calls shared by AndQuery and AQuery. find(id) makes the found view the
 * current one; the view calls after it act on that view. Requests run on a background thread and
 * answer on the main thread through the AjaxCallback.
 */
public abstract class AbstractAQuery<T extends AbstractAQuery<T>> {

    private final Activity activity;
    private View root;
    private View view;

    protected AbstractAQuery(Activity activity) {
        this.activity = activity;
    }

    protected AbstractAQuery(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.view = root;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Makes root the view that find searches (instead of the activity) and the current view.
     */
    public T recycle(View root) {
        this.root = root;
        this.view = root;
        return self();
    }

    public T find(int id) {
        view = root != null ? root.findViewById(id) : activity.findViewById(id);
        return self();
    }

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    public ImageView getImageView() {
        return (ImageView) view;
    }

    public RelativeLayout getRelativeLayout() {
        return (RelativeLayout) view;
    }

    public DrawHookView getDrawHookView() {
        return (DrawHookView) view;
    }

    public T image(int resId) {
        ((ImageView) view).setImageResource(resId);
        return self();
    }

    public T image(String url) {
        Glide.with(activity).load(url).into((ImageView) view);
        return self();
    }

    /**
     * Loads url into the current ImageView, showing preset until it arrives.
     */
    public T image(String url, Bitmap preset) {
        Glide.with(activity).load(url)
                .placeholder(new BitmapDrawable(activity.getResources(), preset))
                .into((ImageView) view);
        return self();
    }

    public T clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return self();
    }

    /**
     * GET url; the body is handed to callback parsed as type.
     */
    public <K> T ajax(String url, Class<K> type, AjaxCallback<K> callback) {
        callback.url(url).type(type);
        callback.execute(null, null);
        return self();
    }

    /**
     * POST params as an url-encoded form to url; the body is handed to callback parsed as type.
     */
    public <K> T ajax(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        callback.url(url).type(type);
        callback.execute(params, null);
        return self();
    }

    /**
     * GET with the url, type and headers set on callback.
     */
    public <K> T ajax(AjaxCallback<K> callback) {
        callback.execute(null, null);
        return self();
    }

    /**
     * GET url into target; callback gets target, or null when the download failed.
     */
    public T download(String url, File target, AjaxCallback<File> callback) {
        callback.url(url).type(File.class);
        callback.execute(null, target);
        return self();
    }
}

package org.normelor.lib.aquery;

import android.app.Activity;
import android.view.View;

/**
 * Fluent view and request helper of activities and fragments.
 */
public class AndQuery extends AbstractAQuery<AndQuery> {

    public AndQuery(Activity activity) {
        super(activity);
    }

    /**
     * find searches root, which is also the first current view.
     */
    public AndQuery(Activity activity, View root) {
        super(activity, root);
    }
}

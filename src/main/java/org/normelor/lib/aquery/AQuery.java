package org.normelor.lib.aquery;

import android.app.Activity;

/**
 * Fluent view helper, used with recycle(View) on a view that is not in the activity yet.
 */
public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity activity) {
        super(activity);
    }
}

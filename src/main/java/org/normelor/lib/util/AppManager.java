package org.normelor.lib.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理: activities added here can all be finished at once.
 */
public class AppManager{

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager(){
    }

    public static AppManager getInstance(){
        return instance;
    }

    public static AppManager getAppManager(){
        return instance;
    }

    public void addActivity(Activity activity){
        activityStack.add(activity);
    }

    /**
     * Finishes the activity whether or not it was added.
     */
    public void finishActivity(Activity activity){
        activityStack.remove(activity);
        activity.finish();
    }

    public void finishAllActivity(){
        for (Activity activity : activityStack){
            activity.finish();
        }
        activityStack.clear();
    }
}

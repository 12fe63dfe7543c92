package org.normelor.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cysavan.magiclens.activity.MainFragmentActivity;

import de.greenrobot.event.EventBus;

import org.normelor.lib.event.ChangeTextEvent;
import org.normelor.lib.event.IsShowBtnEvent;
import org.normelor.lib.event.IsShowContainer;
import org.normelor.lib.event.IsShowContainerOut;
import org.normelor.lib.event.IsShowContainerStaggered;

/**
 * UI work for callers on other threads (Unity callbacks, downloads): everything runs on the
 * looper given to init, with MainFragmentActivity as the context.
 */
public class HandlerUtil{

    private static Context context;
    private static Handler handler;

    public static void init(Context context, Looper looper){
        HandlerUtil.context = context;
        handler = new Handler(looper);
    }

    public static void showToast(final int resId){
        handler.post(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(final String text){
        handler.post(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void postDelayed(Runnable runnable, long delayMillis){
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable){
        handler.removeCallbacks(runnable);
    }

    public static void dismissLoadingDialog(){
        handler.post(new Runnable(){
            @Override
            public void run(){
                ((MainFragmentActivity) context).dialogFragment.dismiss();
            }
        });
    }

    public static void dismissAstonDialog(){
        handler.post(new Runnable(){
            @Override
            public void run(){
                ((MainFragmentActivity) context).astonDialog.dismiss();
            }
        });
    }

    /**
     * Hides the native containers so the Unity view with the opened case shows, and brings up the
     * back button; closing the case (CLOSE_SCAN) shows them again.
     */
    public static void showUnity(){
        MainFragmentActivity.isUnityView = true;
        EventBus.getDefault().post(new IsShowContainer(false));
        EventBus.getDefault().post(new IsShowContainerOut(false));
        EventBus.getDefault().post(new IsShowContainerStaggered(false));
        EventBus.getDefault().post(new ChangeTextEvent(false));
        EventBus.getDefault().post(new IsShowBtnEvent(true));
    }

    /**
     * Clears the native screens off the Unity view; same as showUnity.
     */
    public static void clear(){
        showUnity();
    }

    /**
     * A fragment was just added to the outer container; shows the container, which showUnity
     * hides.
     */
    public static void notifyFragmentAdded(){
        EventBus.getDefault().post(new IsShowContainerOut(true));
    }
}

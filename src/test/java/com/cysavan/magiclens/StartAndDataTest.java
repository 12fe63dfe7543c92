/*
 * Checks the routes the launcher VideoActivity can take. On first launch, the four-page guide
 * leads to login, or straight to main when a session is stored. On later launches, the start video
 * plays and then main opens. When the camera is refused, a dialog sends the user to Settings, and
 * the guide appears once the camera opens. The tests share state through PreferencesUtils (the
 * first-launch mark and the session expiry) and through camera data registered with ShadowCamera
 * before each activity is built.
 */
package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.util.DialogFragmentUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Issue 3: the launcher's route. */
@RunWith(RobolectricTestRunner.class)
public class StartAndDataTest extends AppTestSupport {

    /**
     * Gives the package name needed to build the expected video URI.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A device with a back camera, so PermissionTool's Camera.open probe passes. */
    private static void deviceHasCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 with facing BACK is the only camera this registers.
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void launcherShowsTheGuideFirstThenPlaysTheVideoOnToMain() {
        // Must run before the activity is built, because the camera check already happens during
        // setup.
        deviceHasCamera();
        VideoActivity first = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.wel_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Four guide pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps without animation, and the idle lets the pager lay out the page it moved to.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        // Of the children the pager keeps, only the last guide page has a click listener. If none
        // has one, lastPage stays null and the click below throws a NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        lastPage.performClick();
        // Takes the next started intent from the shadow's queue, or null if no activity was
        // started.
        Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("is-home-activity", false));
        assertTrue(first.isFinishing());

        // The user leaves the login screen opened from the guide: home, and the first launch is over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Cancelling login goes to main, and it is this path that clears the first-launch mark
        // checked next.
        login.findViewById(R.id.ll_left_cancel).performClick();
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesUtils.isFirstLaunch());

        // A second launch in the same test reads the cleared mark, so the guide is GONE and the
        // start video is set up instead.
        VideoActivity later = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.wel_viewpager).getVisibility());
        VideoView video = later.findViewById(R.id.vv_start_page);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.start_animation,
                shadowOf(video).getVideoURIString());
        // The host plays the video to its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent toMain = shadowOf(later).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra("is-home-activity", false));
    }

    @Test
    public void guideWithAStoredSessionGoesToMainNotLogin() {
        deviceHasCamera();
        // A session as a login stores it (expiry in epoch ms), while the first launch is not yet marked done.
        PreferencesUtils.setExpireTime(System.currentTimeMillis() + 3_600_000L);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.wel_viewpager);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks every child that has a listener, which here means the last guide page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Left open for MainFragmentActivity to close through AppManager.
        assertFalse(activity.isFinishing());
    }

    /** A device that refuses the camera until the user allows it in Settings. */
    @Implements(Camera.class)
    public static class ShadowRefusedCamera extends ShadowCamera {
        /**
         * A static field, so the test can flip it between camera probes. Each test that uses this
         * shadow sets it first.
         */
        static boolean refused = true;

        @Implementation
        protected static Camera open() {
            if (refused) {
                // Throwing from open is how the probe sees a refused camera.
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Once allowed, open delegates to ShadowCamera with camera id 0.
            return ShadowCamera.open(0);
        }
    }

    @Test
    @Config(shadows = ShadowRefusedCamera.class)
    public void launcherWithoutCameraAsksForItInSettingsThenGoesOn() {
        ShadowRefusedCamera.refused = true;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.wel_viewpager).getVisibility());
        // The permission dialog is looked up by its tag "dialog" in the activity's
        // FragmentManager.
        DialogFragmentUtil dialog = (DialogFragmentUtil) activity.getFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // The camera is allowed before the Settings result comes back, so the check that runs on
        // return passes and the guide is shown.
        ShadowRefusedCamera.refused = false;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wel_viewpager).getVisibility());
    }
}

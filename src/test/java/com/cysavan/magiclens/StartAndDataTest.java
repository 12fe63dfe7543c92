package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.VideoActivity;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.model.OperateDBModel;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.offlinecasehandle.DaoMaster;
import com.cysavan.magiclens.offlinecasehandle.DaoSession;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 3 and 4: the launcher's route, a case through both databases, a login through the new view base. */
@RunWith(RobolectricTestRunner.class)
public class StartAndDataTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A device with a back camera, so PermissionTool's Camera.open probe passes. */
    private static void deviceHasCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void launcherShowsTheGuideFirstThenPlaysTheVideoOnToMain() {
        deviceHasCamera();
        VideoActivity first = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.wel_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        lastPage.performClick();
        Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("is-home-activity", false));
        assertTrue(first.isFinishing());

        // The user leaves the login screen opened from the guide: home, and the first launch is over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.ll_left_cancel).performClick();
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesUtils.isFirstLaunch());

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
        static boolean refused = true;

        @Implementation
        protected static Camera open() {
            if (refused) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(0);
        }
    }

    @Test
    @Config(shadows = ShadowRefusedCamera.class)
    public void launcherWithoutCameraAsksForItInSettingsThenGoesOn() {
        ShadowRefusedCamera.refused = true;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.wel_viewpager).getVisibility());
        DialogFragmentUtil dialog = (DialogFragmentUtil) activity.getFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        ShadowRefusedCamera.refused = false;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wel_viewpager).getVisibility());
    }

    @Test
    public void loginThroughTheBaseReachesTheServerAndComesBackToTheView() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_no)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(PreferencesUtils.getToken().isEmpty());
        assertEquals(1, PreferencesUtils.getUserId());
        assertTrue(PreferencesUtils.getExpireTime() > System.currentTimeMillis());
        assertFalse(PreferencesUtils.getLocalAvatarPath().isEmpty());
    }

    @Test
    public void loginRefusesBadInputAndAWrongPasswordWithoutASession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.et_phone_no);
        EditText password = login.findViewById(R.id.et_pwd);
        mobile.setText("12345");
        password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.error_phone_no), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        mobile.setText("13800138000");
        password.setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(PreferencesUtils.getToken().isEmpty());
        assertEquals(0, PreferencesUtils.getExpireTime());
    }

    @Test
    public void caseFromUnityAndCollectionAreSavedAndLoadedBackFromBothDatabases() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        String args = "{\"id\":101,\"name\":\"恐龙乐园\",\"description\":\"d\",\"displayImage\":\"http://h/101.png\",\"recoType\":1,"
                + "\"instance\":[{\"id\":1011,\"name\":\"霸王龙\",\"width\":640,\"height\":480,\"targetId\":\"t1011\",\"hiarId\":\"h1\","
                + "\"materialUrl\":\"http://h/m.png\",\"materialMd5\":\"m5\",\"resource\":[{\"id\":10111,\"resourceType\":1,"
                + "\"resourceData\":\"http://h/bundles/dino.zip\",\"resourceMd5\":\"r5\"}]}]}";
        main.NativeApi("{\"ApiID\":\"100000\",\"Type\":0,\"Args\":" + args + "}");

        // Loaded back through a new session, as the next start of the app would.
        DaoSession cases = new DaoMaster(new DaoMaster.DevOpenHelper(app, "CommonDB", null).getWritableDatabase()).createSession();
        ArCaseContent[] loaded = new ArCaseContent[1];
        new OperateDBModelImpl().loadArCaseInfoFromDB(cases.getArCaseContentModelDao(), cases.getInstanceModelDao(),
                cases.getResourceModelDao(), 101, new OperateDBModel.OnDBArCaseInfoLoadListener() {
                    public void onDbArCaseInfoLoadSuccess(ArCaseContent content) {
                        loaded[0] = content;
                    }

                    public void onDbArCaseInfoLoadFailure(int messageId) {
                    }
                });
        assertEquals("恐龙乐园", loaded[0].getName());
        ArCaseContent.InstanceBean instance = loaded[0].getInstance().get(0);
        assertEquals("t1011", instance.getTargetId());
        assertEquals(640, instance.getWidth());
        assertEquals(480, instance.getHeight());
        assertEquals("http://h/bundles/dino.zip", instance.getResource().get(0).getResourceData());
        assertTrue(cases.getResourcePathDao().load(101L).getPath().endsWith("/files/runtimedir/Package/dino"));

        ArCaseListBean liked = new ArCaseListBean();
        liked.setId(101);
        liked.setName("恐龙乐园");
        liked.setTargetIds(Arrays.asList("t1011"));
        new OperateDBModelImpl().replaceUserLikeArCaseList(main.getHsCaseCollectionModelDao(), main.getTargetIdsDao(),
                Arrays.asList(liked));
        com.cysavan.magiclens.offlinedatahandle.DaoSession user = new com.cysavan.magiclens.offlinedatahandle.DaoMaster(
                new com.cysavan.magiclens.offlinedatahandle.DaoMaster.DevOpenHelper(app, "UserDB", null)
                        .getWritableDatabase()).createDefaultSession();
        List<ArCaseListBean> collection = new ArrayList<>();
        new OperateDBModelImpl().loadUserLikeArCaseListFromDB(user.getHsCaseCollectionModelDao(), user.getTargetIdsDao(),
                new OperateDBModel.OnDBArCaseListLoadListener() {
                    public void onDbArCaseListLoadSuccess(List<ArCaseListBean> arCases) {
                        collection.addAll(arCases);
                    }

                    public void onDbArCaseListLoadFailure(int messageId) {
                    }
                });
        assertEquals(1, collection.size());
        assertEquals("恐龙乐园", collection.get(0).getName());
        assertEquals(Arrays.asList("t1011"), collection.get(0).getTargetIds());
    }
}

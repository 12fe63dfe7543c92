package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.WebViewActivity;
import com.cysavan.magiclens.fragment.HomeFragment;
import com.cysavan.magiclens.fragment.MyCollectionFragment;
import com.cysavan.magiclens.fragment.SettingFragment;
import com.cysavan.magiclens.fragment.StaggeredFragment;
import com.cysavan.magiclens.fragment.WebViewFragment;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The main screen's jobs (issue 6): home, drawer, AR case browser, my collection, home tab, network state. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends AppTestSupport {

    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    /** Process-wide state the app keeps in statics is put back as a fresh process has it. */
    @Before
    public void freshProcess() throws Exception {
        UnityPlayer.sentMessages.clear();
        setStatic(HomeFragment.class, "instance", null);
        setStatic(StaggeredFragment.class, "instance", null);
        setStatic(MyCollectionFragment.class, "instance", null);
        MainFragmentActivity.unityEmptyCameraLoaded = false;
        MainFragmentActivity.isShowDrawer = false;
        MainFragmentActivity.isUnityView = false;
        MainFragmentActivity.fragmentItemPressed = false;
        MainFragmentActivity.allowVisit = false;
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsThemesAndBannerTogglesItOpensItsPageAndAsksUnityToScan() throws Exception {
        start();
        View banner = activity.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 2
                && image(R.id.iv_show_staggered_item) && image(R.id.iv_show_drawer_img));

        click(R.id.iv_show_banner);
        assertEquals(View.GONE, banner.getVisibility());
        click(R.id.iv_show_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the second slide is the one with directType 1
        settle();
        pages.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/files/img/banner-2.png", page.getStringExtra("url"));

        click(R.id.iv_scan_anim);
        assertTrue("no scan before Unity is up", UnityPlayer.sentMessages.isEmpty());
        activity.NativeApi("{\"ApiID\":\"200000\"}");
        click(R.id.iv_scan_anim);
        assertEquals("000101", lastToUnity().getString("ApiID"));
    }

    @Test
    public void drawerShowsTheUserAndOpensItsPagesThroughTheHost() throws Exception {
        signIn();
        start();
        click(R.id.iv_show_drawer);
        assertEquals("演示用户", text(R.id.tv_drawer_user_name));
        assertEquals("13800138000", text(R.id.tv_drawer_user_number));

        click(R.id.tv_set);
        assertTrue(shown() instanceof SettingFragment);
        activity.onBackPressed();
        settle();
        click(R.id.tv_feedback);
        assertTrue(shown() instanceof WebViewFragment);
        activity.onBackPressed();
        settle();
        click(R.id.tv_collecting);
        assertTrue(shown() instanceof MyCollectionFragment);
        activity.onBackPressed();
        settle();
        assertTrue(activity.findViewById(R.id.tv_drawer_user_name).isShown());

        activity.onBackPressed();
        settle();
        assertFalse(MainFragmentActivity.isShowDrawer);
        assertEquals(null, activity.findViewById(R.id.tv_drawer_user_name));
    }

    // ---- helpers

    private void start() {
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Signs in through the login screen, as a user does. */
    private void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_no)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis());
    }

    /** Lets the fragment transitions, animations and short delays of the screen run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A user's taps are further apart than the app's double-tap guard. */
    private void click(int id) throws Exception {
        settle();
        setStatic(AppUtil.class, "lastClickTime", 0L);
        setStatic(AppUtil.class, "lastDoubleClickTime", 0L);
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean image(int id) {
        return ((android.widget.ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static JSONObject lastToUnity() throws Exception {
        String[] message = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("UnityAPI", message[0]);
        return new JSONObject(message[2]);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import org.normelor.lib.base.BaseAssemblyPageView;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        await(() -> pages.getAdapter().getCount() == 2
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


    @Test
    public void arCaseBrowserListsEachChannelsCasesAndOpensOneInUnity() throws Exception {
        signIn();
        start();
        click(R.id.clickable_block);
        await(() -> tabs().size() == 3 && names().size() == 3);
        assertEquals(Arrays.asList("推荐", "动物", "名画"), tabs());
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        assertEquals("演示用户", text(R.id.tv_user_name));

        tab(1).performClick();
        await(() -> names().equals(Arrays.asList("恐龙乐园", "小熊跳舞", "海底世界")));

        GridView grid = (GridView) page().getContentView().findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        JSONObject open = lastToUnity();
        assertEquals("000102", open.getString("ApiID"));
        assertEquals(102, open.getJSONObject("Args").getLong("id"));
        assertEquals("t1021", open.getJSONObject("Args").getJSONArray("instance").getJSONObject(0).getString("targetId"));
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container_staggered).getVisibility());
    }

    @Test
    public void channelPageRefreshesInPlaceAndStopsPagingAtTheEndAndCloses() throws Exception {
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        assertEquals(activity.getString(R.string.go_to_login_or_register), text(R.id.tv_user_name));
        View swipe = page().getContentView().findViewById(R.id.swipe_container);
        View grid = swipe.findViewById(R.id.grid_view);

        // pulled down: the header stays open until the page is loaded again, in place
        drag(swipe, 600);
        assertTrue(grid.getTop() > 0);
        await(() -> grid.getTop() == 0);
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        // pushed up at the end of the page: the next page is empty, so nothing is added and the footer tells so
        drag(swipe, -600);
        settle();
        drag(swipe, -600); // the first push scrolled to the end of the page
        assertTrue(grid.getTop() < 0);
        await(() -> grid.getTop() == 0);
        assertEquals("没有更多了", ((TextView) swipe.findViewById(R.id.loadstate_tv)).getText().toString());
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());

        click(R.id.btn_back_to_scan);
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.fragment_container_staggered));
        assertTrue(activity.findViewById(R.id.clickable_block).isShown());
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
        await(login::isFinishing);
        assertTrue(PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis());
    }

    /**
     * Waits for answers from the server while the screen's clock runs on, so the delays the screen
     * puts between an answer and what it shows pass too.
     */
    private static void await(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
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

    private StaggeredFragment staggered() {
        return (StaggeredFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container_staggered);
    }

    /** The channel page shown. */
    private BaseAssemblyPageView page() {
        return staggered().getCurrentView();
    }

    private View tab(int index) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_channel)).getChildAt(0)).getChildAt(index);
    }

    private List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        ViewGroup indicator = activity.findViewById(R.id.indicator_channel);
        if (indicator != null && indicator.getChildCount() > 0) {
            ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
            }
        }
        return tabs;
    }

    /** The case names on the channel page shown. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        if (staggered() != null && page() != null) {
            texts(page().getContentView(), R.id.tv_name, names);
        }
        return names;
    }

    private static void texts(View view, int id, List<String> found) {
        if (view.getId() == id) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A finger pulling the view down (dy > 0) or pushing it up (dy < 0) from its middle. */
    private static void drag(View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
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

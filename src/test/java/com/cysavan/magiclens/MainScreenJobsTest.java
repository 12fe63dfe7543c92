package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.WebViewActivity;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.fragment.HomeFragment;
import com.cysavan.magiclens.fragment.HomeTabFragment;
import com.cysavan.magiclens.fragment.MyCollectionFragment;
import com.cysavan.magiclens.fragment.SettingFragment;
import com.cysavan.magiclens.fragment.StaggeredFragment;
import com.cysavan.magiclens.fragment.WebViewFragment;
import com.cysavan.magiclens.model.OperateDBModelImpl;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;
import com.cysavan.magiclens.offlinecasehandle.ExistArCaseModel;
import com.cysavan.magiclens.offlinedatahandle.HSCaseCollectionModel;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.base.BaseAssemblyPageView;
import org.normelor.lib.base.BaseFragment;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen's jobs (issue 6): home, drawer, AR case browser, my collection, home tab, network state. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends AppTestSupport {

    /**
     * Set by start() and replaced when a test starts a second screen; it stays null in a test that
     * never calls start(), which is what closeScreen checks for.
     */
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    /** Process-wide state the app keeps in statics is put back as a fresh process has it. */
    @Before
    public void freshProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        // toUnity() reads this shared list, so it is emptied here; otherwise the isEmpty() checks
        // would see messages left over from an earlier test.
        UnityPlayer.sentMessages.clear();
        // These fragments keep a static instance; setting it to null stops one test's screen from
        // reusing a fragment made for an earlier, destroyed screen.
        setStatic(HomeFragment.class, "instance", null);
        setStatic(StaggeredFragment.class, "instance", null);
        setStatic(MyCollectionFragment.class, "instance", null);
        // The activity's static flags go back to false, so state such as an open drawer or a
        // loaded Unity camera does not carry into the next test.
        MainFragmentActivity.unityEmptyCameraLoaded = false;
        MainFragmentActivity.isShowDrawer = false;
        MainFragmentActivity.isUnityView = false;
        MainFragmentActivity.fragmentItemPressed = false;
        MainFragmentActivity.allowVisit = false;
    }

    @After
    public void closeScreen() {
        // Several tests destroy their screen themselves, and a second destroy on the same
        // controller is skipped here.
        if (controller != null && !activity.isDestroyed()) {
            // JUnit runs a subclass's @After before the base class's stopServer, so the server is
            // still up while these last requests are answered.
            finishRequests();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsThemesAndBannerTogglesItOpensItsPageAndAsksUnityToScan() throws Exception {
        start();
        View banner = activity.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // The wait also covers the two images the home screen loads, so the later clicks find them
        // drawn.
        await(() -> pages.getAdapter().getCount() == 2
                && image(R.id.iv_show_staggered_item) && image(R.id.iv_show_drawer_img));

        // The banner button toggles: the first click hides the banner and the second shows it
        // again.
        click(R.id.iv_show_banner);
        assertEquals(View.GONE, banner.getVisibility());
        click(R.id.iv_show_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the second slide is the one with directType 1
        settle();
        // Clicking the second page starts WebViewActivity with the slide's image address, which is
        // the server URL followed by its files path.
        pages.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/files/img/banner-2.png", page.getStringExtra("url"));

        // The first scan tap comes before Unity reports that it is up, so nothing may be sent to
        // Unity yet.
        click(R.id.iv_scan_anim);
        assertTrue("no scan before Unity is up", toUnity().isEmpty());
        // This plays Unity calling into Java with ApiID 200000; after that call, the same tap
        // sends a message with ApiID 000101.
        activity.NativeApi("{\"ApiID\":\"200000\"}");
        click(R.id.iv_scan_anim);
        assertEquals("000101", lastToUnity().getString("ApiID"));
    }

    @Test
    public void drawerShowsTheUserAndOpensItsPagesThroughTheHost() throws Exception {
        start();
        click(R.id.iv_show_drawer);
        click(R.id.tv_login_or_register);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen is paused while the login screen signs in and resumed afterwards, as when the
        // user comes back from login; the drawer then shows the user.
        controller.pause();
        signIn();
        controller.resume();
        assertEquals("演示用户", text(R.id.tv_drawer_user_name));
        assertEquals("13800138000", text(R.id.tv_drawer_user_number));

        click(R.id.tv_set);
        assertTrue(shown() instanceof SettingFragment);
        // Going back from settings returns to home with the drawer still shown, so its next item
        // can be clicked; click() fails on a view that is not shown.
        activity.onBackPressed();
        click(R.id.tv_feedback);
        Fragment feedback = shown();
        assertTrue(feedback instanceof WebViewFragment);
        // the feedback page comes from the server; a failed load shows the error view; a sent feedback is stored and closes the page
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(server.url() + "/feedback.html", shadowOf(web).getLastLoadedUrl());
        // The failed load is simulated by calling the page's WebViewClient directly with a
        // connection error for the URL that was just loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.rl_container).isShown());
        ((WebViewFragment.JSObject) shadowOf(web).getJavascriptInterface("jsobj")).postMessage(0, "很好用");
        // Sending goes through the server, so the test waits until the page has left the home
        // container.
        await(() -> !(shown() instanceof WebViewFragment));
        assertEquals("很好用", server.lastFeedback().get("content"));
        click(R.id.tv_collecting);
        assertTrue(shown() instanceof MyCollectionFragment);
        activity.onBackPressed();
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tv_drawer_user_name).isShown());

        // Back with the drawer open closes it, and the drawer's views leave the hierarchy, so the
        // lookup returns null.
        activity.onBackPressed();
        settle();
        assertFalse(MainFragmentActivity.isShowDrawer);
        assertEquals(null, activity.findViewById(R.id.tv_drawer_user_name));

        // the screen opened again later has a feedback page of its own, not the one of the closed screen
        finishRequests();
        // The first screen is destroyed before start() builds a new one, so the feedback fragment
        // kept above belongs to a closed screen.
        controller.pause().stop().destroy();
        start();
        click(R.id.iv_show_drawer);
        click(R.id.tv_feedback);
        assertTrue(shown() instanceof WebViewFragment);
        // This is an identity check against the fragment of the first screen, not a type check.
        assertNotSame(feedback, shown());
    }

    /**
     * A fixed screen size and density give the grid cards real sizes for the overlap checks below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void arCaseBrowserListsEachChannelsCasesAndOpensOneInUnity() throws Exception {
        // Signing in before the screen starts lets the case browser show the user's name.
        signIn();
        start();
        // The clickable block opens the case browser in the staggered container.
        click(R.id.clickable_block);
        await(() -> tabs().size() == 3 && names().size() == 3);
        assertEquals(Arrays.asList("推荐", "动物", "名画"), tabs());
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        assertEquals("演示用户", text(R.id.tv_user_name));

        // The second channel has four cases, so the wait is for exactly that list.
        tab(1).performClick();
        await(() -> names().equals(Arrays.asList("恐龙乐园", "小熊跳舞", "海底世界", "熊猫吃竹子")));

        // cards of alternating heights: none covers another, and each name lies inside its card
        AbsListView grid = (AbsListView) page().getContentView().findViewById(R.id.grid_view);
        List<Rect> cards = new ArrayList<>();
        // Each card is compared with every card placed before it; for four cards that is 0+1+2+3 =
        // 6 comparisons.
        for (int i = 0; i < 4; i++) {
            View card = grid.getChildAt(i);
            Rect name = new Rect();
            card.findViewById(R.id.tv_name).getHitRect(name);
            // The hit rect of the name is in its parent's coordinates; its bottom must lie within
            // the card's height and it must not be empty.
            assertTrue(name.bottom <= card.getHeight() && name.height() > 0);
            Rect rect = new Rect(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
            for (Rect other : cards) {
                assertFalse(rect + " over " + other, Rect.intersects(rect, other));
            }
            cards.add(rect);
        }
        // Tapping position 1 opens case 102, the second card of this channel.
        tap(grid, 1);
        await(() -> !toUnity().isEmpty());
        JSONObject open = lastToUnity();
        // ApiID 000102 is the open-case message; its Args carry the case id and the case's targets
        // in order.
        assertEquals("000102", open.getString("ApiID"));
        assertEquals(102, open.getJSONObject("Args").getLong("id"));
        assertEquals("t1021", open.getJSONObject("Args").getJSONArray("instance").getJSONObject(0).getString("targetId"));
        settle();
        // Once a case is open in Unity, the case browser's container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container_staggered).getVisibility());
    }

    /** A channel the server can't be reached for: the loading page with its wheel, then the network error page. */
    @Test
    public void channelPageThatCannotLoadShowsItsLoadingThenTheNetworkErrorPage() throws Exception {
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // With the server stopped, the request for the second channel cannot be answered.
        server.stop();
        tab(1).performClick();
        List<String> shown = new ArrayList<>();
        // With View.NO_ID, texts() collects only TextViews that have no id, here the page's status
        // labels.
        texts(page().getCreateView(), View.NO_ID, shown);
        // Right after the tab is clicked, only the loading label is shown.
        assertEquals(Arrays.asList(activity.getString(R.string.is_loading_data)), shown);
        assertTrue(page().getCreateView().findViewById(R.id.vv_loading_progress).isShown());
        // The loading wheel is removed from the create view once the request fails.
        await(() -> page().getCreateView().findViewById(R.id.vv_loading_progress) == null);
        shown.clear();
        texts(page().getCreateView(), View.NO_ID, shown);
        // The error page shows the lost-network text followed by its reload button's label.
        assertEquals(Arrays.asList(activity.getString(R.string.lose_network), "重新加载"), shown);
    }

    @Test
    public void channelPageRefreshesInPlaceAndStopsPagingAtTheEndAndCloses() throws Exception {
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // The test never signs in, so the user label shows the login prompt.
        assertEquals(activity.getString(R.string.go_to_login_or_register), text(R.id.tv_user_name));
        View swipe = page().getContentView().findViewById(R.id.swipe_container);
        View grid = swipe.findViewById(R.id.grid_view);

        // pulled down: the header stays open until the page is loaded again, in place
        drag(swipe, 600);
        // A grid top above 0 means the header is still open above it.
        assertTrue(grid.getTop() > 0);
        // The header closes when the reload is answered; the same three cases stay in place.
        await(() -> grid.getTop() == 0);
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        // pushed up at the end of the page: the next page is empty, so nothing is added and the footer tells so
        dragUntilOpen(swipe, grid, -600);
        // A grid top below 0 means the footer is open below it.
        assertTrue(grid.getTop() < 0);
        await(() -> grid.getTop() == 0);
        // The footer shows the end-of-list text because the next page is empty.
        assertEquals("没有更多了", ((TextView) swipe.findViewById(R.id.loadstate_tv)).getText().toString());
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        // a refresh answered without retCode closes the header and tells so
        answerAll(200, "{}");
        dragUntilOpen(swipe, grid, 600);
        assertTrue(grid.getTop() > 0);
        await(() -> grid.getTop() == 0);
        // The refresh without retCode ends in the app's network-error toast.
        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());

        // Going back to scanning removes the staggered fragment and shows the entry block again.
        click(R.id.btn_back_to_scan);
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.fragment_container_staggered));
        assertTrue(activity.findViewById(R.id.clickable_block).isShown());
    }

    @Test
    public void networkLossIsToldToTheAppUnityAndTheCaseBrowser() throws Exception {
        start();
        // Unity is marked up first, because the network messages checked below are expected among
        // those sent to Unity.
        activity.NativeApi("{\"ApiID\":\"200000\"}");
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        View lost = activity.findViewById(R.id.ll_network_state_disable_tips);
        View back = activity.findViewById(R.id.ll_network_state_enable_tips);
        assertEquals(View.GONE, lost.getVisibility());

        // network(false) delivers the connectivity change to the screen's receivers.
        network(false);
        assertTrue(activity.isOffline());
        // A lost network is sent to Unity as ApiID 000400 with Args 0; a restored one is sent with
        // Args 1.
        assertEquals("000400", lastToUnity().getString("ApiID"));
        assertEquals(0, lastToUnity().getInt("Args"));
        assertEquals(View.VISIBLE, lost.getVisibility());

        network(true);
        assertFalse(activity.isOffline());
        assertEquals(1, lastToUnity().getInt("Args"));
        // The back-online tip appears at once, and the lost tip is hidden only after a delay, so
        // that check awaits.
        assertEquals(View.VISIBLE, back.getVisibility());
        await(() -> lost.getVisibility() == View.GONE);
        finishRequests();
        controller.pause().stop().destroy();
        assertEquals(null, (Object) ReflectionHelpers.getStaticField(StaggeredFragment.class, "instance")); // the destroyed screen is not kept
    }

    @Test
    public void onAWifiOnlyTabletTheCaseBrowserListsAndAHotCaseOpensInUnity() throws Exception {
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
        // Only Wi-Fi is connected here, so no mobile-data question is expected later.
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, true));
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // The browser is closed before the home tab is added to the home container.
        click(R.id.btn_back_to_scan);

        // The storage directory reports 100,000 blocks in total, free and available, so the
        // download finds space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        activity.NativeApi("{\"ApiID\":\"200000\"}");
        // The activity's listener field holds its HomeTabFragment, which the test adds with the
        // activity's own addFragment.
        activity.addFragment(R.id.fragment_container, (HomeTabFragment) activity.onCallbackAllFragmentMethodListener);
        // The wait ends when the first hot item has a title, which means the hot list has loaded.
        await(() -> !text(R.id.tv_hot_item_title_0).isEmpty());
        // The hot icon opens a dialog for the case, and its enter circle starts the case.
        click(R.id.iv_icon_0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_circle_enter)); // no mobile-data question
        await(() -> !toUnity().isEmpty());
        // For a hot case, Args holds the case under arcase rather than at the top level.
        assertEquals(101, lastToUnity().getJSONObject("Args").getJSONObject("arcase").getLong("id"));
    }

    @Test
    public void aFragmentAddedHiddenIsNotShown() throws Exception {
        start();
        Fragment added = new Fragment();
        ((BaseFragment) shown()).addFragment(R.id.fragment_container, added, true);
        settle();
        // The third argument of addFragment as true adds the fragment hidden.
        assertTrue(added.isHidden());
    }

    /** Opened from the case browser; leaving it, the drawer comes up as from the collection's own back button. */
    @Test
    public void myCollectionListsTheUsersCasesAndOpensOneInUnity() throws Exception {
        signIn();
        // The server keeps collections newest first, so 101, 104 and 106 list as 106, 104, 101,
        // which are the three titles checked below.
        collect(101, 104, 106);
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // My collection is opened from the case browser, so leaving it goes back through the
        // drawer.
        click(R.id.rl_my_collection);
        await(() -> activity.findViewById(R.id.ll_loading_icon).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("星空", "蒙娜丽莎", "恐龙乐园"), titles());

        // Position 2 is the oldest collected case, 101.
        tap((ListView) activity.findViewById(R.id.collection_list), 2);
        await(() -> !toUnity().isEmpty());
        assertEquals("000102", lastToUnity().getString("ApiID"));
        assertEquals(101, lastToUnity().getJSONObject("Args").getLong("id"));
        // Case 101's second target is checked, so the targets must keep their order.
        assertEquals("t1012", lastToUnity().getJSONObject("Args").getJSONArray("instance").getJSONObject(1).getString("targetId"));

        activity.onBackPressed(); // Unity confirms the close
        // The test plays Unity confirming the close, passing back the ApiDes of the last message
        // it was sent.
        activity.OnActionCallBack(0, lastToUnity().getString("ApiDes"));
        assertTrue(activity.findViewById(R.id.collection_list).isShown());
        // The back presses after this close my collection, then the drawer, then the case browser.
        activity.onBackPressed();
        settle();
        assertTrue(activity.findViewById(R.id.tv_drawer_user_name).isShown());
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.fragment_container_staggered));
        assertTrue(activity.findViewById(R.id.clickable_block).isShown());
    }

    @Test
    public void myCollectionTellsWhenTheServerRefusesTheCase() throws Exception {
        signIn();
        collect(101);
        start();
        openMyCollection();
        // The list was loaded from the real server; only the tap's request gets the refusal, and
        // its comment becomes the toast.
        answerAll(200, "{\"retCode\":1005,\"comment\":\"案例不存在\"}");
        tap((ListView) activity.findViewById(R.id.collection_list), 0);
        await(() -> "案例不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused case must not be sent to Unity.
        assertTrue(toUnity().isEmpty());
    }

    @Test
    public void swipeDeleteRemovesThatRowOnTheServerAndInTheSavedListAndPagingAddsNothingTwice() throws Exception {
        signIn();
        collect(101, 104, 106);
        start();
        openMyCollection();
        View swipe = activity.findViewById(R.id.swipe_container);
        ListView list = activity.findViewById(R.id.collection_list);
        // A push at the end asks for the next page, which is empty, so the footer shows the
        // end-of-list text.
        drag(swipe, -600);
        await(() -> list.getTop() == 0);
        assertEquals("没有更多了", ((TextView) swipe.findViewById(R.id.loadstate_tv)).getText().toString());
        assertEquals(Arrays.asList("星空", "蒙娜丽莎", "恐龙乐园"), titles());
        // pulled down, the list pages again: a push asks for the next page
        drag(swipe, 600);
        await(() -> list.getTop() == 0);
        drag(swipe, -600);
        // Right after the push the footer shows the loading text, because the pull reset the
        // paging.
        assertEquals(activity.getString(R.string.loading), ((TextView) swipe.findViewById(R.id.loadstate_tv)).getText().toString());
        await(() -> list.getTop() == 0);

        // Row 1 is case 104. The server then lists 106 and 101 newest first, while the device's
        // saved list gives 101 and 106.
        swipeDelete(1);
        assertEquals(Arrays.asList("星空", "恐龙乐园"), titles());
        assertEquals(Arrays.asList(106L, 101L), collectedOnServer());
        assertEquals(Arrays.asList(101L, 106L), savedCollection());

        // After the first delete, rows 1 and 0 are cases 101 and 106, so two more deletes empty
        // the list and show the empty view.
        swipeDelete(1);
        swipeDelete(0);
        assertEquals(Collections.emptyList(), titles());
        assertEquals(Collections.emptyList(), collectedOnServer());
        assertTrue(activity.findViewById(R.id.rl_empty_view).isShown());
    }

    @Test
    public void offlineTheCaseBrowserAndMyCollectionShowWhatWasSavedOnlineAndOpenOnlyBufferedCases() throws Exception {
        signIn();
        // Collected newest first, the online list is 104 then 101, so position 1 below is case
        // 101.
        collect(101, 104);
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // Back closes the case browser, which had saved its first channel while online.
        activity.onBackPressed();
        openMyCollection();
        tap((ListView) activity.findViewById(R.id.collection_list), 1);
        await(() -> !toUnity().isEmpty());
        // Unity unpacks the case's package where the app expects it
        File unpacked = new File(activity.getResourcePathDao().load(101L).getPath());
        unpacked.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so isFile covers a package
        // left from before.
        assertTrue(unpacked.createNewFile() || unpacked.isFile());
        activity.onBackPressed(); // leaves the case (Unity confirms), my collection and the drawer
        activity.OnActionCallBack(0, lastToUnity().getString("ApiDes"));
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        // The online screen is destroyed and its messages are cleared, so the offline part sees
        // only what it sends itself.
        finishRequests();
        controller.pause().stop().destroy();
        UnityPlayer.sentMessages.clear();

        // network() skips the receivers of a destroyed screen, so here only the connectivity state
        // changes, before the next screen starts.
        network(false);
        start();
        click(R.id.clickable_block);
        await(() -> names().size() == 3);
        // Offline, the tabs and the first channel's cases come from what was saved while online.
        assertEquals(Arrays.asList("推荐", "动物", "名画"), tabs());
        assertEquals(Arrays.asList("恐龙乐园", "海底世界", "向日葵"), names());
        tab(1).performClick(); // never opened online: nothing saved for it
        settle();
        assertEquals(Collections.emptyList(), names());
        tab(0).performClick();
        // Case 103 of the saved first channel has no unpacked package, so the app shows the
        // no-offline-data toast.
        tap((AbsListView) page().getContentView().findViewById(R.id.grid_view), 1);
        settle();
        assertEquals(activity.getString(R.string.without_offline_data), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();

        openMyCollection();
        // Offline, the saved collection lists 101 before 104, the reverse of the server's order.
        assertEquals(Arrays.asList("恐龙乐园", "蒙娜丽莎"), titles());
        ListView offline = activity.findViewById(R.id.collection_list);
        tap(offline, 1);
        settle();
        assertEquals(activity.getString(R.string.without_offline_data), ShadowToast.getTextOfLatestToast());
        assertTrue(toUnity().isEmpty());
        // Row 0 is case 101, whose package was unpacked above; it shows the corner mark.
        assertTrue(offline.getChildAt(0).findViewById(R.id.iv_corner_signal).isShown());
        // Only case 101 opens offline, because its package file exists.
        tap(offline, 0);
        settle();
        assertEquals("000102", lastToUnity().getString("ApiID"));
        assertEquals(101, lastToUnity().getJSONObject("Args").getLong("id"));
    }

    @Test
    public void myCollectionFirstOpenedOfflineShowsTheCasesWhenPulledDownOnline() throws Exception {
        signIn();
        collect(101, 104);
        start();
        network(false);
        openMyCollection();
        // Opened offline before any online load, the collection has nothing saved to show.
        assertEquals(Collections.emptyList(), titles());
        network(true);
        drag(activity.findViewById(R.id.swipe_container), 600);
        await(() -> activity.findViewById(R.id.collection_list).getTop() == 0);
        // Pulled down online, it loads the server's list, newest first: 104 then 101.
        assertEquals(Arrays.asList("蒙娜丽莎", "恐龙乐园"), titles());
    }

    /** The case browser's saved cases, as it keeps them per channel for offline use. */
    @Test
    public void savedChannelCasesStayApartAndARefreshLeavesOnlyItsOwn() throws Exception {
        start();
        // Two channels are saved first, so cases can be stored under each channel's id.
        ChannelModel three = new ChannelModel(3L, "名画", "", "", 1, 1);
        ChannelModel thirtyOne = new ChannelModel(31L, "节日", "", "", 1, 1);
        activity.getChannelModelDao().insertOrReplaceInTx(three, thirtyOne);
        // Each call replaces the saved cases of one channel with a one-case list.
        new OperateDBModelImpl().replaceExistArCaseList(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(), three, cases(17));
        new OperateDBModelImpl().replaceExistArCaseList(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(), thirtyOne, cases(7));
        assertEquals(Arrays.asList(17L), savedCases(3));
        // Replacing channel 3's cases with case 18 drops case 17 only; channel 31 keeps case 7.
        new OperateDBModelImpl().replaceExistArCaseList(activity.getExistArCaseModelDao(), activity.getSameTargetIdsDao(), three, cases(18));
        assertEquals(Arrays.asList(18L), savedCases(3));
        assertEquals(Arrays.asList(7L), savedCases(31));
    }

    /**
     * Nothing in MainFragmentActivity adds its HomeTabFragment to a container (see the report), so the
     * test adds the activity's own instance to the home container with the activity's own helper.
     */
    @Test
    public void homeTabShowsCasesAndHotListAndDownloadsAHotCaseWithProgressThenOpensItInUnity() throws Exception {
        start();
        network(true); // mobile data, no Wi-Fi
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000); // free space
        activity.NativeApi("{\"ApiID\":\"200000\"}");
        // The activity's listener field is its HomeTabFragment, added here to the home container.
        HomeTabFragment tab = (HomeTabFragment) activity.onCallbackAllFragmentMethodListener;
        activity.addFragment(R.id.fragment_container, tab);
        settle();
        RecyclerView cases = activity.findViewById(R.id.cover_flow);
        // The wait covers the seven cover-flow cases and all four hot titles, which load
        // separately.
        await(() -> cases.isShown() && cases.getAdapter().getItemCount() == 7 && !text(R.id.tv_hot_item_title_3).isEmpty());
        assertEquals(Arrays.asList("恐龙乐园", "蒙娜丽莎", "海底世界", "星空"), Arrays.asList(text(R.id.tv_hot_item_title_0),
                text(R.id.tv_hot_item_title_1), text(R.id.tv_hot_item_title_2), text(R.id.tv_hot_item_title_3)));

        click(R.id.iv_icon_0);
        Dialog hot = ShadowDialog.getLatestDialog();
        assertEquals("恐龙乐园", ((TextView) hot.findViewById(R.id.tv_ar_case_name)).getText().toString());
        TextView enter = hot.findViewById(R.id.tv_enter);
        assertEquals("进入", enter.getText().toString());
        List<String> shown = new ArrayList<>();
        // Every text the enter label takes is recorded, so the download's progress can be checked
        // afterwards.
        enter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                shown.add(text.toString());
            }
            public void afterTextChanged(Editable text) { }
        });
        tap(hot.findViewById(R.id.rl_circle_enter));
        // on mobile data the user is asked first
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        await(() -> !toUnity().isEmpty());
        // The label showed 100 when the download finished and was then cleared before the case
        // opened.
        assertEquals(Arrays.asList("100", ""), shown);
        JSONObject open = lastToUnity();
        assertEquals(101, open.getJSONObject("Args").getJSONObject("arcase").getLong("id"));
        // Case 101 is sent to Unity with its two targets.
        assertEquals(2, open.getJSONObject("Args").getJSONObject("arcase").getJSONArray("instance").length());
        // The downloaded package is kept as 101.zip under the app's external cache directory.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName()
                + "/cache/HiARZip/101.zip").isFile());
    }

    @Test
    public void homeTabShowsTheErrorViewForAnAnswerWithoutRetCode() throws Exception {
        homeTabShowingItsErrorViewFor("{}");
    }

    /** Both lists answered without items: the error view, and its refresh loads the cases. */
    @Test
    public void homeTabRefreshesFromTheErrorViewAfterListsWithoutItems() throws Exception {
        // A retCode of 0 with no items also ends in the error view.
        HomeTabFragment tab = homeTabShowingItsErrorViewFor("{\"retCode\":0}");
        System.setProperty("api.server", server.url());
        tap(tab.getView().findViewById(R.id.vv_error_refresh));
        RecyclerView cases = activity.findViewById(R.id.cover_flow);
        await(() -> cases.isShown() && cases.getAdapter().getItemCount() == 7);
    }

    // ---- helpers

    /** The home tab added with every request answered 200 and the body, once it shows its error view. */
    private HomeTabFragment homeTabShowingItsErrorViewFor(String body) throws Exception {
        start();
        // The failing server is set before the tab is added, so the tab's first requests already
        // get this body.
        answerAll(200, body);
        HomeTabFragment tab = (HomeTabFragment) activity.onCallbackAllFragmentMethodListener;
        activity.addFragment(R.id.fragment_container, tab);
        await(() -> tab.getView() != null && tab.getView().findViewById(R.id.vv_error_refresh) != null);
        return tab;
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible; settle() then runs
        // the work it posted.
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Signs in through the login screen, as a user does. */
    private void signIn() {
        // The login screen is built on its own and sends its request to the server set in
        // api.server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_no)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself after a successful login, which ends the wait.
        await(login::isFinishing);
        // A successful login stores an expiry time later than now.
        assertTrue(PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis());
    }

    /**
     * Waits for answers from the server while the screen's clock runs on, so the delays the screen
     * puts between an answer and what it shows pass too.
     */
    private static void await(BooleanSupplier condition) {
        // Each poll moves the looper's clock on by 100 ms. With waitFor sleeping about 10 ms of
        // real time between polls, the screen's clock runs faster than real time within the 30 s
        // limit.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets the fragment transitions, animations and short delays of the screen run. */
    private static void settle() {
        // One second of looper time covers the fragment transitions and the short delays the
        // screen posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) throws Exception {
        settle();
        View view = activity.findViewById(id);
        // A hidden view fails here with its resource name, not with a click that does nothing.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        tap(view);
    }

    /** A user's taps are further apart than the app's double-tap guard. */
    private static void tap(View view) throws Exception {
        userPause();
        view.performClick();
        settle();
    }

    private static void userPause() throws Exception {
        settle();
        // Setting AppUtil's last double-click time to 0 makes the next tap look far from any
        // earlier one.
        setStatic(AppUtil.class, "lastDoubleClickTime", 0L);
    }

    private static void tap(AdapterView<?> list, int position) throws Exception {
        userPause();
        // getChildAt takes an index among the visible rows, so the first visible position is
        // subtracted; for example, position 2 with row 0 first visible uses child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean image(int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    private Fragment shown() {
        // Settling first lets a pending fragment transaction take effect before the container is
        // read.
        settle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The channel page shown. */
    private BaseAssemblyPageView page() {
        Fragment staggered = activity.getFragmentManager().findFragmentById(R.id.fragment_container_staggered);
        // This is null once the case browser is closed, which names() relies on.
        return staggered == null ? null : ((StaggeredFragment) staggered).getCurrentView();
    }

    private View tab(int index) {
        // The indicator's first child holds one view per tab, in order.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_channel)).getChildAt(0)).getChildAt(index);
    }

    private List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        texts(activity.findViewById(R.id.indicator_channel), View.NO_ID, tabs);
        return tabs;
    }

    /** The case names on the channel page shown. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        if (page() != null) {
            // Only TextViews with the id tv_name are collected, which are the case names.
            texts(page().getContentView(), R.id.tv_name, names);
        }
        return names;
    }

    /**
     * Walks the tree depth first, so the texts come in layout order; a null view adds nothing.
     */
    private static void texts(View view, int id, List<String> found) {
        if (view == null) {
            return;
        } else if (view instanceof TextView && view.getId() == id) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A finger pulling the view down (dy > 0) or pushing it up (dy < 0) from its middle. */
    private static void drag(View view, int dy) {
        // The drag starts at the view's centre; dy is in pixels.
        swipe(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, dy);
    }

    /** Drags until the header or footer opens: while the grid can scroll that way, a drag scrolls it. */
    private static void dragUntilOpen(View swipe, View grid, int dy) {
        // At most three drags are made, stopping as soon as the grid's top leaves 0, which means
        // the header or footer has opened.
        for (int drags = 0; drags < 3 && grid.getTop() == 0; drags++) {
            settle();
            drag(swipe, dy);
        }
    }

    /**
     * Sends a down event, four moves each a quarter of the distance 20 ms apart, then an up event
     * at 100 ms. For dy = 600 the moves land 150, 300, 450 and 600 px below the start.
     */
    private static void swipe(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                    x + dx * step / 4, y + dy * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * The device loses or gets back its mobile network. The system then tells the screen's receivers,
     * handing them the screen as their context, as Android does (Robolectric hands them its ContextImpl).
     */
    private void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo mobile = networkInfo(ConnectivityManager.TYPE_MOBILE, connected);
        // Without a connection there is no active network; Wi-Fi is always reported disconnected
        // here.
        manager.setActiveNetworkInfo(connected ? mobile : null);
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, false));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            // Only receivers registered with this screen's base context for the connectivity
            // action are called, and only while the screen is alive.
            if (!activity.isDestroyed() && registered.context == activity.getBaseContext()
                    && registered.intentFilter.hasAction(change.getAction())) {
                registered.broadcastReceiver.onReceive(activity, change);
            }
        }
        settle();
    }

    private static NetworkInfo networkInfo(int type, boolean connected) {
        // The arguments are the detailed state, the type, subtype 0, available true and the coarse
        // state.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The user collects the cases (newest first on the server), as the heart button does. */
    private void collect(long... ids) throws Exception {
        for (long id : ids) {
            // Each id is collected for user 1 straight on the server, and each call must answer
            // with retCode 0.
            assertEquals(0, get("/v1/api/user/1/collect/" + id).getInt("retCode"));
        }
    }

    private List<Long> collectedOnServer() throws Exception {
        List<Long> ids = new ArrayList<>();
        // A count of 50 covers the few cases these tests collect.
        JSONArray items = get("/v1/api/user/1/collect?count=50").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getLong("id"));
        }
        return ids;
    }

    private JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The collection the app keeps on the device. */
    private List<Long> savedCollection() {
        List<Long> ids = new ArrayList<>();
        for (HSCaseCollectionModel saved : activity.getHsCaseCollectionModelDao().loadAll()) {
            ids.add(saved.getId());
        }
        return ids;
    }

    private static List<ArCaseListBean> cases(long id) {
        // For example, cases(17) gives one case with id 17 and the single target t17.
        ArCaseListBean arCase = new ArCaseListBean();
        arCase.setId(id);
        arCase.setTargetIds(Arrays.asList("t" + id));
        return Collections.singletonList(arCase);
    }

    private List<Long> savedCases(long channel) {
        List<Long> ids = new ArrayList<>();
        for (ExistArCaseModel saved : activity.getExistArCaseModelDao().findByChannelModelId(channel)) {
            // Each case made by cases() has one target, so each saved case must keep exactly one.
            assertEquals(1, saved.getTargetIdsList().size());
            ids.add(saved.getId());
        }
        return ids;
    }

    private void openMyCollection() throws Exception {
        click(R.id.iv_show_drawer);
        click(R.id.tv_collecting);
        // The collection has loaded once its loading icon is gone.
        await(() -> activity.findViewById(R.id.ll_loading_icon).getVisibility() == View.GONE);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        texts(activity.findViewById(R.id.collection_list), R.id.tv_title, titles);
        return titles;
    }

    /** Swipes the row to the left and taps the delete its menu shows. */
    private void swipeDelete(int row) {
        ListView list = activity.findViewById(R.id.collection_list);
        View child = list.getChildAt(row);
        // The swipe starts at 90% of the list's width, at the row's vertical middle, and moves 400
        // px to the left to open the row's menu.
        swipe(list, list.getWidth() * 0.9f, child.getTop() + child.getHeight() / 2f, -400, 0);
        settle();
        // The row count is taken before the delete, and the wait is for it to drop by exactly one.
        int before = titles().size();
        ArrayList<View> delete = new ArrayList<>();
        // The delete button is found by its text inside the swiped row.
        child.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        await(() -> titles().size() == before - 1);
    }

    /** What Java sent Unity's API object (the player's own start and stop calls aside). */
    private static List<JSONObject> toUnity() {
        List<JSONObject> messages = new ArrayList<>();
        // A copy is iterated so that messages added meanwhile do not disturb the loop; element 0
        // names the receiving object and element 2 holds the JSON.
        for (String[] message : new ArrayList<>(UnityPlayer.sentMessages)) {
            if (message[0].equals("UnityAPI")) {
                try {
                    messages.add(new JSONObject(message[2]));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return messages;
    }

    private static JSONObject lastToUnity() {
        List<JSONObject> messages = toUnity();
        // With no messages, get(-1) throws IndexOutOfBoundsException and the test fails.
        return messages.get(messages.size() - 1);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in that class itself, and setAccessible lets
        // private statics be written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

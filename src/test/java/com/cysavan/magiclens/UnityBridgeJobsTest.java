/*
 * Drives MainFragmentActivity through the three entry points Unity calls. NativeApi takes a JSON
 * message with ApiID, Args and sometimes Type, and returns an int. OnActionCallBack(code, text)
 * answers a command Java sent earlier, where code 0 means done and other codes mean failed.
 * MsgToMsg returns a JSON string, or an empty one. What Java sends back is read from
 * UnityPlayer.sentMessages. Tests also check views, toasts, Platform.shares, the recorded Umeng
 * events and the local API server's state. Each test starts from a fresh main activity that has an
 * accelerometer and cleared recorders. The helpers loadCase and openScan bring that activity into
 * a state, and idle moves the paused main looper's clock.
 */
package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AR case jobs of the main screen: the test plays Unity's part through NativeApi, OnActionCallBack and MsgToMsg,
 * and reads what Java sends Unity from the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnityBridgeJobsTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class UnityBridgeJobsTest extends AppTestSupport {

    /**
     * Static because JUnit makes a new instance for each test, so the spacing between taps also
     * holds across tests. It starts at 0, so the first tap goes through at once.
     */
    private static long lastClick;
    /**
     * Kept for recreate() and for the teardown lifecycle calls.
     */
    private ActivityController<MainFragmentActivity> controller;
    /**
     * Reassigned after controller.recreate(), which puts a new activity instance in place.
     */
    private MainFragmentActivity activity;

    /** Umeng's servers can't be reached here: its events are kept for the test to read. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Each entry is the event id followed by the map's toString, for example
         * countARCase{项目标识符=t1011}. It is cleared before every test.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> map) {
            events.add(id + map);
        }
    }

    @Before
    public void startMain() {
        // These recorders are static lists. Without clearing them, entries from earlier tests
        // would break lastSent() and the shares.get(0) checks.
        UnityPlayer.sentMessages.clear();
        Platform.shares.clear();
        ShadowMobclickAgent.events.clear();
        controller = Robolectric.buildActivity(MainFragmentActivity.class);
        // The sensor is added to the SensorManager of the not-yet-created activity, so the
        // accelerometer exists before setup starts the activity. shake() later sends readings to
        // its listeners.
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        activity = controller.setup().get();
        // Runs the tasks posted during startup without moving the clock.
        idle(0);
    }

    @After
    public void closeMain() {
        finishRequests();
        // The lifecycle is wound down in order: pause, stop, destroy.
        controller.pause().stop().destroy();
    }

    // ---- jobs

    @Test
    public void caseLoadedShowsTheCaseAndSavesItForMsgToMsg() throws Exception {
        loadCase(101);

        assertEquals(View.VISIBLE, view(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button_camera).getVisibility());
        assertEquals("恐龙乐园", text(R.id.tv_arcase_name));
        assertEquals(R.drawable.heart_1, heart());
        // The case is stored in the resource path DAO under its id, so it can be loaded again
        // later.
        assertTrue(activity.getResourcePathDao().load(101L).getPath().endsWith("/files/runtimedir/Package/10121"));
        // MsgToMsg with 100300 and the key t1012 returns the saved case. Its instance array has
        // the two items the server lists for case 101.
        JSONObject saved = new JSONObject(activity.MsgToMsg(unityMsg("100300", "t1012")));
        assertEquals(101, saved.getLong("id"));
        assertEquals("恐龙乐园", saved.getString("name"));
        assertEquals(2, saved.getJSONArray("instance").length());
        // ApiID 100800 with the same key answers with a size of 640 by 480.
        JSONObject size = new JSONObject(activity.MsgToMsg(unityMsg("100800", "t1012")));
        assertEquals(640, size.getInt("width"));
        assertEquals(480, size.getInt("height"));
    }

    @Test
    public void scanOpensAndClosesAndRetriesFailedCommands() throws Exception {
        openScan();
        // While scanning, the home fragment is removed from fragment_container.
        assertEquals(0, ((ViewGroup) view(R.id.fragment_container)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.button_back).getVisibility());
        assertEquals(activity.getString(R.string.focus_on_image_to_scan), text(R.id.tv_toast_like));

        click(view(R.id.button_back));
        assertEquals("000100", lastSent().getString("ApiID"));
        // Cleared so that the check after the failed answer proves a resend, not the earlier send.
        UnityPlayer.sentMessages.clear();
        // Code 1 (failed) makes Java send 000100 again. Code 0 then completes the close, and after
        // 1000 ms the home fragment and the click_to_scan hint are back.
        activity.OnActionCallBack(1, "000100关闭Unity的AR");
        assertEquals("000100", lastSent().getString("ApiID"));
        activity.OnActionCallBack(0, "000100关闭Unity的AR");
        idle(1000);

        assertEquals(1, ((ViewGroup) view(R.id.fragment_container)).getChildCount());
        assertEquals(View.GONE, view(R.id.button_back).getVisibility());
        assertEquals(activity.getString(R.string.click_to_scan), text(R.id.tv_toast_like));
    }

    @Test
    public void heartLogsInThenCancelsAndCollectsAgain() throws Exception {
        get("/v1/api/user/1/collect/101");
        loadCase(101);
        click(view(R.id.btn_heart));
        // With no session stored, tapping the heart starts LoginActivity for a result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_phone_no)).setText("13800138000");
        ((EditText) loginActivity.findViewById(R.id.et_pwd)).setText("123456");
        loginActivity.findViewById(R.id.btn_login).performClick();
        // Login finishes only after the server answers, so the test waits for that instead of
        // checking at once.
        waitFor(loginActivity::isFinishing);
        // Passes login's result code back to the main activity as the answer to its request.
        shadowOf(activity).receiveResult(login, shadowOf(loginActivity).getResultCode(), null);
        waitFor(() -> heart() == R.drawable.heart_2);

        // Tapping a filled heart removes the case from the collection: the toast says 取消收藏, the
        // heart goes back to heart_1, and the server reports not collected.
        click(view(R.id.btn_heart));
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.heart_1, heart());
        assertFalse(isCollected());

        click(view(R.id.btn_heart));
        waitFor(() -> activity.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.heart_2, heart());
        assertTrue(isCollected());
        // Unity asks for the case's collect state
        nativeApi("100300", "");
        // The answer reaches Unity asynchronously as a message that contains 000300, with
        // Args.collected set to 1.
        waitFor(() -> UnityPlayer.sentMessages.stream().anyMatch(message -> message[2].contains("000300")));
        assertEquals(1, lastSent().getJSONObject("Args").getInt("collected"));
    }

    @Test
    public void scanImageShowsOnePagePerInstanceAndSharesTheScreenImage() throws Exception {
        // A mounted external storage is set up before the image share below, which writes a
        // non-empty file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loadCase(101);
        // Registers the package com.tencent.mm with the package manager before the WeChat share.
        installApp("com.tencent.mm");
        click(view(R.id.btn_pic));
        idle(0);
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_container_scan_image);
        ViewPager pager = fragment.getView().findViewById(R.id.vp_scan_img);
        ViewGroup indicators = fragment.getView().findViewById(R.id.ll_indicator_container);

        assertEquals(View.VISIBLE, view(R.id.ll_outer_container).getVisibility());
        assertEquals("恐龙乐园", text(R.id.tv_case_name));
        // Case 101 has two instances, so there are two pages and two indicators. Selecting page 1
        // swaps which indicator uses the selected drawable.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, indicators.getChildCount());
        pager.setCurrentItem(1);
        assertEquals(R.drawable.indicator_unselected, indicatorOf(indicators, 0));
        assertEquals(R.drawable.indicator_selected, indicatorOf(indicators, 1));

        // The share is started only once the first page's image is loaded.
        waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_vp_item)).getDrawable() != null);
        fragment.getView().findViewById(R.id.btn_share_wechat).performClick();
        waitFor(() -> "微信分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each share record is {platform name, params map}.
        Object[] share = Platform.shares.get(0);
        assertEquals("Wechat", share[0]);
        Map<?, ?> params = (Map<?, ?>) share[1];
        assertEquals(Platform.SHARE_IMAGE, params.get("shareType"));
        assertTrue(new File((String) params.get("imagePath")).length() > 0);

        // the system re-creates the screen (a rotation): the AR view and the case's pages come back
        controller.recreate();
        activity = controller.get();
        fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_container_scan_image);
        assertEquals(2, ((ViewPager) fragment.getView().findViewById(R.id.vp_scan_img)).getAdapter().getCount());
        fragment.getView().findViewById(R.id.btn_close).performClick();
        // The close takes effect after the clock moves 1000 ms: the outer container becomes GONE
        // and the fragment is removed.
        idle(1000);
        assertEquals(View.GONE, view(R.id.ll_outer_container).getVisibility());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.fragment_container_scan_image));
    }

    @Test
    public void shareSendsTheCaseLinkToThePlatform() throws Exception {
        // The returned Args are kept to compare displayImage with the shared imageUrl.
        JSONObject args = loadCase(102);
        installApp("com.tencent.mm");
        click(view(R.id.btn_share));
        idle(1000);
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_container_scan_image);
        // The share button stays activated while the share panel is open.
        assertTrue(view(R.id.btn_share).isActivated());

        fragment.getView().findViewById(R.id.btn_share_moments).performClick();
        waitFor(() -> "朋友圈分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Object[] share = Platform.shares.get(0);
        Map<?, ?> params = (Map<?, ?>) share[1];
        assertEquals("WechatMoments", share[0]);
        // The link ends with the case id, here 102.
        assertEquals("https://api.arshare.example/interact/share/102", params.get("url"));
        assertEquals("【幻镜 】#小熊跳舞#用AR看世界，世界大有不同", params.get("title"));
        assertEquals(args.getString("displayImage"), params.get("imageUrl"));

        // Tapping the inner container closes the panel and deactivates the share button.
        fragment.getView().findViewById(R.id.rl_inner_container).performClick();
        idle(1000);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.fragment_container_scan_image));
        assertFalse(view(R.id.btn_share).isActivated());
    }

    @Test
    public void shakeShowsARandomCaseThatOpensInUnityOrClosesBackToTheScan() throws Exception {
        openScan();
        shake();
        waitForShakeFragmentName();
        ImageView image = activity.findViewById(R.id.iv_scan_image);
        waitFor(() -> image.getDrawable() != null);
        // Showing the shaken case first sends 000100 to close Unity's AR, which the test
        // acknowledges with code 0.
        assertEquals("000100", lastSent().getString("ApiID"));
        activity.OnActionCallBack(0, "000100关闭Unity的AR");

        // Closing the random case sends 000101 to reopen the scan. After the acknowledgement and
        // 1000 ms, the clickable block is gone.
        click(activity.findViewById(R.id.btn_close));
        assertEquals("000101", lastSent().getString("ApiID"));
        activity.OnActionCallBack(0, "000101打开海扫");
        idle(1000);
        assertNull(activity.findViewById(R.id.rl_clickable_block));

        shake();
        TextView name = waitForShakeFragmentName();
        // Tapping the block sends 000102, with the shown case's name in Args, and the back button
        // appears.
        click(activity.findViewById(R.id.rl_clickable_block));
        idle(1000);
        JSONObject open = lastSent();
        assertEquals("000102", open.getString("ApiID"));
        assertEquals(name.getText().toString(), open.getJSONObject("Args").getString("name"));
        assertNull(activity.findViewById(R.id.rl_clickable_block));
        assertEquals(View.VISIBLE, view(R.id.button_back).getVisibility());

        shake();
        name = waitForShakeFragmentName();
        // After the rebuild, the same case is shown again in the new activity's
        // fragment_container.
        controller.recreate(); // a rotation: the random case comes back
        activity = controller.get();
        assertEquals(name.getText(), ((TextView) view(R.id.rl_clickable_block).findViewById(R.id.tv_arcase_name)).getText());
        click(activity.findViewById(R.id.rl_clickable_block)); // and opens in Unity
        idle(1000);
        assertEquals(name.getText().toString(), lastSent().getJSONObject("Args").getString("name"));
        assertNull(activity.findViewById(R.id.rl_clickable_block));
    }

    @Test
    public void screenshotAsksUnityAndCopiesItsImageIntoThePictures() throws Exception {
        loadCase(101);
        // The camera button sends 000200 and overlays global_screenshot, which is removed after
        // 1000 ms.
        click(view(R.id.button_camera));
        assertEquals("000200", lastSent().getString("ApiID"));
        assertTrue(((ImageView) activity.findViewById(R.id.global_screenshot)).getDrawable() != null);
        idle(1000);
        assertNull(activity.findViewById(R.id.global_screenshot));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage root before the copy into the pictures
        // folder.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        File shot = new File(activity.getCacheDir(), "unity-shot.png");
        // Unity passes the screenshot path (ApiID 100200) before the file exists. Java shows
        // saving_DCIM after 300 ms, and save_DCIM_successfully only once the 3 bytes are written
        // and 200 ms more pass. The copy in DCIM/Camera then holds the same 3 bytes.
        activity.NativeApi(new JSONObject().put("ApiID", "100200").put("Args", shot.getPath()).toString());
        idle(300);
        assertEquals(activity.getString(R.string.saving_DCIM), ShadowToast.getTextOfLatestToast());
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        idle(200);
        assertEquals(activity.getString(R.string.save_DCIM_successfully), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertEquals(3, saved[0].length());
    }

    @Test
    public void otherUnityCallsReadSettingsCountAndShowTips() throws Exception {
        // 100400 returns the shake setting: 1 by default, 0 once it is set to 0. It is set back to
        // 1 afterwards.
        assertEquals(1, nativeApi("100400", ""));
        PreferencesUtils.setShakeState(0);
        assertEquals(0, nativeApi("100400", ""));
        PreferencesUtils.setShakeState(1);

        // 100500 returns 1 when online. Offline it returns 0 and posts the lose_network toast,
        // which appears after the idle.
        assertEquals(1, nativeApi("100500", ""));
        goOffline();
        assertEquals(0, nativeApi("100500", ""));
        idle(0);
        assertEquals(activity.getString(R.string.lose_network), ShadowToast.getTextOfLatestToast());

        // Each call logs two events with the key as 项目标识符. 100600 logs countARCase and totalScan,
        // and 100601 logs countARScan and totalScan.
        nativeApi("100600", "t1011");
        nativeApi("100601", "t1012");
        assertEquals(List.of("countARCase{项目标识符=t1011}", "totalScan{项目标识符=t1011}",
                "countARScan{项目标识符=t1012}", "totalScan{项目标识符=t1012}"), ShadowMobclickAgent.events);

        // 101000 shows its Args text in tv_toast_like, and 101001 hides it.
        nativeApi("101000", "对准恐龙卡片");
        idle(0);
        assertEquals("对准恐龙卡片", text(R.id.tv_toast_like));
        nativeApi("101001", "");
        idle(0);
        assertEquals(View.GONE, view(R.id.tv_toast_like).getVisibility());

        nativeApi("100100", "");
        // After 100100 and 6000 ms on the clock, the shake hint is visible at full opacity.
        idle(5000 + 1000);
        assertEquals(View.VISIBLE, view(R.id.iv_have_a_shake).getVisibility());
        assertEquals(1f, view(R.id.iv_have_a_shake).getAlpha(), 0f);
    }

    // ---- rules

    @Test
    public void actionCallBackReadsTheFirstSixCharactersAsTheCode() throws Exception {
        // Only the first six characters select the code. 000101 and 000100 are resent on failure.
        // "0001021" reads as 000102, which sends nothing on failure. 000200 shows
        // save_shot_failed.
        activity.OnActionCallBack(1, "000101");
        assertEquals("000101", lastSent().getString("ApiID"));
        activity.OnActionCallBack(1, "000100 and more");
        assertEquals("000100", lastSent().getString("ApiID"));
        UnityPlayer.sentMessages.clear();
        activity.OnActionCallBack(1, "0001021");
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        activity.OnActionCallBack(1, "000200屏幕截图");
        idle(0);
        assertEquals(activity.getString(R.string.save_shot_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectFailsForAnUnknownCaseAndOffline() throws Exception {
        // Stores a session directly, so tapping the heart does not open login.
        signIn();
        // The server does not know id 999, so collecting fails with collect_failed_try_again.
        loadCase(caseArgs(101).put("id", 999));
        click(view(R.id.btn_heart));
        waitFor(() -> activity.getString(R.string.collect_failed_try_again).equals(ShadowToast.getTextOfLatestToast()));

        loadCase(101);
        // Offline, the tap shows abnormal_network and the server's collection stays unchanged.
        goOffline();
        click(view(R.id.btn_heart));
        idle(0);
        assertEquals(activity.getString(R.string.abnormal_network), ShadowToast.getTextOfLatestToast());
        assertFalse(isCollected());
    }

    @Test
    public void msgToMsgAnswersEmptyForAnUnknownKeyOrApiId() throws Exception {
        loadCase(101);
        // An unknown key (t9999) and an unknown ApiID (100900) both give an empty string.
        assertEquals("", activity.MsgToMsg(unityMsg("100300", "t9999")));
        assertEquals("", activity.MsgToMsg(unityMsg("100800", "t9999")));
        assertEquals("", activity.MsgToMsg(unityMsg("100900", "t1011")));
    }

    // ---- helpers

    /** The case as the server describes it, as Unity holds it. */
    private JSONObject caseArgs(long id) throws Exception {
        // Requests up to 100 cases. If none has the id, args stays null and the put below throws a
        // NullPointerException. With duplicate ids, the last match is used.
        JSONArray list = get("/v1/api/arcase/?count=100").getJSONArray("items");
        JSONObject args = null;
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("id") == id) {
                args = list.getJSONObject(i);
            }
        }
        // Adds the case's instance list from its own endpoint, as the instance array that MsgToMsg
        // later returns.
        return args.put("instance", get("/v1/api/arcase/" + id).getJSONArray("items"));
    }

    /** Unity shows the case and tells Java (ARCASE_LOADED, found by scanning); returns its Args. */
    private JSONObject loadCase(JSONObject args) throws Exception {
        // Unlike the other calls, Args here is a JSON object rather than a string.
        activity.NativeApi(new JSONObject().put("ApiID", "100000").put("Type", 0).put("Args", args).toString());
        waitFor(() -> view(R.id.ll_bottom_bar).getVisibility() == View.VISIBLE);
        return args;
    }

    private JSONObject loadCase(long id) throws Exception {
        return loadCase(caseArgs(id));
    }

    /** Unity starts, the user taps scan on the home screen, and Unity opens the scan after one failed try. */
    private void openScan() throws Exception {
        // 200000 comes first, before the scan tap, as Unity's start.
        nativeApi("200000", "");
        // The tap sends 000101. A failed answer (code 1) makes Java resend it, and code 0 plus
        // 1000 ms completes the scan opening.
        click(activity.findViewById(R.id.iv_scan_anim));
        assertEquals("000101", lastSent().getString("ApiID"));
        UnityPlayer.sentMessages.clear();
        activity.OnActionCallBack(1, "000101打开海扫");
        assertEquals("000101", lastSent().getString("ApiID"));
        activity.OnActionCallBack(0, "000101打开海扫");
        idle(1000);
    }

    private void shake() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // A single reading of 20 m/s² on the y axis, about twice gravity, is enough for the tests
        // to get a random case.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0f, 20f, 0f}).build());
    }

    private TextView waitForShakeFragmentName() {
        waitFor(() -> activity.findViewById(R.id.rl_clickable_block) != null);
        Fragment shake = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        TextView name = shake.getView().findViewById(R.id.tv_arcase_name);
        // A shaken case must always come with a name.
        assertTrue(name.getText().length() > 0);
        return name;
    }

    private void signIn() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/v1/api/signin").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write("mobile=13800138000&password=123456".getBytes(StandardCharsets.UTF_8));
        // The answer gives the session expiry in seconds, the token and the user id.
        JSONObject answer = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // as LoginInteractorImpl stores a session
        PreferencesUtils.setExpireTime(1000L * answer.getLong("expire") + System.currentTimeMillis());
        PreferencesUtils.setToken(answer.getString("token"));
        PreferencesUtils.setUserId(answer.getJSONObject("userInfo").getInt("id"));
    }

    /** Whether the server has case 101 in user 1's collection. */
    private boolean isCollected() throws Exception {
        // Reads the server's boolean isCollect field.
        return get("/v1/api/user/1/collect/101/isCollect").getBoolean("isCollect");
    }

    private JSONObject get(String path) throws Exception {
        // The stream is closed after the whole body is read as UTF-8 JSON.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private int nativeApi(String apiId, String args) throws Exception {
        return activity.NativeApi(unityMsg(apiId, args));
    }

    private static String unityMsg(String apiId, String args) throws Exception {
        return new JSONObject().put("ApiID", apiId).put("Args", args).toString();
    }

    private static JSONObject lastSent() throws Exception {
        // The most recent message. This throws if nothing was sent. Slot 0 must be UnityAPI and
        // slot 2 holds the JSON. Slot 1 is not checked.
        String[] message = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("UnityAPI", message[0]);
        return new JSONObject(message[2]);
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked DISCONNECTED, so no network is reported as connected.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static int indicatorOf(ViewGroup indicators, int i) {
        // Returns the resource id the drawable was created from, to compare with R.drawable
        // values.
        return shadowOf(((ImageView) indicators.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** A user's tap, a moment after the last one (the screens drop taps closer than 500 ms). */
    private static void click(View v) {
        // Waits on the wall clock, not the looper clock, until more than 600 ms have passed since
        // the last tap.
        waitFor(() -> System.currentTimeMillis() - lastClick > 600);
        lastClick = System.currentTimeMillis();
        v.performClick();
    }

    private int heart() {
        // The heart's state is read from the resource id of its background.
        return shadowOf(view(R.id.btn_heart).getBackground()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then. With 0,
        // only the tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view(id)).getText().toString();
    }
}

/*
 * Robolectric tests drive the settings screen, the drawer's settings fragment, the web page screen
 * and search through clicks, key events and page callbacks. They then check labels, toasts,
 * preferences, files, and what reached the shared test server. Tests that need a failure call
 * server.stop() so the app's next request fails. Update checks take two steps: a click makes the
 * app request UpdateService, and runStartedService takes that request and runs it, so a click must
 * come first. waitFor is used wherever a result arrives asynchronously.
 */
package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.SearchActivity;
import com.cysavan.magiclens.activity.SettingActivity;
import com.cysavan.magiclens.activity.WebViewActivity;
import com.cysavan.magiclens.fragment.SettingFragment;
import com.cysavan.magiclens.service.UpdateService;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.AppUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.widget.webview.WebviewHandlerImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Settings, update check, web page and feedback, search: each run from its start against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest extends AppTestSupport {

    /**
     * Version label text expected once a check finds nothing newer than the installed version.
     */
    private static final String UP_TO_DATE = "当前已经是最新版本";

    /**
     * Robolectric's application, used for the package name, queued service and activity starts,
     * strings and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; drawerSettingsOpenWithoutStorageAndShowNoCacheSize sets storage back
     * to unmounted after it.
     */
    @Before
    public void mountStorageAndAllowClicks() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ButterKnife's click guard is static and waits for a post to the main looper, which an earlier
        // test may have left unrun (its looper is reset after it).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(AppUtil.class, "lastDoubleClickTime", 0L); // the app's own guard
    }

    /** A file of the app's external data, as the AR runtime leaves them, of the given size. */
    private File dataFile(String path, int bytes) throws IOException {
        // The path mirrors the app's external data folder, Android/data/<package>/, which is where
        // the settings screen looks for packages and zips.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/" + path);
        // Parents are created first; without them FileOutputStream would throw
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero bytes; only the length matters to the cache label.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Reads a view's current text by id; a ClassCastException follows if the id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the update check the screen asked for, as the system starts the service. */
    private Intent runStartedService() {
        // getNextStartedService removes the intent from the queue, so each call consumes one start
        // request and a later call sees the next one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // The service is created and given one start command with flags 0 and start id 1, as the
        // system would deliver the intent.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Returned so callers can check the extras the screen put on the request, such as style or
        // channel.
        return intent;
    }

    private static String read(InputStream in) throws IOException {
        // Try-with-resources closes the stream even when reading fails; the bytes are decoded as
        // UTF-8.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Expects exactly one R.color.red span starting at index 5; for 发现新版本v1.1 the first five
     * characters stay plain and red begins at v1.1.
     */
    private static void assertRedFrom5(CharSequence label) {
        ForegroundColorSpan[] spans = ((Spanned) label).getSpans(0, label.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.red), spans[0].getForegroundColor());
        assertEquals(5, ((Spanned) label).getSpanStart(spans[0]));
    }

    @Test
    public void settingsStoreShakeAndClearTheDownloadedPackages() throws Exception {
        // 1572864 bytes is 1.5 × 1048576, so the label reads 1.5M; the 10-byte file and the
        // 2048-byte zip add too little to change a one-decimal figure.
        dataFile("files/runtimedir/Package/licence-1/101.dat", 1572864);
        dataFile("files/runtimedir/Package/state.dat", 10); // a plain file beside the licence folders
        File zip = dataFile("cache/HiARZip/case/101.zip", 2048);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.5M", text(settings, R.id.tv_cache));

        // Each click flips the stored shake state: the first gives 0, the second gives 1 again.
        settings.findViewById(R.id.tgbtn_shake).performClick();
        assertEquals(0, PreferencesUtils.getShakeState());
        settings.findViewById(R.id.tgbtn_shake).performClick();
        assertEquals(1, PreferencesUtils.getShakeState());

        // Clearing sets the label to 0.0M and shows the cleared toast. It deletes the zip and the
        // whole runtimedir tree, not just its contents.
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("0.0M", text(settings, R.id.tv_cache));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(zip.exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/runtimedir").exists());
    }

    @Test
    public void cacheSizeIsBlankWithNothingDownloaded() throws Exception {
        // With no data files the label is empty rather than 0.0M, unlike the label after clearing.
        SettingActivity empty = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("", text(empty, R.id.tv_cache));
    }

    @Test
    public void versionRowChecksForUpdatesAndShowsTheNewVersionInRed() throws IOException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before any check the label shows the installed version name with a V prefix.
        assertEquals("V1.0", text(settings, R.id.tv_version));

        settings.findViewById(R.id.rl_version).performClick();
        // The click requests UpdateService with style 1, a check.
        assertEquals(1, runStartedService().getIntExtra("style", 0));
        // The result arrives asynchronously; the label turns into the new-version text and the
        // flag is saved to preferences.
        waitFor(() -> text(settings, R.id.tv_version).equals("发现新版本v1.1"));
        assertRedFrom5(((TextView) settings.findViewById(R.id.tv_version)).getText());
        assertTrue(PreferencesUtils.hasNewVersion());

        // the known new version is downloaded from the server and handed to the installer
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Nothing is clicked in between, so this second request, style 2, was made by the app
        // after the check found 1.1. The StatFs stats registered just before give the storage root
        // reported space.
        assertEquals(2, runStartedService().getIntExtra("style", 0));
        // The download finishes off the main thread; the installer intent is the sign it is done.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The data URI read back through the content resolver holds the server's body for version
        // 1.1, so the file handed to the installer is the downloaded one.
        assertEquals("placeholder APK of version 1.1", read(app.getContentResolver().openInputStream(install.getData())));

        // the known new version shows in red when the screen opens again
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On reopening, the label has no v before 1.1, unlike the label set right after the check,
        // but red still starts at index 5.
        assertEquals("发现新版本1.1", text(again, R.id.tv_version));
        assertRedFrom5(((TextView) again.findViewById(R.id.tv_version)).getText());
    }

    @Test
    public void updateCheckTellsUpToDateAndFailure() {
        // With the installed versionCode raised to 2, the server's offer is not newer, so the
        // check ends up to date and the flag stays false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_version).performClick();
        runStartedService();
        waitFor(() -> text(settings, R.id.tv_version).equals(UP_TO_DATE));
        assertFalse(PreferencesUtils.hasNewVersion());

        // With the server stopped, the next check fails and the app toasts the abnormal_network
        // string.
        server.stop();
        settings.findViewById(R.id.rl_version).performClick();
        runStartedService();
        waitFor(() -> app.getString(R.string.abnormal_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the main screen, opens the drawer and taps its settings entry. Idling the main looper
     * after each click lets the drawer and the fragment it shows settle before the next lookup.
     */
    private static MainFragmentActivity openDrawerSettings() {
        ReflectionHelpers.setStaticField(SettingFragment.class, "instance", null); // one per process, not per test
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.btn_show_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void drawerSettingsRetryTheCheckOnceBeforeTellingUpToDate() {
        // As above, versionCode 2 makes each check come back with nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainFragmentActivity main = openDrawerSettings();

        main.findViewById(R.id.rl_version).performClick();
        // The drawer's first check goes out on channel Magiclens.
        assertEquals("Magiclens", runStartedService().getStringExtra("channel"));
        // the manifest's channel is neither "Magiclens" nor "help": one more check, on channel ""
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The retry is a second service request, made by the app once the first check has come
        // back, so the test waits for it before running it.
        assertEquals("", runStartedService().getStringExtra("channel"));
        waitFor(() -> text(main, R.id.tv_version).equals(UP_TO_DATE));
    }

    @Test
    public void drawerNewVersionRowWithTheServerDownToastsAndStaysOpen() {
        // Storing a known new version before the drawer opens makes the fragment show it in red
        // straight away, with no check.
        PreferencesUtils.setHasNewVersion(true);
        PreferencesUtils.setNewVersionName("1.1");
        MainFragmentActivity main = openDrawerSettings();
        assertRedFrom5(((TextView) main.findViewById(R.id.tv_version)).getText());

        server.stop();
        main.findViewById(R.id.rl_version).performClick();
        // With a new version known, the click requests the download, style 2, instead of a check.
        assertEquals(2, runStartedService().getIntExtra("style", 0));
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Idling runs whatever was posted after the toast, so isShown sees the final state: the
        // version row is still on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.rl_version).isShown());
    }

    @Test
    public void drawerSettingsOpenWithoutStorageAndShowNoCacheSize() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", text(openDrawerSettings(), R.id.tv_cache));
    }

    @Test
    public void drawerSettingsShowTheCacheSizeBesideAPlainFile() throws IOException {
        // The cache label is the same 1.5M as on the settings screen: 1572864 bytes of licence
        // data, and the 10-byte plain file does not change the figure.
        dataFile("files/runtimedir/Package/licence-1/101.dat", 1572864);
        dataFile("files/runtimedir/Package/state.dat", 10);
        assertEquals("1.5M", text(openDrawerSettings(), R.id.tv_cache));
    }

    private WebViewActivity openPage(String url) {
        // The intent carries the handler, title and URL extras the page screen reads when it is
        // created.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.WEBVIEW_STYLE, new WebviewHandlerImpl())
                .putExtra(WebViewActivity.WEBVIEW_TITLE, "活动")
                .putExtra(WebViewActivity.WEBVIEW_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsThroughItsHandlerAndBackGoesBackThenCloses() {
        String first = "https://m.app.example/events/1";
        WebViewActivity page = openPage(first);
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView browser = shadowOf(web);
        // The loaded URL has the server's base in place of the page's https host, with the path
        // kept.
        assertEquals(server.url() + "/events/1", browser.getLastLoadedUrl());
        // the browser's part (Robolectric loads nothing): the page starts, loads, enters the history
        ProgressBar progress = page.findViewById(R.id.progress);
        browser.getWebViewClient().onPageStarted(web, first, null);
        assertEquals(ProgressBar.VISIBLE, progress.getVisibility());
        browser.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(ProgressBar.GONE, progress.getVisibility());
        browser.pushEntryToHistory(first);

        // a failed page shows the error view over the page; a tap on it loads the page again
        browser.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", first);
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. The error view appears inside
        // vary_content, and a tap on its container reloads the page once.
        ViewGroup content = page.findViewById(R.id.vary_content);
        content.findViewById(R.id.rl_container).performClick();
        assertEquals(1, browser.getReloadInvocations());
        // After the reload the error container has been removed from the content view.
        assertEquals(null, content.findViewById(R.id.rl_container));

        // a link opens in the page; back (the key, then the button) goes back to the first page, then closes
        String second = "https://m.app.example/events/2";
        // Returning true means the screen loads the link itself, with the same server base swapped
        // in as for the first page.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, second));
        assertEquals(server.url() + "/events/2", browser.getLastLoadedUrl());
        browser.pushEntryToHistory(second);
        // Keys other than back are not consumed and leave the history alone.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, browser.getGoBackInvocations());
        // Back is consumed and goes back one page, so the screen stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, browser.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackPageSendsTheFormAndClosesOnSuccess() throws IOException {
        // The stored mobile number is what the form later sends as mobile.
        PreferencesUtils.setMobileNumber("13800138000");
        WebViewActivity page = openPage("https://api.app.example/feedback.html");
        ShadowWebView browser = shadowOf((WebView) page.findViewById(R.id.web_view));
        // the page comes from the server; its send button calls jsobj.postMessage
        assertEquals(server.url() + "/feedback.html", browser.getLastLoadedUrl());
        // Fetching the same URL directly confirms that the server's page calls
        // jsobj.postMessage(0, …), the bridge the test calls next.
        assertTrue(read(new URL(browser.getLastLoadedUrl()).openStream()).contains("jsobj.postMessage(0, "));
        ((WebViewActivity.JSObject) browser.getJavascriptInterface("jsobj")).postMessage(0, "扫描很快");
        // On success the page finishes; the wait ends once finish has been called.
        waitFor(page::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.lastFeedback();
        // postMessage's first argument 0 reaches the server as type 1. The content is sent as
        // given, with the device model and version name 1.0 added.
        assertEquals("1", sent.get("type"));
        assertEquals("扫描很快", sent.get("content"));
        assertEquals("13800138000", sent.get("mobile"));
        assertEquals(Build.MODEL, sent.get("deviceType"));
        assertEquals("1.0", sent.get("appVersion"));
    }

    @Test
    public void feedbackFailureKeepsThePageAndShowsWhy() {
        WebViewActivity page = openPage("https://api.app.example/feedback.html");
        WebViewActivity.JSObject jsobj = (WebViewActivity.JSObject) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("jsobj");
        // The server stops after the page has loaded, so only the send fails; the page stays open
        // and the toast shows the network error.
        server.stop();
        jsobj.postMessage(1, "打不开");
        waitFor(() -> app.getString(R.string.abnormal_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    /** SearchActivity whose jsonCb also keeps what it was handed. */
    public static class RecordingSearchActivity extends SearchActivity {
        /**
         * Null until the first response arrives; the search test waits on it.
         */
        JSONObject answer;
        String answerUrl;

        @Override
        public void jsonCb(String url, JSONObject json, AjaxStatus status) {
            // super runs first so the screen handles the response as usual; answer is set last, so
            // a non-null answer means that handling is done.
            super.jsonCb(url, json, status);
            answerUrl = url;
            answer = json;
        }
    }

    /**
     * Logs in through the login screen with fixed credentials and waits until a non-empty token is
     * stored.
     */
    private void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_no)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !PreferencesUtils.getToken().isEmpty());
    }

    @Test
    public void searchShowsHistoryAndQueriesTheCollection() throws Exception {
        logIn();
        // Calls the server's collect endpoint for item 101 of user 1 directly and expects status
        // 200.
        HttpURLConnection collect = (HttpURLConnection) new URL(server.url() + "/v1/api/user/1/collect/101").openConnection();
        assertEquals(200, collect.getResponseCode());

        RecordingSearchActivity search = Robolectric.buildActivity(RecordingSearchActivity.class).setup().get();
        ListView history = search.findViewById(R.id.lv_search_history);
        // The history list holds six rows; populateItems lays them out so the first row's text can
        // be read.
        assertEquals(6, history.getAdapter().getCount());
        shadowOf(history).populateItems();
        assertEquals("AR", ((TextView) history.getChildAt(0).findViewById(R.id.tv_ar_case)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("恐龙");
        // The view with id rl_clear_cache inside the history list sends the typed query.
        history.findViewById(R.id.rl_clear_cache).performClick();
        waitFor(() -> search.answer != null);
        // The query is UTF-8 percent-encoded into the last path segment: each of the two
        // characters takes three bytes, six escapes in all.
        assertTrue(search.answerUrl.endsWith("/collect/%E6%81%90%E9%BE%99"));
    }
}

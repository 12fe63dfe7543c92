/*
 * Robolectric tests of the library's helpers as the app wires them: resource ids against their
 * names, CrashHandler writing a trace and passing the crash on, FileUtil's zip sizing and copying,
 * DateUtil's duration text, and VaryViewHelper swapping views inside a root layout. The crash test
 * replaces the process-wide default uncaught-exception handler and puts the earlier one back in
 * finally, so later tests start with the handler they expect.
 */
package org.normelor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.cysavan.magiclens.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.util.CrashHandler;
import org.normelor.lib.util.DateUtil;
import org.normelor.lib.util.FileUtil;
import org.normelor.lib.varyview.VaryViewHelper;
import org.normelor.lib.widget.ProgressWheel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The library's rules that the app's jobs rest on, run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedResourceIdsResolveToTheirNames() {
        // getResourceName returns package:type/name, so this fails if R.string.app_name points at
        // any other entry.
        assertEquals("com.cysavan.magiclens:string/app_name", app.getResources().getResourceName(R.string.app_name));
        assertEquals(R.layout.universal_dialog, app.getResources().getIdentifier("universal_dialog", "layout", app.getPackageName()));
    }

    @Test
    public void crashHandlerWritesItsLogAndHandsOn() throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals; the
        // handler stores the throwable it receives here.
        Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init so that CrashHandler finds this recorder as the earlier default
        // handler; the assertSame below then shows the crash was passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            CrashHandler.getInstance().init(app);
            RuntimeException crash = new RuntimeException("boom");
            // After init the default handler is CrashHandler's, so this runs it directly on the
            // test thread instead of really throwing.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn[0]);
            File[] logs = new File(FileUtil.getCacheDirPath(app)).listFiles((d, n) -> n.startsWith("crash") && n.endsWith(".trace"));
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("App Version: "));
            assertTrue(log.contains("java.lang.RuntimeException: boom"));
        } finally {
            // Puts back the handler from before the test, so later tests run neither CrashHandler
            // nor the recorder.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void fileUtilCopiesAndSumsZipContent() throws Exception {
        File dir = app.getCacheDir();
        File zip = new File(dir, "case.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.bin"));
            out.write(new byte[300]);
            out.putNextEntry(new ZipEntry("b.bin"));
            out.write(new byte[700]);
        }
        // 1000 = 300 + 700, the sum of the entries' uncompressed sizes; the archive file itself is
        // smaller because the zeros compress.
        assertEquals(1000, FileUtil.getZipContentSize(zip.getPath()));
        for (File fd : new File("/proc/self/fd").listFiles()) { // the archive is closed again
            // Each /proc/self/fd entry links to a file this process holds open, so a link
            // resolving to case.zip would mean getZipContentSize left its handle open.
            assertFalse(fd.getCanonicalPath().equals(zip.getCanonicalPath()));
        }

        File copy = new File(dir, "copy.zip");
        assertEquals(0, FileUtil.copyFile(zip.getPath(), copy.getPath()));
        assertEquals(zip.length(), copy.length());
        // A missing source gives -1 rather than an exception.
        assertEquals(-1, FileUtil.copyFile(new File(dir, "missing").getPath(), copy.getPath()));
    }

    @Test
    public void dateUtilFormatsCountdownDurations() {
        // 125000 ms is 2 minutes 5 seconds; below a minute the minute part is left out, and below
        // a second milliseconds are shown.
        assertEquals("2min5s", DateUtil.formatDuration(125000));
        assertEquals("59s", DateUtil.formatDuration(59000));
        assertEquals("999ms", DateUtil.formatDuration(999));
    }

    @Test
    public void varyViewHelperSwitchesBetweenDataLoadingAndErrorViews() {
        RelativeLayout data = new RelativeLayout(app);
        View loading = View.inflate(app, R.layout.layout_loadingview, null);
        View error = View.inflate(app, R.layout.layout_errorview, null);
        boolean[] refreshed = new boolean[1];
        // The loading and error views are inflated without a parent, so the helper is free to
        // attach them to the root and detach them again.
        VaryViewHelper helper = new VaryViewHelper.Builder().setRootView(data).setLoadingView(loading)
                .setBackView(error).setBackListener(v -> refreshed[0] = true).build();

        helper.showLoadingView();
        assertSame(data, loading.getParent());
        assertTrue(((ProgressWheel) loading.findViewById(R.id.vv_loading_progress)).isSpinning());

        helper.showBackView();
        assertNull(loading.getParent());
        assertSame(data, error.getParent());
        assertFalse(((ProgressWheel) loading.findViewById(R.id.vv_loading_progress)).isSpinning());
        // The refresh button inside the error layout runs the listener given to setBackListener.
        error.findViewById(R.id.vv_error_refresh).performClick();
        assertTrue(refreshed[0]);

        // restore removes whatever the helper added, leaving the root with no children.
        helper.restore();
        assertEquals(0, data.getChildCount());
    }
}

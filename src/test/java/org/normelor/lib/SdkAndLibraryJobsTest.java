/*
 * Robolectric tests for the SDK's Java side and for library parts no screen uses. The camera
 * devices open a shadowed camera, choose a preview size from those offerSizes adds and pass each
 * frame with its size into NativeInterface's static fields; HiARMediaPlayer turns player events
 * into messages recorded in UnityPlayer.sentMessages; HiARPlayerActivity installs a crash handler
 * that writes a JSON crash log and kills the process. The remaining tests trace RotateBitmap and
 * HighlightView geometry with worked numbers, and BaseRecyclerAdapter binding its rows through
 * AndQuery.
 */
package org.normelor.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysavan.magiclens.AppTestSupport;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.cropimage.HighlightView;
import com.cysavan.magiclens.cropimage.RotateBitmap;
import com.drasarex.sdk.base.NativeInterface;
import com.drasarex.sdk.unity.CameraDevice;
import com.drasarex.sdk.unity.CameraDevice1;
import com.drasarex.sdk.unity.HiARMediaPlayer;
import com.drasarex.sdk.unity.HiARPlayerActivity;
import com.drasarex.sdk.utils.HiARUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.base.BaseRecyclerAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The AR SDK's Java side as Unity calls it, and the library parts no screen uses. */
@RunWith(RobolectricTestRunner.class)
public class SdkAndLibraryJobsTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sentMessages is static, so without clearing it the exact count of five in the media
        // player test would also include messages from earlier tests.
        UnityPlayer.sentMessages.clear();
    }

    /** Offers the preview sizes on the opened camera, as its driver would. */
    private static void offerSizes(Camera camera) {
        // Camera.Parameters is a copy, so the added sizes reach the camera only through
        // setParameters at the end.
        Camera.Parameters parameters = camera.getParameters();
        // 640x480 is 4:3; the other three sizes are 16:9.
        for (int[] size : new int[][] {{640, 480}, {960, 540}, {1280, 720}, {1920, 1080}}) {
            shadowOf(parameters).addSupportedPreviewSize(size[0], size[1]);
        }
        camera.setParameters(parameters);
    }

    @Test
    public void cameraDevicesHandEachPreviewFrameToTheEngine() {
        CameraDevice device = new CameraDevice();
        assertTrue(device.open(0));
        // CameraDevice keeps its camera private, so the field is read by reflection to drive the
        // shadow.
        Camera camera = ReflectionHelpers.getField(device, "mCamera");
        offerSizes(camera);
        device.startPreview(1);
        assertTrue(shadowOf(camera).isPreviewing());
        // Of the three 16:9 sizes offered, CameraDevice started with 1 settles on 1280x720.
        assertEquals(1280, camera.getParameters().getPreviewSize().width);
        assertEquals(5, shadowOf(camera).getAddedCallbackBuffers().size());
        // Each callback buffer is 1280 * 720 * 3 / 2 = 1,382,400 bytes, one YUV 4:2:0 frame at 1.5
        // bytes per pixel.
        assertEquals(1280 * 720 * 3 / 2, shadowOf(camera).getAddedCallbackBuffers().get(0).length);
        byte[] frame = {1, 2, 3};
        shadowOf(camera).invokePreviewCallback(frame);
        // The delivered bytes reach NativeInterface as given, here only three, together with the
        // preview height.
        assertArrayEquals(frame, NativeInterface.lastFrame);
        assertEquals(720, NativeInterface.lastFrameHeight);
        device.closeCamera();
        // closeCamera releases the camera, not only its preview.
        assertTrue(shadowOf(camera).isReleased());

        CameraDevice1 device1 = new CameraDevice1();
        device1.setDeviceMode(0);
        assertTrue(device1.openCamera(new SurfaceTexture(0)));
        // The same reflection read, under this class's field name.
        Camera camera1 = ReflectionHelpers.getField(device1, "camera");
        offerSizes(camera1);
        device1.startPreview();
        shadowOf(camera1).invokePreviewCallback(new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, NativeInterface.lastFrame);
        // This device picks 960x540 from the same offered sizes.
        assertEquals(960, NativeInterface.lastFrameWidth);
        assertEquals(540, NativeInterface.lastFrameHeight);
        // For this device stopPreview alone releases the camera.
        device1.stopPreview();
        assertTrue(shadowOf(camera1).isReleased());
    }

    @Test
    public void previewSizeWithoutASixteenByNineSizeTakesTheNearestHeight() {
        Camera camera = Camera.open(0);
        // Camera.Size is an inner class, so a camera is opened just to build the sizes and
        // released afterwards; both sizes are 4:3.
        List<Camera.Size> fourByThree = Arrays.asList(camera.new Size(640, 480), camera.new Size(1440, 1080));
        // With no 16:9 size on offer, the 640x480 entry is chosen.
        assertEquals(640, HiARUtil.getOptimalPreviewSize(fourByThree, 16, 9, 1).width);
        camera.release();
    }

    @Test
    public void mediaPlayerReportsItsEventsToUnity() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.mp4");
        Files.write(video.toPath(), new byte[16]);
        // Registers a 1000 ms clip with no preparation delay for this path, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        HiARMediaPlayer player = new HiARMediaPlayer();
        player.setDataSource(video.getPath());
        player.prepareAsync();
        // Runs the prepared callback queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        player.seekTo(500);
        shadowOf(Looper.getMainLooper()).idle();
        player.start();
        // From 500 ms, one second of looper time plays past the 1000 ms end, giving the first
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Error what=1 with extra=0.
        shadowOf(player).invokeErrorListener(1, 0);

        // an error not handled (false) also completes the playback
        String[] expected = {"onMediaPlayerPrepared", "onMediaPlayerSeekComplete", "onMediaPlayerCompletion",
                "onMediaPlayerError", "onMediaPlayerCompletion"};
        assertEquals(expected.length, UnityPlayer.sentMessages.size());
        for (int i = 0; i < expected.length; i++) {
            // Every message is addressed to VideoPlayer and names the event in its second element.
            assertEquals("VideoPlayer", UnityPlayer.sentMessages.get(i)[0]);
            assertEquals(expected[i], UnityPlayer.sentMessages.get(i)[1]);
        }
        // The error message's argument carries the what code as text.
        assertEquals("what: 1", UnityPlayer.sentMessages.get(3)[2]);
    }

    @Test
    public void playerActivityInstallsTheSdkCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // setup runs the activity through to resumed, registering it in the static hiarPlayer
            // with the static pause flag cleared; pausing then sets the flag.
            ActivityController<HiARPlayerActivity> controller = Robolectric.buildActivity(HiARPlayerActivity.class).setup();
            assertSame(controller.get(), HiARPlayerActivity.hiarPlayer);
            assertFalse(HiARPlayerActivity.pause);
            controller.pause();
            assertTrue(HiARPlayerActivity.pause);

            // Thrown on its own thread, the exception goes uncaught and reaches the default
            // handler the activity installed.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("hiar tracker stopped");
            });
            // the handler logs on a new thread that keeps looping after the (shadowed) kill
            crashing.setDaemon(true);
            crashing.start();
            crashing.join();
            // join alone is not enough; the log is read only once the shadowed process kill has
            // been recorded.
            AppTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));

            File log = new File(HiARPlayerActivity.cacheDirPath, "crashLog.txt");
            // The file holds a JSON array, and its first entry is this crash.
            JSONArray entries = new JSONArray(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            JSONObject entry = entries.getJSONObject(0);
            assertEquals("java.lang.IllegalStateException: hiar tracker stopped", entry.getString("errorName"));
            assertEquals("crash", entry.getString("errerType"));
            // errorContent holds the stack trace, whose frames include this test class through the
            // thrown lambda.
            assertTrue(entry.getString("errorContent").contains("SdkAndLibraryJobsTest"));
        } finally {
            // Puts back the handler from before the test, so later tests do not run the activity's
            // crash handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void cropBoxMovesAndGrowsInsideTheImage() {
        RotateBitmap rotated = new RotateBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        rotated.setRotation(90);
        // A 400x300 bitmap turned 90 degrees is 300 wide.
        assertEquals(300, rotated.getRotatedWidth());
        float[] topLeft = {0, 0};
        rotated.getImageMatrix().mapPoints(topLeft);
        // The original top-left corner lands at (300,0), the top-right of the 300-wide turned
        // frame.
        assertArrayEquals(new float[] {300, 0}, topLeft, 0.01f);

        // the image shown at twice its size; crop 100x100 at (100,100), aspect kept
        Matrix shown = new Matrix();
        shown.setScale(2, 2);
        HighlightView crop = new HighlightView(new View(RuntimeEnvironment.getApplication()));
        crop.initialize(shown, new Rect(0, 0, 400, 300), new RectF(100, 100, 200, 200), false, true);
        // cropRect is the crop in screen pixels: (100,100,200,200) scaled by 2 gives
        // (200,200,400,400).
        assertEquals(new Rect(200, 200, 400, 400), crop.cropRect);
        // (300,300) is the box centre on screen; (400,300) is the middle of its right edge.
        assertEquals(0x20, crop.computeHandle(300, 300));
        assertEquals(0x05, crop.computeHandle(400, 300));

        // dragged 600 px right: 300 image units, stopped at the image's right edge
        crop.adjustByHandle(0x20, 600, 0);
        // 600 / 2 = 300 image units would put the box at 400..500, past the 400-wide image, so it
        // stops at 300..400 with top and bottom unchanged.
        assertEquals(new RectF(300, 100, 400, 200), crop.cropRectF);
        // the right edge dragged 40 px: 20 units more on each side, both ways, slid back inside
        crop.adjustByHandle(0x05, 40, 0);
        // 20 units on each side gives (280,80,420,220); 420 exceeds 400, so the box slides 20 left
        // to (260,80,400,220), still square at 140.
        assertEquals(new RectF(260, 80, 400, 220), crop.cropRectF);
        // Scaled by 2 for the screen: (520,160,800,440).
        assertEquals(new Rect(520, 160, 800, 440), crop.cropRect);
    }

    @Test
    public void circleCropDrawsWhileItsEdgeIsDragged() {
        HighlightView crop = new HighlightView(new View(RuntimeEnvironment.getApplication()));
        crop.initialize(new Matrix(), new Rect(0, 0, 400, 300), new RectF(100, 100, 200, 200), true, false);
        crop.setVisible(true);
        crop.setMode(HighlightView.ModifyMode.Grow);
        // There is no assertion: the test passes when drawing in Grow mode does not throw.
        crop.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void recyclerAdapterBindsEachItemThroughItsQuery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity, null, R.layout.list_item_ar_case) {
            @Override
            public void createViewHolder(AndQuery aq, String data, int index) {
                // Each row's text is its current index and item, so the expected text shows the
                // index after the deletion.
                aq.find(R.id.tv_ar_case).getTextView().setText(index + ". " + data);
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setItems("恐龙乐园", "小熊跳舞", "名画");
        // Removed by value, the second item drops out and the former third item moves to index 1.
        adapter.deleteItem("小熊跳舞");
        // A detached RecyclerView gets no layout pass of its own, so measure and layout are run
        // here by hand to create the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("1. 名画", ((TextView) list.getChildAt(1).findViewById(R.id.tv_ar_case)).getText().toString());
        assertEquals(480, list.getChildAt(0).getWidth()); // the item root's match_parent holds
    }
}

/*
 * Starts the app on the JVM with Robolectric instead of a device. main starts an ApiServer on a
 * free port and publishes its URL in the system property api.server before any Robolectric code
 * runs. It then runs the Screen class through JUnitCore. Screen builds the launcher activity,
 * draws its window into a PNG and prints the visible texts. The process exit code reports whether
 * that run passed.
 */
package com.cysavan.magiclens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysavan.apiserver.ApiServer;
import com.cysavan.magiclens.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here: the API server stand-in, then the application from the
 * manifest and the launcher VideoActivity. Writes a picture of the screen to target/start-screen.png and prints
 * the texts on it. Not a test: README's start command runs it.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // This must be set before JUnitCore starts the Robolectric runner, which reads its
        // settings from system properties when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 lets the OS choose a free port, and url() then reports the port that was chosen.
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.server", server.url());
        System.out.println("API server at " + server.url());
        // runClasses does not throw when a test fails; it collects failures in the Result, so the
        // next line prints them.
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        server.stop();
        // Exit code 0 only when every test in Screen passed; System.exit ends the JVM even if
        // threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes Canvas drawing produce real pixels for the PNG. The qualifiers give
     * 360x640 dp at xhdpi (2x), so the window is 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void launch() throws Exception {
            Activity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
            // Runs the tasks posted during setup so the drawing shows the settled screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + activity.getClass().getSimpleName() + " written to target/start-screen.png");
            printTexts(root);
        }

        /**
         * Depth-first walk in layout order. A view that is INVISIBLE or GONE stops the walk for
         * its whole subtree, and empty texts are skipped.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}

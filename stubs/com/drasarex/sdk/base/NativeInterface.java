// A stand-in for the AR engine's native bridge (the native library is not part of this build):
// camera frames handed to the engine are kept so tests can read the last one.
package com.drasarex.sdk.base;

public class NativeInterface {

    /** The last frame handed over (NV21), and its size. */
    public static byte[] lastFrame;
    public static int lastFrameWidth;
    public static int lastFrameHeight;

    /** There is no native library to load here. */
    public static void loadNativeLibrary() {
    }

    public static void hiarObtainCameraImage(byte[] data, int width, int height) {
        // the camera reuses its buffers, so the frame is copied
        lastFrame = data.clone();
        lastFrameWidth = width;
        lastFrameHeight = height;
    }
}

/*
 * Drives an Android camera for the native side. open picks a camera by id, and startPreview
 * configures an NV21 preview close to 16:9 on an offscreen SurfaceTexture and queues five reusable
 * frame buffers. onPreviewFrame hands each filled buffer, with its size, to
 * NativeInterface.hiarObtainCameraImage and then returns the buffer to the camera. isPreview, set
 * at the end of startPreview and cleared by stopPreview, gates frame delivery. closeCamera stops
 * the preview if needed and releases the texture and camera; open calls it first, so only one
 * camera is held.
 */
package com.drasarex.sdk.unity;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.drasarex.sdk.base.NativeInterface;
import com.drasarex.sdk.utils.HiARUtil;
import com.drasarex.sdk.utils.LogUtil;

import java.io.IOException;

public class CameraDevice implements Camera.PreviewCallback {
    static {
        // The native library must be loaded before onPreviewFrame calls into it.
        NativeInterface.loadNativeLibrary();
    }

    private int previewWidth;
    private int previewHeight;
    private Camera mCamera;
    private SurfaceTexture surfaceTexture;
    private boolean isPreview = false;
    private long frameCounter = 0;
    private long timeCounter = 0;
    private long lastFramerate = 0;
    private long refreshTime = 1000;
    private long preTime = 0;

    public CameraDevice() {
        LogUtil.Logi("CameraDevice");
    }

    /**
     * Adds elapsed milliseconds and counts frames until refreshTime (1000 ms) is reached, then
     * sets lastFramerate using integer division: 45 frames over 2300 ms gives 45 / (2300 / 1000) =
     * 45 / 2 = 22.
     */
    private void CalculateFPS() {
        if (timeCounter < refreshTime) {
            timeCounter += System.currentTimeMillis() - preTime;
            frameCounter++;
        } else {
            //calculate the FPS
            lastFramerate = frameCounter / (timeCounter / 1000);

            //reset the counters
            frameCounter = 0;
            timeCounter = 0;


            preTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isPreview && data != null) {
            NativeInterface.hiarObtainCameraImage(data, previewWidth, previewHeight);
            // The buffer goes back to the queue only while previewing; if buffers are not
            // returned, all five run out and the camera stops delivering frames.
            camera.addCallbackBuffer(data);
        }

    }

    public boolean open(int cameraId) {
        if (mCamera != null) {
            closeCamera();
        }
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                LogUtil.Logi("open");
            } catch (Exception e) {
                LogUtil.Logi("open camera fail: " + e.toString());
            }
        }
        return (mCamera != null);
    }

    public void startPreview(int deviceMode) {
        // The texture only gives the preview somewhere to render; frames reach this code through
        // the buffer callback, not through the texture.
        surfaceTexture = new SurfaceTexture(1);

        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();

                Camera.Size cameraSize = HiARUtil.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 16, 9, deviceMode);

                previewWidth = cameraSize.width;
                previewHeight = cameraSize.height;
                parameters.setPreviewSize(previewWidth, previewHeight);
                parameters.setPreviewFormat(ImageFormat.NV21);

                if (mCamera.getParameters().getSupportedFocusModes().
                        contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                mCamera.setParameters(parameters);


                mCamera.setPreviewTexture(surfaceTexture);

                int previewFormat = parameters.getPreviewFormat();
                PixelFormat pixelFormat = new PixelFormat();
                PixelFormat.getPixelFormatInfo(previewFormat, pixelFormat);
                // Sizes each callback buffer for one NV21 frame at 12 bits per pixel, for example
                // 1280 x 720 x 12 / 8 = 1382400 bytes.
                int bufSize = previewWidth * previewHeight * pixelFormat.bitsPerPixel / 8;

                LogUtil.Logi("Camera buffers will be " + previewWidth + "x" + previewHeight + "@" + pixelFormat.bitsPerPixel + "bpp, " + bufSize + "bytes.");

                for (int i = 0; i < 5; i++) {
                    mCamera.addCallbackBuffer(new byte[bufSize]);

                }
                LogUtil.Logi("setPreviewCallbackWithBuffer");
                mCamera.setPreviewCallbackWithBuffer(this);
                LogUtil.Logi("startPreview1");
                mCamera.startPreview();
                // Set only after startPreview succeeds; any exception above leaves it false, and
                // stopPreview then does nothing.
                isPreview = true;
                preTime = System.currentTimeMillis();
                LogUtil.Logi("startPreview2");
            } catch (Exception e) {
                LogUtil.Logi("startPreview fail: " + e.toString());
            }
        }
    }


    public void stopPreview() {
        if (isPreview && mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewTexture(null);
                surfaceTexture.release();
                surfaceTexture = null;
                mCamera.setPreviewCallbackWithBuffer(null);
                isPreview = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeCamera() {

        if(isPreview){
            stopPreview();
        }

        // Covers a texture that startPreview created when no preview started, such as when mCamera
        // was null or setup threw.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

    }
}

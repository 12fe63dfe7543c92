/*
 * Wraps a camera that feeds preview frames to the native layer, with the caller supplying the
 * SurfaceTexture. openCamera opens the camera whose id is cameraDirection and attaches the texture
 * and this buffered callback. startPreview needs a successful openCamera; it sets an NV21 size
 * close to 16:9 for deviceMode and queues five buffers, and onPreviewFrame forwards frames while
 * isPreviewStart is set. stopPreview releases the camera, so openCamera must run again before the
 * next startPreview. restartCamera does the teardown and reopen in one call, for example after
 * cameraDirection changes.
 */
package com.drasarex.sdk.unity;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.drasarex.sdk.base.NativeInterface;
import com.drasarex.sdk.utils.HiARUtil;
import com.drasarex.sdk.utils.LogUtil;

import java.io.IOException;

public class CameraDevice1 implements Camera.PreviewCallback {
    static {
        NativeInterface.loadNativeLibrary();
    }

    private static final String TAG = "HiARSDK";
    private Camera camera;

    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Passed straight to Camera.open as the camera id; FindFrontCamera and FindBackCamera return
     * the id of a camera facing a given way.
     */
    public int cameraDirection = Camera.CameraInfo.CAMERA_FACING_BACK; // 0-BACK, 1-FRONT;
    private int cameraPosition = 1;
    public boolean isPreviewStart;
    /**
     * Forwarded to HiARUtil.getOptimalPreviewSize in startPreview to choose the preview size.
     */
    public int deviceMode = 1;


    public int getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setCameraDirection(int cameraDirection) {
        this.cameraDirection = cameraDirection;
    }

    public int getCameraDirection() {
        return cameraDirection;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }


    public boolean restartCamera(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return openCamera(surfaceTexture);

    }

    public boolean openCamera(SurfaceTexture surfaceTexture) {
        boolean result = false;
        // An already open camera is reused. A RuntimeException from Camera.open, for example when
        // the camera is in use or the id does not exist, makes the method return false.
        if (camera == null) {
            try {
                LogUtil.Logi("cameraDirection: open" + cameraDirection);
                camera = Camera.open(cameraDirection);
                LogUtil.Logi("open camera.");
            } catch (RuntimeException e) {
                LogUtil.Logi("Cannot open camera." + e.toString());
                return result;

            }
        }

        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                camera.setPreviewCallbackWithBuffer(this);

                result = true;
            } catch (IOException exception) {
                // The camera is released on failure, so a later call starts from a fresh open.
                Log.e(TAG, "Cannot set camera preview display.");
                camera.release();
                camera = null;
            }
        }
        return result;
    }

    public void startPreview() {
        LogUtil.Logi("startPreview");

        // camera is used without a null check, so openCamera must have returned true first.
        Camera.Parameters parameters = camera.getParameters();

        if (camera.getParameters().getSupportedFocusModes().
                contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        Camera.Size size = HiARUtil.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 16, 9, deviceMode);
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewFrameRate(30);
        camera.setParameters(parameters);

        // The parameters are read back after setParameters, so the buffers and mWidth/mHeight
        // match the size the camera actually accepted.
        Camera.Parameters params = camera.getParameters();
        final int w = params.getPreviewSize().width;
        final int h = params.getPreviewSize().height;
        int previewFormat = params.getPreviewFormat();
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(previewFormat, pixelFormat);
        // NV21 uses 12 bits per pixel; for example, 1920 x 1080 gives 3110400 bytes per buffer.
        int bufSize = w * h * pixelFormat.bitsPerPixel / 8;
        LogUtil.Logi("Camera buffers will be " + w + "x" + h + "@" + pixelFormat.bitsPerPixel + "bpp, " + bufSize + "bytes.");
        for (int i = 0; i < 5; i++) {
            camera.addCallbackBuffer(new byte[bufSize]);
        }

        mWidth = w;

        mHeight = h;
        camera.startPreview();
        isPreviewStart = true;

        LogUtil.Logi("startPreview");
    }

    public void stopPreview() {
        LogUtil.Logi("Closing camera.");
        // Cleared first so that frames still arriving are no longer forwarded; the camera is then
        // released and nulled, so openCamera opens it anew.
        isPreviewStart = false;
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isPreviewStart) {

            NativeInterface.hiarObtainCameraImage(data, mWidth, mHeight);
        }

        // Buffers are returned even when frames are not being forwarded, which keeps all five in
        // rotation.
        camera.addCallbackBuffer(data);
    }

    /**
     * Returns the first front-facing camera id, or -1 if there is none; FindBackCamera does the
     * same for back-facing cameras.
     */
    public int FindFrontCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public int FindBackCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }
}

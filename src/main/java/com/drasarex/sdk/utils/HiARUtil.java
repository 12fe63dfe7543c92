package com.drasarex.sdk.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera helpers of the SDK.
 */
public class HiARUtil {

    /**
     * Picks the preview size for the device mode: 0 aims at 480 lines (low-end devices), 1 at 720
     * and higher modes at 1080. Among sizes of exactly ratioW:ratioH the one nearest that height is
     * taken; if the camera has no such size, the nearest of all sizes.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int ratioW, int ratioH, int deviceMode) {
        int targetHeight = deviceMode <= 0 ? 480 : deviceMode == 1 ? 720 : 1080;
        Camera.Size optimal = null;
        for (Camera.Size size : sizes) {
            if (size.width * ratioH == size.height * ratioW && (optimal == null
                    || Math.abs(size.height - targetHeight) < Math.abs(optimal.height - targetHeight))) {
                optimal = size;
            }
        }
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (optimal == null || Math.abs(size.height - targetHeight) < Math.abs(optimal.height - targetHeight)) {
                    optimal = size;
                }
            }
        }
        return optimal;
    }
}

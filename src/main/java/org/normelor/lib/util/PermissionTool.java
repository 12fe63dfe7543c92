package org.normelor.lib.util;

import android.hardware.Camera;

/**
 * 权限检测.
 */
public class PermissionTool{

    /**
     * Opens and releases the camera; some systems deny it without a runtime permission prompt, so
     * a failed open is the only reliable sign.
     */
    public static boolean hasCameraPermission(){
        Camera camera = null;
        try{
            camera = Camera.open();
            return camera != null;
        }
        catch (RuntimeException e){
            return false;
        }
        finally{
            if (camera != null){
                camera.release();
            }
        }
    }
}

/*
 * Reports whether the device has a camera flash and switches the torch through CameraManager.
 * openLight and closeLight both go to setTorchMode with the wanted state. No camera object is held
 * between calls, because the system keeps the torch state.
 */
package mobi.rennovik.ezweather.widget.common.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * The flashlight through the camera's torch mode (Android M and later).
 */
@TargetApi(Build.VERSION_CODES.M)
class HighGlimUtil {

    /**
     * Checks only the flash feature; it does not tell whether the camera is free at the moment.
     */
    static boolean isSupportFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    static void openLight(Context context) {
        setTorchMode(context, true);
    }

    static void closeLight(Context context) {
        setTorchMode(context, false);
    }

    // The first camera is the back one, which carries the flash.
    private static void setTorchMode(Context context, boolean enabled) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            // A device that lists no cameras is left as it is.
            if (cameraIds.length > 0) {
                cameraManager.setTorchMode(cameraIds[0], enabled);
            }
        } catch (CameraAccessException e) {
            // An access error, such as the camera being in use, is printed and the torch stays as
            // it was.
            e.printStackTrace();
        }
    }
}

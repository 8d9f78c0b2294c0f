/*
 * Lights the flash by opening the camera, setting torch mode and starting the preview, and turns
 * it off by stopping the preview and releasing the camera. The static camera field is the state
 * both calls share: openLight reuses it, and closeLight releases and clears it. The camera is
 * given back only when closeLight follows openLight.
 */
package mobi.rennovik.ezweather.widget.common.toolbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * The flashlight through the old camera API (before Lollipop): the torch stays on while the
 * camera is held.
 */
class LowVersionGlimUtil {

    /**
     * Held from openLight until closeLight; null while the light is off.
     */
    private static Camera camera;

    static boolean isSupportFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    static void openLight(Context context) {
        try {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera and throws a RuntimeException
                // when it is unavailable, which the catch below handles.
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (RuntimeException e) {
            // A failure, such as a busy camera, is printed and the light stays off.
            e.printStackTrace();
        }
    }

    static void closeLight(Context context) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so the next openLight opens the camera anew.
            camera = null;
        }
    }
}

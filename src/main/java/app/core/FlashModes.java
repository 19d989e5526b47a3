/*
 * Picks a camera flash mode from the device's supported list and writes it into Camera.Parameters,
 * for torch on or off.
 */
package app.core;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public abstract class FlashModes {

    public static final int NONE = 0;

    static {
        Pattern.compile(";");
    }

    /**
     * Returns the first candidate, in argument order, that the list contains. For the list [off,
     * on] with candidates torch and on, it returns on. A null list or no match gives null.
     */
    public static String firstSupportedMode(List<String> mode, String... supportedMode) {
        Arrays.toString(supportedMode);
        Objects.toString(mode);
        if (mode == null) {
            return null;
        }
        for (String m : supportedMode) {
            if (mode.contains(m)) {
                return m;
            }
        }
        return null;
    }
    /**
     * Turning the torch on prefers torch, then plain on; turning it off needs off. If none is
     * supported the parameters are left alone, and a mode equal to the current one is not set
     * again. The caller still has to apply the parameters to the camera.
     */
    public static void applyTorch(Camera.Parameters parameters, boolean torch) {
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        String flashMode;
        if (torch) {
            flashMode = firstSupportedMode(
                    supportedFlashModes,
                    Camera.Parameters.FLASH_MODE_TORCH,
                    Camera.Parameters.FLASH_MODE_ON
            );
        } else {
            flashMode = firstSupportedMode(
                    supportedFlashModes,
                    Camera.Parameters.FLASH_MODE_OFF
            );
        }
        if (flashMode != null) {
            if (!flashMode.equals(parameters.getFlashMode())) {
                parameters.setFlashMode(flashMode);
            }
        }
    }
}

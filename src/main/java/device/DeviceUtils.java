/*
 * Wraps a keyboard check in a static method of a class that cannot be instantiated.
 */
package device;

import keyboard.OneHandHelper;

/** What the keyboard's window can do here. */
public final class DeviceUtils {
    /**
     * Private, so no instance can be made.
     */
    private DeviceUtils() {
    }

    /**
     * True while the keyboard floats: then a layout choice goes through the floating window
     * (SettingsManager.setFloatingMode), which places the board and closes the menu itself.
     */
    public static boolean supportFloatingMode() {
        return OneHandHelper.isFloatingEnabled();
    }
}

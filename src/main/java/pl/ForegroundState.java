/*
 * One static flag for the whole process: setForeground writes it, and other code reads the public
 * field directly.
 */
package pl;

/** Whether the try-out screen is in sight (between its onStart and onStop). */
public final class ForegroundState {
    public static boolean foreground;

    private ForegroundState() {
    }

    public static void setForeground(boolean inSight) {
        foreground = inSight;
    }
}

/*
 * Converts dp to pixels.
 */
package utils;

import android.content.Context;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** Pixels for dp density-independent pixels on the context's screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which gives
        // 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

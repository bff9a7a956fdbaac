/*
 * Throttles clicks by elapsed realtime.
 */
package common;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A click listener that hands the click to a function, and drops a second click that comes within
 * half a second of the one before, so that one tap does not start the same thing twice.
 */
public class SafeClickListener implements View.OnClickListener {
    private final Function1<? super View, Unit> onClick;
    /**
     * The value -1000 lets the first click pass even right after boot, when elapsedRealtime is
     * near 0.
     */
    private long lastClick = -1000L;

    public SafeClickListener(Function1<? super View, Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 0, 300 and 600ms. The click at 300 is dropped and does not move
        // lastClick, so the click at 600 passes.
        if (now - lastClick >= 500L) {
            lastClick = now;
            onClick.invoke(view);
        }
    }
}

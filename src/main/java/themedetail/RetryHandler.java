/*
 * Reloads the theme through the view model when the error page's retry is tapped. Returns Unit so
 * that Kotlin can call it as a () -> Unit.
 */
package themedetail;

import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The retry of the theme detail's error page: loads the theme again. */
public final class RetryHandler implements Function0<Unit> {
    private final ThemeDetailStyle2Activity activity;

    public RetryHandler(ThemeDetailStyle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.getThemeViewModel().loadData();
        return Unit.INSTANCE;
    }
}

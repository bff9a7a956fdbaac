/*
 * Chooses the action button's effect from the view model's current unlock state at each tap. An
 * unset state, like any other state not listed, starts the download. Returns Unit so that Kotlin
 * code can take it as a (View) -> Unit.
 */
package themedetail;

import android.view.View;

import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity;

import app.themedetail.UnlockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The theme detail's action button: a downloaded (or applied) theme is applied, any other downloaded. */
public final class ActionClickHandler implements Function1<View, Unit> {
    private final ThemeDetailStyle2Activity activity;

    public ActionClickHandler(ThemeDetailStyle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(View view) {
        UnlockState state = activity.getThemeViewModel().unlockState.getValue();
        if (state == UnlockState.APPLIED || state == UnlockState.DOWNLOADED) {
            activity.applyTheme("button");
        } else {
            activity.startDownload();
        }
        return Unit.INSTANCE;
    }
}

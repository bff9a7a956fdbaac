/*
 * Connects the detail activity's unlock button, a Kotlin (View) -> Unit click lambda, to the
 * activity's UnlockViewModel, whose requestUnlock() posts an unlock event.
 */
package themedetail;

import android.view.View;

import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The theme detail's unlock button: asks for the rewarded ad that unlocks the theme. */
public final class UnlockClickHandler implements Function1<View, Unit> {
    private final ThemeDetailStyle2Activity activity;

    public UnlockClickHandler(ThemeDetailStyle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(View view) {
        activity.getUnlockViewModel().requestUnlock();
        // Function1 requires a Unit return from Java.
        return Unit.INSTANCE;
    }
}

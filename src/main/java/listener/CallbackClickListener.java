/*
 * Turns a click into a yes-or-no callback: true only for action 5, false for every other action,
 * and the clicked view is ignored.
 */
package listener;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A click handed to a callback of one flag; action 5 (the theme list's Apply) hands it true. */
public final class CallbackClickListener implements View.OnClickListener {
    private final Function1<? super Boolean, Unit> callback;
    private final int action;

    public CallbackClickListener(Function1<? super Boolean, Unit> callback, int action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(action == 5);
    }
}

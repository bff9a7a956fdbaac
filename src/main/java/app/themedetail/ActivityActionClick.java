/*
 * Wraps a no-argument action as a Kotlin one-argument function, so it can serve as a view click
 * handler; invoke ignores its argument, runs the action and returns Unit.
 */
package app.themedetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A tap on the action text of theme_detail_activity: runs the host's one action, whatever the view.
 * The download image and the full layout's button use the same wrapper under their own names.
 */
public class ActivityActionClick extends Lambda implements Function1 {
    public final Function0<Unit> onClick;

    public ActivityActionClick(Function0<Unit> onClick) {
        // Arity 1 matches the Function1 it implements.
        super(1);
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object view) {
        onClick.invoke();
        return Unit.INSTANCE;
    }
}

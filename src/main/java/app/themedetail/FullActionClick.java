/*
 * Same behaviour as ActivityActionClick under another name: the view argument is ignored and the
 * action runs.
 */
package app.themedetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A tap on the button of theme_detail_full_activity: runs the host's one action. */
public final class FullActionClick extends ActivityActionClick {
    public FullActionClick(Function0<Unit> onClick) {
        super(onClick);
    }
}

/*
 * Adds nothing to ActivityActionClick: a tap runs the given action, whatever view it came from.
 */
package app.themedetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A tap on the download image of theme_detail_activity: runs the host's one action. */
public final class ActivityDownloadClick extends ActivityActionClick {
    public ActivityDownloadClick(Function0<Unit> onClick) {
        super(onClick);
    }
}

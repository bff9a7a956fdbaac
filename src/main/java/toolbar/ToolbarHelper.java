/*
 * Recolours the keyboard's menu key from the stored theme colour.
 */
package toolbar;

import com.android.inputmethod.latin.LatinIME;
import prefs.PrefsHelper;

/** The keyboard's toolbar. */
public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    /** Draws the toolbar again in the current theme's colour. */
    public static void refresh() {
        // Needs the keyboard service to be running; reads 0 when no colour is stored.
        LatinIME.instance.menuKey.setTextColor(PrefsHelper.Holder.INSTANCE.getInt("colorSuggested", 0));
    }
}
